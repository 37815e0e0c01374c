package cn.tellazo.basiclib.util;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * True once the parent has finished the protection checklist (PermissionSettingActivity saves
     * "TimeSwitch" on confirming it).
     */
    public static boolean getIspermssion(Context context) {
        // context is not used. The flag lives in the default SPUtils file and reads false until it
        // is saved.
        return SPUtils.getInstance().getBoolean("TimeSwitch", false);
    }
}
