/*
 * Guides the user to turn on ParentAccessibilityService. On init it sets the shared
 * LauncherManager flags: intercept off and exit state true. MainActivity later applies its own
 * TimeSwitch rule and resets the exit state. The button shows step-by-step instructions and opens
 * the system accessibility settings. When the user comes back, onRestart decides where to go next.
 */
package cn.tellazo.bzshchild.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.setting.EmptyPresenter;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.AppUtils;
import cn.tellazo.basiclib.util.ToastUtils;
import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.server.ParentAccessibilityService;
import cn.tellazo.bzshchild.utils.WindowPermissionCheck;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.launcher3.manager.LauncherManager;

@Route(path = "/app/OpenServiceActivity")
public class OpenServiceActivity extends BaseActivity<EmptyPresenter> {

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_service;
    }

    @Override
    protected void initComponents() {
        addSindleTitleBar("开启无障碍服务");
        // Both values live in the shared LauncherManager instance, so they stay in effect after
        // this screen closes, until MainActivity sets them again in its own initComponents and
        // onResume.
        LauncherManager.getInstance().setInterceptSystemSetting(false);
        LauncherManager.getInstance().changeExitState(true);
        findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLong("倍知守护提示\n" +
                        "1\uff64从列表中找到【倍知守护】并点击；\n" +
                        "2\uff64开启开关，完成后点击返回，直至回到无障碍设置页面；");
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                // NEW_TASK starts the settings page in its own task, separate from this
                // activity's.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // onRestart runs when this stopped activity comes back, for example on returning from
        // settings. If the service is not running yet, the user simply stays on this screen.
        boolean server = WindowPermissionCheck.isServiceRunning(this, ParentAccessibilityService.class.getName());
        if (server) {
            // With the service on, the app goes to MainActivity if AppUtils reports the
            // permission, otherwise to PermissionSettingActivity; either way this screen is
            // finished.
            if (AppUtils.getIspermssion(this)) {
                ARouter.getInstance().build("/app/MainActivity").navigation();
                finish();

            } else {
                ActivityUtils.startActivity(PermissionSettingActivity.class);
                finish();
            }
        }
    }
}
