package com.android.launcher3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.launcher3.debug.CustomDialog;
import com.android.launcher3.manager.Constants;
import com.android.launcher3.manager.LauncherManager;

/**
 * The child's home screen. backLauncherHome brings it to the front with the reason in
 * "dialog_extra_value": a Constants.DIALOG_TYPE_* int (or -1 for intercepted settings), or a
 * String shown as it is.
 */
public class Launcher extends Activity {
    private static final String[] TIPS = {
            "该应用已被家长锁定",
            "金币不足，无法使用该应用",
            "该应用尚未被家长分类，暂不能使用",
            "该应用的使用期限已到",
            "零花钱不足，无法使用该应用",
            "该类应用今天的使用时间已用完",
    };

    public static String getTip(int dialogType) {
        if (dialogType == -1) return "家长已限制打开系统设置";
        return dialogType >= 0 && dialogType < TIPS.length ? TIPS[dialogType] : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        findViewById(R.id.tv_launcher_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherManager.getInstance().openApplication(Launcher.this);
            }
        });
        findViewById(R.id.tv_launcher_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherManager.getInstance().jumpSetting(Launcher.this);
            }
        });
        showTip(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showTip(intent);
    }

    private void showTip(Intent intent) {
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(Constants.DIALOG_KEY_VALUE);
        intent.removeExtra(Constants.DIALOG_KEY_VALUE);
        String tip = value instanceof Integer ? getTip((Integer) value) : value instanceof String ? (String) value : null;
        if (TextUtils.isEmpty(tip)) return;
        if (LauncherManager.mCustomDialog != null) {
            LauncherManager.mCustomDialog.dismiss();
        }
        LauncherManager.mCustomDialog = new CustomDialog(this, tip);
        LauncherManager.mCustomDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Home screen: back has nowhere to go.
    }

    @Override
    protected void onDestroy() {
        if (LauncherManager.mCustomDialog != null) {
            LauncherManager.mCustomDialog.dismiss();
            LauncherManager.mCustomDialog = null;
        }
        super.onDestroy();
    }
}
