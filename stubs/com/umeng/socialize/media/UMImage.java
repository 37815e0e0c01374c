// Stand-in for the UMeng share SDK (com.umeng.socialize.media.UMImage): an image to share, from a URL or
// a drawable resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Object source;

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, int resId) {
        source = resId;
    }

    /** The URL (String) or resource id (Integer) the image was made from. */
    public Object getSource() {
        return source;
    }
}
