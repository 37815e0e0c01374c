// Stand-in for the JPush push service SDK (cn.jpush.android.api.JPushInterface), which can't be had here:
// the notification-setting helpers the code calls, answered from Android itself; no push service can be
// reached, so init and the alias calls do nothing.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

public class JPushInterface {
    /** 1 when the app may post notifications, 0 when the user switched them off. */
    public static int isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
    }

    /** Opens the system's notification settings of this app. */
    public static void goToAppNotificationSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String value) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
