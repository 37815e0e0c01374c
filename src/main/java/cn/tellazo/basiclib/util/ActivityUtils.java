/*
 * Each method forwards unchanged to the utilcode method of the same name, so which context starts
 * an activity and which instances get finished are decided by that library.
 */
package cn.tellazo.basiclib.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The activity stack as kept by blankj's utilcode (initialised by TellazoApplication).
 */
public final class ActivityUtils {

    /**
     * Private constructor, because the class offers only static forwarders.
     */
    private ActivityUtils() {
    }

    /**
     * May be null when the library tracks no activity.
     */
    public static Activity getTopActivity() {
        return com.blankj.utilcode.util.ActivityUtils.getTopActivity();
    }

    public static void startActivity(Class<? extends Activity> clz) {
        com.blankj.utilcode.util.ActivityUtils.startActivity(clz);
    }

    public static void startActivity(Bundle extras, Class<? extends Activity> clz) {
        com.blankj.utilcode.util.ActivityUtils.startActivity(extras, clz);
    }

    public static void startActivity(Intent intent) {
        com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
    }

    public static void finishActivity(Class<? extends Activity> clz) {
        com.blankj.utilcode.util.ActivityUtils.finishActivity(clz);
    }

    public static void finishActivity(Activity activity) {
        com.blankj.utilcode.util.ActivityUtils.finishActivity(activity);
    }
}
