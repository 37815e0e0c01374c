// Stand-in for donkingliang's ImageSelector (com.donkingliang.imageselector.utils.ImageSelector): the
// builder that opens the picker (ImageSelectorActivity); the chosen image paths come back in
// onActivityResult under SELECT_RESULT as a String ArrayList.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelector {
    public static final String SELECT_RESULT = "select_result";
    public static final String MAX_SELECT_COUNT = "max_select_count";

    public static class ImageSelectorBuilder {
        private int maxSelectCount;

        public ImageSelectorBuilder setSingle(boolean single) {
            if (single) maxSelectCount = 1;
            else if (maxSelectCount == 1) maxSelectCount = 0;
            return this;
        }

        /** 0 (the default) means no limit. */
        public ImageSelectorBuilder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class)
                    .putExtra(MAX_SELECT_COUNT, maxSelectCount), requestCode);
        }
    }
}
