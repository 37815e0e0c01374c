/*
 * Holds shared string keys, dialog type codes and lists of package names. The dialog types are the
 * distinct codes 0 to 5. DIALOG_KEY_VALUE and DIALOG_STRING_KEY_VALUE hold the same string, so an
 * extra put under one key is found under the other.
 */
package com.android.launcher3.manager;

public class Constants {
    /**
     * 更新图标
     */
    public static final String ACTION_UPDATE_ICON = "update_icon";
    /**
     * 包名
     */
    public static final String EXTRA_PACKAGE = "package";

    public static final String SYSTEM_SETTING_APP = "com.android.settings";

    public static final int DIALOG_TYPE_LOCKED = 0;
    public static final int DIALOG_TYPE_COIN_NOT_ENOUGH = 1;
    public static final int DIALOG_TYPE_APP_UNCLASS = 2;
    public static final int DIALOG_TYPE_APP_USE_DEADLINE = 3;
    public static final int DIALOG_TYPE_MONEY_NOT_ENOUGH = 4;
    public static final int DIALOG_TYPE_SOME_CLASS_TIME_OUT = 5;
    public static final String DIALOG_KEY_VALUE = "dialog_extra_value";
    /**
     * Each entry is either one name or several alternatives joined by '|'. Entries may be class
     * names, such as a Settings activity or android.app.Notification, rather than only package
     * names.
     */
    public static final String[] SYSTEM_APP = new String[]{
            "com.android.systemui",
            "com.samsung.android.packageinstaller|com.android.packageinstaller",
            "com.samsung.android.incallui|com.android.incallui",
            "com.android.permissioncontroller",
            "com.android.settings.Settings$WifiSettingsActivity",
            "com.android.settings.Settings$AppNotificationSettingsActivity",
            "android.app.Notification"
    };
    /**
     * Uses the same '|'-joined format as SYSTEM_APP.
     */
    public static final String[] SAFE_APP = new String[]{
            "com.samsung.android.dialer|com.android.dialer|com.samsung.android.contacts|com.android.contacts",
            "com.samsung.android.messaging|com.android.mms",
            "com.sec.android.app.camera|com.android.camera2|com.meizu.media.camera|com.huawei.camera",
            "com.huawei.android.internal.app",
    };
    public static final String DIALOG_STRING_KEY_VALUE = "dialog_extra_value";
}
