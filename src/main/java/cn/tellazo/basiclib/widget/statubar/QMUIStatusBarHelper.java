package cn.tellazo.basiclib.widget.statubar;

import android.content.Context;

public final class QMUIStatusBarHelper {

    private QMUIStatusBarHelper() {
    }

    /**
     * Height of the system status bar in px (0 when the system gives none).
     */
    public static int getStatusbarHeight(Context context) {
        // The dimension is looked up by name in the system package; id 0 means it was not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
