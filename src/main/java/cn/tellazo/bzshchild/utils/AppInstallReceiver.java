/*
 * Logs when a package is installed or removed, judged from the broadcast action.
 */
package cn.tellazo.bzshchild.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AppInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action=intent.getAction();
        String data=intent.getDataString();
        // The data string has the form "package:<name>", and dropping its first 8 characters
        // leaves the package name.
        String packageName=data.substring(8);
        if(action.equals(Intent.ACTION_PACKAGE_ADDED)){
            Log.d("AppInstallReceiver", "app installed ");
        }else if(action.equals(Intent.ACTION_PACKAGE_REMOVED)){
            Log.d("AppInstallReceiver", "app uninstalled");
        }
    }
}
