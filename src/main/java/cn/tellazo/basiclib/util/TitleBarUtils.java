/*
 * Gives activities a custom title bar and a status bar color. init inserts an inflated bar layout
 * above the existing content by moving the content's first child into a new vertical LinearLayout.
 * On Lollipop and later, compat colors the status bar directly. On KitKat it adds a colored view
 * of status-bar height to the content frame, and below KitKat it does nothing.
 */
package cn.tellazo.basiclib.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import cn.tellazo.basiclib.widget.statubar.QMUIStatusBarHelper;

public class TitleBarUtils {

    /**
     * -1 is also the int value of opaque white, so opaque white cannot be requested through
     * compat.
     */
    private static final int INVALID_VAL = -1;
    /**
     * Translucent black with alpha 0x20 out of 0xFF, used on KitKat when no color is given.
     */
    private static final int COLOR_DEFAULT = Color.parseColor("#20000000");

    public static View init(Activity activity, @LayoutRes int id) {

        FrameLayout content = activity.findViewById(android.R.id.content);

        View actionbar = View.inflate(activity, id, null);

        // Takes the first child of the content frame, so setContentView must already have run.
        View view = content.getChildAt(0);
        LinearLayout newParent = new LinearLayout(activity.getApplicationContext());
        newParent.setOrientation(LinearLayout.VERTICAL);
        // The child is detached before it is re-added, because a view cannot join a second parent
        // while it still has one.
        content.removeView(view);
        newParent.addView(actionbar);
        newParent.addView(view);
        content.addView(newParent);

        // Returned so the caller can find and bind the views inside the bar.
        return actionbar;
    }


    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public static void compat(Activity activity, int statusColor) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (statusColor != INVALID_VAL) {
                Window window = activity.getWindow();
                window.setStatusBarColor(statusColor);
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            if (statusColor == INVALID_VAL) {
                statusColor = COLOR_DEFAULT;
            }

            ViewGroup mContentView = activity.findViewById(android.R.id.content);

            View view = new View(activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIStatusBarHelper.getStatusbarHeight(activity));
            view.setBackgroundColor(statusColor);
            // Added last to the content FrameLayout, so it is drawn on top at the top edge, over
            // whatever content is laid out there.
            mContentView.addView(view, params);
        }
    }
}
