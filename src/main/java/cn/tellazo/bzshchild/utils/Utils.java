package cn.tellazo.bzshchild.utils;

import android.content.Context;

import com.android.launcher3.util.PermissionUtil;

public class Utils {

    /**
     * Whether this app is the default home (launcher) app.
     */
    public static boolean isDefaultHome(Context context) {
        return PermissionUtil.isDefaultHome(context);
    }
}
