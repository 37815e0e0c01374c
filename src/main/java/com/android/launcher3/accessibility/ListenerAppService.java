package com.android.launcher3.accessibility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.android.launcher3.LockScreenActivity;
import com.android.launcher3.manager.Constants;
import com.android.launcher3.manager.LauncherManager;
import com.android.launcher3.manager.TimeModeManager;
import com.android.launcher3.model.ConfigManager;
import com.android.launcher3.util.ActivityUtil;
import com.android.launcher3.util.Logger;

/**
 * Foreground service that watches which app is in front (usage stats) and applies the rules:
 * the time lock, the settings interception and canUse of the app, sending the child home with
 * the matching dialog type.
 */
public class ListenerAppService extends Service {
    private static final String TAG = "ListenerAppService";
    private static final String CHANNEL = "listener_app";
    /**
     * Poll interval in ms. The app in front is checked every 2 seconds.
     */
    private static final long PERIOD = 2000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            check();
            // Each run re-posts itself, so checks go on until onDestroy removes the callback.
            mHandler.postDelayed(this, PERIOD);
        }
    };
    private String mForeground;
    private long mLastQuery;

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "家长管控", NotificationManager.IMPORTANCE_MIN));
        }
        // The service runs in the foreground with an ongoing notification of minimal importance.
        // From O on, the channel created above must exist before this call.
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_lock_idle_lock)
                .setContentTitle("家长管控运行中")
                .setOngoing(true)
                .build());
        // The first query looks back one minute, so an app that was already in front when the
        // service started can still be found.
        mLastQuery = System.currentTimeMillis() - 60 * 1000;
        mHandler.post(mCheck);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY: the system recreates the service after killing it, and onCreate then
        // starts the polling again.
        return START_STICKY;
    }

    private void check() {
        apply(this, foregroundPackage());
    }

    /**
     * The app's rule for the package in front (null: none known), shared with the accessibility
     * service's window-state events.
     */
    public static void apply(Context context, String pkg) {
        LauncherManager manager = LauncherManager.getInstance();
        // The time lock does not depend on the app in front. With exit protection off (exit
        // state true) it unlocks and nothing below is enforced.
        boolean locked = manager.updateLockScreenDelay() || ConfigManager.getInstance().isLockScreen();
        if (pkg == null || manager.getExitState()
                || manager.isSafePackageName(pkg) || manager.isSystemPackageName(pkg)) {
            return;
        }
        if (locked) {
            // While locked, only this app may be in front, and only with LockScreenActivity on
            // top. Anything else relocks.
            if (!pkg.equals(context.getPackageName())
                    || !(ActivityUtil.getInstance().getTopActivity() instanceof LockScreenActivity)) {
                manager.relockScreen();
            }
            return;
        }
        // When not locked, this app itself is never restricted.
        if (pkg.equals(context.getPackageName())) {
            return;
        }
        // This is a substring match. Any package containing the settings name is treated as
        // settings and never reaches canUse.
        if (pkg.contains(Constants.SYSTEM_SETTING_APP)) {
            if (manager.isInterceptSystemSetting()) {
                manager.backLauncherHome(context.getApplicationContext(), -1);
            }
            return;
        }
        int type = manager.canUse(pkg);
        if (type != TimeModeManager.CAN_USE) {
            Logger.e(TAG, pkg + " can not use " + type);
            manager.backLauncherHome(context.getApplicationContext(), type);
        }
    }

    /**
     * The package of the last activity moved to the front, or null while usage stats have told
     * none (no access, no events): then no app rule is applied.
     */
    private String foregroundPackage() {
        UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usm == null ? null : usm.queryEvents(mLastQuery, now);
        // The next poll starts where this one ended, so each event is read once.
        mLastQuery = now;
        String pkg = null;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            // Later events overwrite earlier ones, so the last move to the front within the window
            // wins.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                pkg = event.getPackageName();
            }
        }
        // With no new events the previous package stays, so an app left open is checked again on
        // every poll.
        if (pkg != null) mForeground = pkg;
        return mForeground;
    }

    @Override
    public void onDestroy() {
        // Stops the polling loop. Without this, the handler would keep running checks on the main
        // looper after the service is gone.
        mHandler.removeCallbacks(mCheck);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
