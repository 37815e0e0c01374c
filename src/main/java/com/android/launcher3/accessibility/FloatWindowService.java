/*
 * Shows a full-screen lock overlay over other apps and is driven through binding. A client binds,
 * gets a LockScreenBinder, and calls lockScreen or unlockScreen, which map to show and dismiss.
 * The first show inflates the layout, picks the normal, force-lock or rest layout from the
 * launcher's lock-screen mode, and adds it to the window manager; later shows reuse the same view.
 * While the overlay is up, a handler refreshes the clock every TIME_CYCLE milliseconds, and the
 * lock state is mirrored into ConfigManager on add and remove. Tapping the dial, camera or message
 * icon removes the overlay and opens that app.
 */
package com.android.launcher3.accessibility;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.android.launcher3.LockScreenInterface;
import com.android.launcher3.R;
import com.android.launcher3.manager.ColumnDef;
import com.android.launcher3.manager.LauncherManager;
import com.android.launcher3.manager.TimeModeManager;
import com.android.launcher3.model.ConfigManager;
import com.android.launcher3.model.TimeConfig;
import com.android.launcher3.util.Logger;
import com.android.launcher3.util.TimeUtils;

/**
 * 悬浮窗服务
 */
public class FloatWindowService extends Service implements View.OnClickListener {


    private static final String TAG = FloatWindowService.class.getSimpleName();

    /**
     * Set by addView and cleared by dismiss. Dismiss relies on it to skip a view that is not
     * attached, while show checks the view's parent instead.
     */
    private boolean isShowing = false;
    private TextView tVforceMode;
    private TextView tvRestMode;
    private ConstraintLayout constraintRestMode;
    private ConstraintLayout constraintNormalMode;
    private TextView tvSwipeLock;
    private TextView tvCurrentTime;
    private TextView tvCurrentDate;
    private TextView tvNormalModeGameTime;
    private TextView tvNormalModeUseTime;
    private TextView tvRestModeResttime;
    private TextView tvRestModeUseTime;
    private ImageView ivMessage;
    private ImageView ivCallPhone;
    private ImageView ivCamera;
    private View root;

    /**
     * Clock refresh period in milliseconds, one second per tick.
     */
    public static final int TIME_CYCLE = 1000;
    private Context context;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // Each bind gets a new binder, but all of them call show and dismiss on this one service,
        // so they share the single overlay.
        return new LockScreenBinder(getApplicationContext());
    }

    @Override
    public boolean onUnbind(Intent intent) {

        return super.onUnbind(intent);
    }


    // 初始化view
    private void initView() {
        // Inflated with no parent because it becomes the root of its own overlay window. The mode
        // chosen below stays fixed for the life of the service, since later shows reuse root and
        // never call initView again.
        root = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_lock_screen, null);
        findView(root);
        // Mode values not listed here leave every view as the layout defines it.
        switch (LauncherManager.getInstance().getLockScreenMode()) {
            case ColumnDef.LockScreen.MODE_NORMAL:
                setNormalModel();
                break;
            case ColumnDef.LockScreen.MODE_FORCE_LOCK:
                setForceModel();
                break;
            case ColumnDef.LockScreen.MODE_REST:
                setRestMode();
                break;
            default:
                break;
        }

    }


    private void findView(View root) {
        tvCurrentTime = root.findViewById(R.id.tv_current_time);
        tvCurrentDate = root.findViewById(R.id.tv_current_date);
        tVforceMode = root.findViewById(R.id.tv_force_mode);
        tvRestMode = root.findViewById(R.id.tv_rest_mode);
        constraintRestMode = root.findViewById(R.id.constraint_rest_mode);
        constraintNormalMode = root.findViewById(R.id.constraint_normal_mode);
        tvSwipeLock = root.findViewById(R.id.tv_swipe_lock);
        tvNormalModeGameTime = root.findViewById(R.id.tv_game_time);
        tvNormalModeUseTime = root.findViewById(R.id.tv_normal_mode_use_time);
        tvRestModeResttime = root.findViewById(R.id.tv_rest_time);
        tvRestModeUseTime = root.findViewById(R.id.tv_normal_use_time);
        ivMessage = root.findViewById(R.id.iv_message);
        ivCallPhone = root.findViewById(R.id.iv_call_phone);
        ivCamera = root.findViewById(R.id.iv_camera);
        ivCallPhone.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        ivCamera.setOnClickListener(this);

        // The clock is filled at once so the first frame is not blank, then the first tick is
        // queued one TIME_CYCLE later.
        tvCurrentTime.setText(TimeUtils.getTime(System.currentTimeMillis(), TimeUtils.DATE_FORMAT_HH_MM));
        tvCurrentDate.setText(TimeUtils.getDate(System.currentTimeMillis(), TimeUtils.DATE_FORMAT_MM_dd));
        handler.sendEmptyMessageDelayed(0, TIME_CYCLE);
    }

    /**
     * Binder entry points for clients. Both lock calls end in the synchronized show and dismiss,
     * so concurrent requests are handled one at a time.
     */
    public class LockScreenBinder extends LockScreenInterface.Stub {

        public Context mContext;

        public LockScreenBinder(Context context) {
            this.mContext = context;
        }

        /**
         * Required by the interface and left empty.
         */
        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }


        @Override
        public void lockScreen() throws RemoteException {
            show();
        }

        @Override
        public void unlockScreen() throws RemoteException {
            dismiss();
        }
    }

    /**
     * 设置休息模式
     */
    public void setRestMode() {
        tvRestMode.setVisibility(View.VISIBLE);
        tVforceMode.setVisibility(View.GONE);
        constraintRestMode.setVisibility(View.VISIBLE);
        tvSwipeLock.setVisibility(View.GONE);
        constraintNormalMode.setVisibility(View.GONE);
        // Reads the config for the current work model. When none exists, the rest-mode labels keep
        // their layout text and only a log line is written.
        TimeConfig timeConfig = TimeModeManager.getInstance(context).getTimeConfig(TimeModeManager.getInstance(context).getCurrentWorkModel());
        if (timeConfig != null) {
            Logger.e(TAG, JSON.toJSONString(timeConfig));
            tvRestModeResttime.setText(timeConfig.getRestTimeRegion());//Resttime
            tvRestModeUseTime.setText(timeConfig.getUseTimeRegion());
        } else {
            Logger.e(TAG, "TimeConfig null");
        }
    }

    /**
     * 设置正常模式
     */
    public void setNormalModel() {
        tvRestMode.setVisibility(View.GONE);
        tVforceMode.setVisibility(View.GONE);
        constraintRestMode.setVisibility(View.GONE);
        tvSwipeLock.setVisibility(View.VISIBLE);
        constraintNormalMode.setVisibility(View.VISIBLE);
        TimeConfig timeConfig = TimeModeManager.getInstance(context).getTimeConfig(TimeModeManager.getInstance(context).getCurrentWorkModel());
        if (timeConfig != null) {
            Logger.e(TAG, JSON.toJSONString(timeConfig));
            // The game-use value is divided by 60 and shown with the minutes suffix.
            tvRestModeResttime.setText((timeConfig.getGameUseTimestamp()/60) + "分钟");//GameUseTimestamp
            tvRestModeUseTime.setText(timeConfig.getUseTimeRegion());
        } else {
            Logger.e(TAG, "TimeConfig null");
        }
    }

    /**
     * 设置强制锁定模式
     */
    public void setForceModel() {
        // Force mode shows only its label; the rest and normal panels and the swipe hint are
        // hidden, and no time config is read.
        tvRestMode.setVisibility(View.GONE);
        tVforceMode.setVisibility(View.VISIBLE);
        constraintRestMode.setVisibility(View.GONE);
        tvSwipeLock.setVisibility(View.GONE);
        constraintNormalMode.setVisibility(View.GONE);
    }

    public synchronized void dismiss() {
        Logger.e(TAG, "dismiss\t" + isShowing());
        // Only an attached overlay is removed, so calling this again, or before any show, does
        // nothing. Clearing the handler queue first stops the clock loop, which show starts again
        // on the next add.
        if (root != null && isShowing) {
            WindowManager mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            handler.removeCallbacksAndMessages(null);
            mWindowManager.removeView(root);
            Logger.e(TAG, "dismiss");
            isShowing = false;
            // Keeps ConfigManager's lock flag in step with the overlay, the counterpart of the
            // true set in addView.
            ConfigManager.getInstance().setLockScreen(false);
        }
    }

    public synchronized void show() {
        Logger.e(TAG, "show");
        // The first call builds the view and its clock loop. findView has already queued the first
        // tick, so no extra message is sent on this path.
        if (root == null) {
            initView();
            addView();
        } else {

            // A view that is still attached is left alone, so repeated lockScreen calls add only
            // one window.
            if (root.getParent() == null) {
                addView();
                // dismiss() stopped the clock loop: restart it with the overlay.
                handler.sendEmptyMessage(0);
            }
        }
    }

    private void addView() {
        WindowManager mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays, and older
        // versions use the system-alert type. Either one needs the draw-over-other-apps
        // permission, or addView throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Not focusable, so key input goes to the window behind. Not touch-modal, so touches
        // outside would pass through, though MATCH_PARENT leaves no outside area. Show-when-locked
        // lets the overlay appear above the keyguard.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowManager.addView(root, layoutParams);
        isShowing = true;
        Logger.e(TAG, "addView");
        // Sets the lock flag only after the window was added, so it is not raised if addView
        // throws.
        ConfigManager.getInstance().setLockScreen(true);
    }

    /**
     * Each tick schedules the next one, so the clock runs until dismiss() clears the queue and
     * starts again when show() re-adds the overlay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that constructed the
            // service, so these label updates run on that thread.
            tvCurrentTime.setText(TimeUtils.getTime(System.currentTimeMillis(), TimeUtils.DATE_FORMAT_HH_MM));
            tvCurrentDate.setText(TimeUtils.getDate(System.currentTimeMillis(), TimeUtils.DATE_FORMAT_MM_dd));
            handler.sendEmptyMessageDelayed(0, TIME_CYCLE);
        }
    };

    @Override
    public void onClick(View v) {
        // The overlay is removed before launching so the opened app is not hidden under it. Each
        // of the three icons unlocks the screen as well as starting its app.
        dismiss();
        if (v == ivCallPhone) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        } else if (v == ivCamera) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        } else if (v == ivMessage) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Targets the messaging app through the MMS/SMS directory MIME type rather than a
            // specific package.
            intent.setType("vnd.android-dir/mms-sms");
            getApplicationContext().startActivity(intent);
        }
    }

    /**
     * Reports the flag only, not whether the view is currently attached to a window.
     */
    public boolean isShowing() {
        return isShowing;
    }
}
