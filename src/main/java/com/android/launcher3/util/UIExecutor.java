/*
 * Holds one static Handler on the main looper that other code uses to run Runnables on the UI
 * thread, either at once or after a delay. Messages with what == 200 bring the Launcher activity
 * to the front, and all other message codes are ignored.
 */
package com.android.launcher3.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.launcher3.Launcher;
import com.android.launcher3.manager.LauncherManager;

public class UIExecutor {

    public static Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    Intent intent = new Intent(LauncherManager.getContext(), Launcher.class);
                    // CLEAR_TOP finishes activities stacked above an existing Launcher instance;
                    // NEW_TASK is required because the context here may not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LauncherManager.getContext().startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    public static void postRunable(Runnable runnable) {
        uiHandler.post(runnable);
    }


    public static void postRunableDelay(Runnable runnable, long delay) {
        // The delay is in milliseconds and is measured from the time of posting.
        uiHandler.postDelayed(runnable, delay);
    }
}
