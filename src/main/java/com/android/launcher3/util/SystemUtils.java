/*
 * Reports the device brand and tests the device against fixed brand names. Each named check passes
 * its lowercase name to one helper, which matches it case-insensitively against either the
 * manufacturer or the brand build field.
 */
package com.android.launcher3.util;

import android.os.Build;

/**
 * Brand checks on Build.MANUFACTURER / Build.BRAND.
 */
public class SystemUtils {
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    private static boolean is(String brand) {
        // Calling equalsIgnoreCase on the literal means a null build field gives false instead of
        // throwing, and a match on either field is enough.
        return brand.equalsIgnoreCase(Build.MANUFACTURER) || brand.equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isHW() {
        return is("huawei");
    }

    public static boolean isHONOR() {
        return is("honor");
    }

    public static boolean isVIVO() {
        return is("vivo");
    }

    public static boolean isOPPO() {
        return is("oppo");
    }

    public static boolean isSAMSUNG() {
        return is("samsung");
    }
}
