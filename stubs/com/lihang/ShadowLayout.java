// Stand-in for lihangleo2's ShadowLayout (com.lihang.ShadowLayout): here a plain FrameLayout holding
// its children (no shadow drawing; the code only finds it, shows/hides it and registers it for loading).
package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
