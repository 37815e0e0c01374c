package cn.tellazo.basiclib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.launcher3.manager.LauncherManager;

/**
 * Registered while SystemSettingActivity is open. The settings screens it opens lift the settings
 * interception; Home or recent apps leave them without coming back, so interception is restored.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // This broadcast also fires when dialogs close for other causes, hence the reason check.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            String reason = intent.getStringExtra("reason");
            // Only these two reasons restore interception. Others, such as a dialog closing, leave
            // it lifted.
            if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                LauncherManager.getInstance().setInterceptSystemSetting(true);
            }
        }
    }
}
