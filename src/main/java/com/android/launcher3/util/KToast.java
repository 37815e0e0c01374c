/*
 * Shows a message view with close and help buttons as an overlay window pinned near the bottom of
 * the screen. If adding the window throws, the same view is shown through an ordinary long Toast
 * instead. isShowing tracks only the overlay path. dismiss uses PermissionUtil to decide whether
 * to remove the overlay window or cancel the toast.
 */
package com.android.launcher3.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.launcher3.HelpActivity;
import com.android.launcher3.R;

public class KToast {
    private Toast mToast;
    private WindowManager.LayoutParams mWindowParams;
    private View mView;
    private WindowManager windowManager;
    private Context context;
    private DisplayMetrics displayMetrics;
    private TextView tvClose;
    private TextView tvHelp;
    private Handler handler = new Handler(Looper.getMainLooper()){
    };

    private boolean isShowing = false;

    public KToast(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        mWindowParams = new WindowManager.LayoutParams();
        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowParams.format = PixelFormat.TRANSLUCENT;
        mWindowParams.packageName = context.getPackageName();
        mWindowParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        // With bottom gravity, a margin of 0.1 lifts the window by a tenth of the screen height;
        // the toast fallback in show() matches this with heightPixels / 10.
        mWindowParams.verticalMargin = 0.1f;

        // TYPE_APPLICATION_OVERLAY is required from API 26 (O) onward; older releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mWindowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // NOT_FOCUSABLE keeps key input with the window underneath, and NOT_TOUCH_MODAL passes
        // touches outside this view through to it.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mView = LayoutInflater.from(context).inflate(R.layout.toast_gen_layout, null);
        mToast = Toast.makeText(context,"", Toast.LENGTH_LONG);
        mView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The parent check avoids calling removeView on a view that is not attached, for
                // example after the toast fallback was used.
                if (null != mView.getParent()) {
                    windowManager.removeView(mView);
                    isShowing = false;
                }

            }
        });
        mView.findViewById(R.id.tv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens HelpActivity in a new task; NEW_TASK is needed because the stored context
                // may not be an Activity.
                Intent intent = new Intent(context, HelpActivity.class);
                intent.putExtra("url", "https://help.example/v1/kid/index?name=" + SystemUtils.getDeviceBrand());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Looks the message TextView up on each call; the text can be changed whether or not the view
     * is currently shown.
     */
    public void setText(String text) {
        ((TextView) mView.findViewById(R.id.tv_msg)).setText(text);
    }


    public void show() {
        try {
            // The flag prevents a second addView of an already attached view.
            if (!isShowing) {
                windowManager.addView(mView, mWindowParams);
                isShowing = true;
            }

        } catch (Exception e) {
            // Any failure to add the overlay, such as a missing overlay permission, falls back to
            // the toast; the offset matches the overlay's 10% margin, for example 240 px on a 2400
            // px tall screen.
            mToast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, displayMetrics.heightPixels / 10);
            mToast.setView(mView);
            mToast.show();
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void dismiss(){
        // The permission check chooses the branch: with it, the overlay is removed if attached;
        // without it, the fallback toast is cancelled.
        if(PermissionUtil.hasPermission(context)){
            if(null != mView.getParent()){
                windowManager.removeView(mView);
                isShowing = false;
            }
        }else{
            mToast.cancel();
        }

    }
}
