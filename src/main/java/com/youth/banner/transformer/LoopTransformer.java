/*
 * Shrinks each ViewPager page around its own centre as it scrolls away from the middle slot.
 */
package com.youth.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class LoopTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
 
    @Override
    public void transformPage(View page, float position) {
        // Clamping keeps pages more than one slot away at the minimum scale.
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }
        // One minus the absolute offset: position -0.5 gives 0.5, so the scale becomes 0.95.
        float tempScale = position < 0 ? 1 + position : 1 - position;
 
        float slope = 0.1f;
        // scale linearly from MIN_SCALE at the edges to 1 at the centre
        float scaleValue = MIN_SCALE + tempScale * slope;
        page.setScaleX(scaleValue);
        page.setScaleY(scaleValue);
        page.setPivotX(page.getWidth() / 2);
        page.setPivotY(page.getHeight() / 2);
    }
 
}
