// Stand-in for shehuan's NiceImageView (com.shehuan.niv.NiceImageView): here a plain ImageView (the
// code rounds avatars itself when loading them with Glide).
package com.shehuan.niv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NiceImageView extends ImageView {
    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
