// Stand-in for banner 1.x (com.youth.banner.loader.ImageLoader): shows one of the banner's images
// (an entry of Banner.setImages) in the page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
