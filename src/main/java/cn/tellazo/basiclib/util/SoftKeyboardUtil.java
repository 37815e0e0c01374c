/*
 * Shows and hides the soft keyboard through InputMethodManager. It guesses whether the keyboard is
 * open by comparing the root view's bottom edge with the bottom of the window's visible frame.
 * hideSoftInput uses that guess to skip the hide call when no keyboard seems to be up.
 */
package cn.tellazo.basiclib.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtil {
    /**
     * 隐藏键盘
     */
    public static void hideSoftInput(View view) {

        // 判断有没有打开键盘
        if (isKeyboardShown(view.getRootView())) {

            InputMethodManager imm = (InputMethodManager) view.getContext().getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // The token comes from the passed view, so that view must be attached to a window.
            // HIDE_NOT_ALWAYS does not hide a keyboard that was opened with the forced flag.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 打开键盘
     */
    public static void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        //显示键盘
        imm.showSoftInput(view, 0);
    }


    /**
     * 判断键盘是否弹起
     */
    public static boolean isKeyboardShown(View rootView) {

        final int SOFT_KEYBOARD_MIN_HEIGHT = 100;

        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        // When the keyboard covers part of the window, the visible frame ends above the root
        // view's bottom, so this gap approximates the keyboard height in pixels.
        int heightDiff = rootView.getBottom() - r.bottom;
        /* Threshold size: dp to pixels, multiply with display density */
        return heightDiff > SOFT_KEYBOARD_MIN_HEIGHT * metrics.density;
    }
}
