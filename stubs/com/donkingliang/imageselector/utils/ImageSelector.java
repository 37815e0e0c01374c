// Stand-in for donkingliang's ImageSelector (com.donkingliang.imageselector.utils.ImageSelector): the
// builder that opens the picker (ImageSelectorActivity); the chosen image path comes back in
// onActivityResult under SELECT_RESULT as a String ArrayList. The app only picks single images.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelector {
    public static final String SELECT_RESULT = "select_result";

    public static class ImageSelectorBuilder {

        public ImageSelectorBuilder setSingle(boolean single) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), requestCode);
        }
    }
}
