/*
 * Static lookups of strings, colors and drawable URIs, all made through the application context.
 */
package cn.tellazo.basiclib.util;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import cn.tellazo.basiclib.TellazoApplication;

public class ResUtils {

    /**
     * Built once when the class loads, so TellazoApplication.getContext() must already return a
     * context at that point.
     */
    private static final String URi = "android.resource://" + TellazoApplication.getContext().getPackageName() + "/";

    /**
     * 获取drawable
     */
    public static String getDrawable(@DrawableRes int id) {

        return URi + id;
    }

    /**
     * 获取字符串
     */
    public static String getString(@StringRes int id) {
        return TellazoApplication.getContext().getString(id);
    }

    /**
     * 获取颜色
     */

    public static int getColor(@ColorRes int id) {
        // Uses the theme-less Resources.getColor(int), so theme attributes play no part in the
        // result.
        return TellazoApplication.getContext().getResources().getColor(id);
    }

}
