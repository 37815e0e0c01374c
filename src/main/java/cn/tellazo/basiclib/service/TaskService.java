package cn.tellazo.basiclib.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.android.launcher3.accessibility.ListenerAppService;

/**
 * Main service started once time control is on: keeps the foreground-app watcher running and is
 * restarted by the system if killed.
 */
public class TaskService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent watcher = new Intent(this, ListenerAppService.class);
        // From O, a background app may not start a plain service, so the watcher is started as a
        // foreground service. It must then call startForeground shortly, or the system ends it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(watcher);
        } else {
            startService(watcher);
        }
        // Restarted after a kill, which starts the watcher again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
