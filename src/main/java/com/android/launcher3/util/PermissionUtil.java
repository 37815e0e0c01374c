/*
 * Groups checks that report whether each permission or setting the app needs is in place, and goto
 * or jump methods that open the screen where the user grants it. Checks backed by system APIs read
 * live state; the three vendor-only settings are remembered as booleans in the shared preferences,
 * set to true by the put methods once the user confirms and read back by the check methods, which
 * also refresh the static fields. Every opener goes through start, which tries intents in order
 * and falls back to the main settings screen, so a missing vendor page never throws to the caller.
 */
package com.android.launcher3.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.android.launcher3.Utilities;

import cn.tellazo.bzshchild.manager.AdminActiveWrapper;
import cn.tellazo.bzshchild.manager.TestDeviceAdminReceiver;

/**
 * Permission checks and the settings screens that grant them. Vendor settings that no API can
 * read (auto start, high power consumption, quick freeze) report the user's own confirmation.
 */
public class PermissionUtil {
    private static final String AUTO_START_UP = "auto_start_up";
    private static final String POWER_OPTIMIZATION = "height_power_consumption";
    private static final String QUICK_FREEZE = "quick_freeze";

    /**
     * Set by the check and put methods below; false until one of them runs in this process.
     */
    public static boolean isAutoStartUp;
    public static boolean mIsPowerOptimization;
    public static boolean mIsQuickFreeze;

    /** Overlay permission. */
    public static boolean hasPermission(Context context) {
        // Below Android M an overlay needs only the manifest permission, so the check counts as
        // passed.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** Runtime permission, or app op for the special ones such as PACKAGE_USAGE_STATS. */
    public static boolean checkPermissionOpen(Context context, String permission) {
        // Special permissions are governed by an app op; permissionToOp gives null for ordinary
        // ones, which go straight to the plain grant check.
        String op = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? AppOpsManager.permissionToOp(permission) : null;
        if (op != null) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(op, Process.myUid(), context.getPackageName());
            // MODE_DEFAULT means the op defers to the permission grant, so only an explicit allow
            // or deny decides the answer here.
            if (mode != AppOpsManager.MODE_DEFAULT) {
                return mode == AppOpsManager.MODE_ALLOWED;
            }
        }
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkAppUsagePermission(Context context) {
        return checkPermissionOpen(context, android.Manifest.permission.PACKAGE_USAGE_STATS);
    }

    public static boolean checkDeviceAdminPermission(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // True only while TestDeviceAdminReceiver is an active device admin.
        return dpm.isAdminActive(new ComponentName(context, TestDeviceAdminReceiver.class));
    }

    public static boolean checkBatteryOptimize(Context context) {
        // Battery optimization exemptions exist only from Android M, so older versions report it
        // as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /** true when USB debugging is on. */
    public static boolean enAbleADB(Context context) {
        // Reads the global setting with 0 as default, so a missing value counts as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
    }

    public static boolean isNotificationListenersEnabled(Context context) {
        // Matches by package, so any enabled listener of this app, such as
        // NotificationMonitorService, makes this true.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static boolean isDefaultHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // True only when the resolved home activity belongs to this package; a null result or one
        // from another package gives false.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }

    public static boolean checkAutoStartUp(Context context) {
        // The assignment inside return both refreshes the static field and returns the stored
        // value, which is false when never confirmed.
        return isAutoStartUp = Utilities.getPrefs(context).getBoolean(AUTO_START_UP, false);
    }

    public static boolean checkHeightPowerConsumption(Context context) {
        return mIsPowerOptimization = Utilities.getPrefs(context).getBoolean(POWER_OPTIMIZATION, false);
    }

    public static boolean checkQuickFreeze(Context context) {
        return mIsQuickFreeze = Utilities.getPrefs(context).getBoolean(QUICK_FREEZE, false);
    }

    public static void putAutoStartUp(Activity activity) {
        isAutoStartUp = put(activity, AUTO_START_UP);
    }

    public static void putHeightPowerConsumption(Activity activity) {
        mIsPowerOptimization = put(activity, POWER_OPTIMIZATION);
    }

    public static void putQuickFreeze(Activity activity) {
        mIsQuickFreeze = put(activity, QUICK_FREEZE);
    }

    /**
     * Records the confirmation as true; apply writes to disk in the background while later reads
     * through the same preferences already see the value.
     */
    private static boolean put(Context context, String key) {
        SharedPreferences prefs = Utilities.getPrefs(context);
        prefs.edit().putBoolean(key, true).apply();
        return true;
    }

    public static void gotoDeviceAdminPermissionSetting(Activity activity) {
        AdminActiveWrapper wrapper = new AdminActiveWrapper();
        wrapper.init(activity);
        wrapper.checkAndEnableAdmin();
    }

    public static void gotoBatteryOptimize(Activity activity) {
        // First asks for this package's exemption directly; if that dialog cannot be started,
        // opens the general exemption list, then main settings.
        start(activity, new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                        Uri.parse("package:" + activity.getPackageName())),
                new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }

    public static void gotoAppUsagePermission(Activity activity) {
        start(activity, new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    public static void gotoDeveloperChoice(Activity activity) {
        start(activity, new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
    }

    public static void goToNotificationAccessSetting(Activity activity) {
        start(activity, new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }

    public static void jumpSystemSettings(Activity activity) {
        start(activity, new Intent(Settings.ACTION_SETTINGS));
    }

    public static void jumpHeightPowerConsumption(Activity activity) {
        // Tries one named vendor power-saving screen first, then the standard battery usage
        // summary.
        start(activity, component("com.iqoo.powersaving", "com.iqoo.powersaving.PowerSavingManagerActivity"),
                new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
    }

    /** Opens the home-app choice so this launcher can be made the default. */
    public static void setDefaultL(Activity activity) {
        start(activity, new Intent(Settings.ACTION_HOME_SETTINGS));
    }

    /** The vendor's auto-start manager, else this app's details page. */
    public static void jumpStartInterface(Activity activity) {
        Intent vendor = null;
        // Each maker branch names one auto-start or battery screen; on other makers vendor stays
        // null and only the app details page is tried.
        if (SystemUtils.isHW() || SystemUtils.isHONOR()) {
            vendor = component("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        } else if (SystemUtils.isOPPO()) {
            vendor = component("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
        } else if (SystemUtils.isVIVO()) {
            vendor = component("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
        } else if (SystemUtils.isSAMSUNG()) {
            vendor = component("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity");
        }
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        // The details page is the second choice when the vendor screen is absent or refused, ahead
        // of the generic settings fallback in start.
        if (vendor != null) {
            start(activity, vendor, details);
        } else {
            start(activity, details);
        }
    }

    private static Intent component(String pkg, String cls) {
        return new Intent().setComponent(new ComponentName(pkg, cls));
    }

    /** Starts the first intent that some activity answers, else the system settings. */
    private static void start(Activity activity, Intent... intents) {
        // Earlier intents are preferred, and the loop stops at the first one that starts without
        // throwing.
        for (Intent intent : intents) {
            try {
                activity.startActivity(intent);
                return;
            } catch (Exception ignored) {
                // not found, not exported or not allowed: try the next one
            }
        }
        // Reached only when every given intent failed to start.
        try {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } catch (Exception ignored) {
            // no settings app
        }
    }
}
