package com.android.launcher3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.launcher3.accessibility.FloatWindowService;
import com.android.launcher3.manager.ColumnDef;
import com.android.launcher3.manager.LauncherManager;
import com.android.launcher3.manager.TimeModeManager;
import com.android.launcher3.model.ConfigManager;
import com.android.launcher3.model.TimeConfig;
import com.android.launcher3.util.TimeUtils;

/**
 * The lock screen when no overlay can be used: the views of FloatWindowService's lock layout for
 * the normal, forced and rest modes, with the emergency call, camera and SMS buttons. ConfigManager
 * reports the lock while an instance exists; back does not leave it, unlockScreen finishes it.
 */
public class LockScreenActivity extends Activity implements View.OnClickListener {
    private static int sInstances;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mClock = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            ((TextView) findViewById(R.id.tv_current_time)).setText(TimeUtils.getTime(now, TimeUtils.DATE_FORMAT_HH_MM));
            ((TextView) findViewById(R.id.tv_current_date)).setText(TimeUtils.getDate(now, TimeUtils.DATE_FORMAT_MM_dd));
            mHandler.postDelayed(this, FloatWindowService.TIME_CYCLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_lock_screen);
        sInstances++;
        ConfigManager.getInstance().setLockScreen(true);
        findViewById(R.id.iv_call_phone).setOnClickListener(this);
        findViewById(R.id.iv_camera).setOnClickListener(this);
        findViewById(R.id.iv_message).setOnClickListener(this);
        showMode();
        mClock.run();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showMode();
    }

    private void showMode() {
        int mode = LauncherManager.getInstance().getLockScreenMode();
        boolean normal = mode == ColumnDef.LockScreen.MODE_NORMAL;
        boolean rest = mode == ColumnDef.LockScreen.MODE_REST;
        show(R.id.tv_force_mode, mode == ColumnDef.LockScreen.MODE_FORCE_LOCK);
        show(R.id.tv_rest_mode, rest);
        show(R.id.constraint_rest_mode, rest);
        show(R.id.tv_swipe_lock, normal);
        show(R.id.constraint_normal_mode, normal);
        TimeModeManager timeModeManager = TimeModeManager.getInstance(this);
        TimeConfig config = timeModeManager.getTimeConfig(timeModeManager.getCurrentWorkModel());
        if (config == null) return;
        if (normal) {
            setText(R.id.tv_rest_time, (config.getGameUseTimestamp() / 60) + "分钟");
            setText(R.id.tv_normal_use_time, config.getUseTimeRegion());
        } else if (rest) {
            setText(R.id.tv_rest_time, config.getRestTimeRegion());
            setText(R.id.tv_normal_use_time, config.getUseTimeRegion());
        }
    }

    private void show(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (v.getId() == R.id.iv_call_phone) {
            intent = new Intent(Intent.ACTION_DIAL);
        } else if (v.getId() == R.id.iv_camera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_VIEW).setType("vnd.android-dir/mms-sms");
        }
        // The lock stays underneath: these apps are safe packages, and the child comes back to it.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onBackPressed() {
        // Locked: back does not leave.
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mClock);
        if (--sInstances == 0) {
            ConfigManager.getInstance().setLockScreen(false);
        }
        super.onDestroy();
    }
}
