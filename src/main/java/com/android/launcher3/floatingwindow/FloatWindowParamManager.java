/*
 * Builds window parameters for overlay views added through WindowManager.
 */
package com.android.launcher3.floatingwindow;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.WindowManager;

public class FloatWindowParamManager {

    /** A new overlay window params object: full screen or wrap content, touchable or not. */
    public static WindowManager.LayoutParams getFloatLayoutParam(boolean fullScreen, boolean touchable) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From Android O onward apps may add overlays only as TYPE_APPLICATION_OVERLAY; older
        // versions use TYPE_SYSTEM_ALERT.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.format = PixelFormat.TRANSLUCENT;
        // The window never takes focus; a touchable one still lets touches outside its bounds
        // reach the windows below, while an untouchable one passes every touch through.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | (touchable ? WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                : WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        params.width = fullScreen ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        // Height always follows width, so the window is either full screen in both directions or
        // wraps its content in both.
        params.height = params.width;
        return params;
    }
}
