package cn.tellazo.bzshchild.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class WindowPermissionCheck {

    private static final int REQUEST_CODE = 1234;

    public interface OnWindowPermissionListener {
        void onSuccess();

        void onFailure();
    }

    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the app may draw over other apps.
     */
    public static boolean checkPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static void openPermission(Activity activity) {
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())), REQUEST_CODE);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                        OnWindowPermissionListener listener) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        if (checkPermission(activity)) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }
}
