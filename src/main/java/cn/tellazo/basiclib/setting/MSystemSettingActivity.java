/*
 * Menu screen whose rows lead either to in-app screens or to Android system settings pages. For
 * each system page, the click handler first clears the launcher's system-setting intercept flag
 * and then starts the page with a request code from SettingConfig. When that page returns,
 * onActivityResult matches the code and sets the flag back. The flag is therefore off only while a
 * system page opened from here is in front.
 */
package cn.tellazo.basiclib.setting;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;

import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.util.ActivityUtils;

import com.android.launcher3.manager.LauncherManager;

import static cn.tellazo.basiclib.setting.SettingConfig.ACTION_BLUETOOTH_SETTINGS_CODE;
import static cn.tellazo.basiclib.setting.SettingConfig.ACTION_LOCATION_SOURCE_SETTINGS_CODE;
import static cn.tellazo.basiclib.setting.SettingConfig.ACTION_NETWORK_OPERATOR_SETTINGS_CODE;

public class MSystemSettingActivity extends BaseActivity<EmptyPresenter> {

    /**
     * Each call builds a fresh presenter with no logic.
     */
    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_m_system_setting;
    }

    /**
     * The program manager and about rows open in-app screens and leave the intercept flag alone;
     * only the three system-settings rows toggle it.
     */
    @Override
    protected void initComponents() {
        addSindleTitleBar("系统设置");
        findViewById(R.id.rl_program_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(ProgrammManagerActivity.class);
            }
        });
        findViewById(R.id.rl_call_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before the launch so that it is already off when the system
                // page starts.
                LauncherManager.getInstance().setInterceptSystemSetting(false);
                Intent intent = new Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
                // The request code, here 260, is what lets onActivityResult recognise this return
                // and restore the flag.
                startActivityForResult(intent, ACTION_NETWORK_OPERATOR_SETTINGS_CODE);
            }
        });
        findViewById(R.id.rl_bluetooth_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherManager.getInstance().setInterceptSystemSetting(false);
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivityForResult(intent, ACTION_BLUETOOTH_SETTINGS_CODE);
            }
        });
        findViewById(R.id.rl_location_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherManager.getInstance().setInterceptSystemSetting(false);
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, ACTION_LOCATION_SOURCE_SETTINGS_CODE);
            }
        });
        findViewById(R.id.rl_about_mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(AboutMobileActivity.class);
            }
        });
    }

    /**
     * Codes other than 260, 261 and 262 only reach the superclass and leave the flag as it is.
     * resultCode is not checked, so backing out of a system page still turns interception back on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from a system settings screen: intercept system settings again
        if (requestCode == ACTION_NETWORK_OPERATOR_SETTINGS_CODE || requestCode == ACTION_BLUETOOTH_SETTINGS_CODE ||
                requestCode == ACTION_LOCATION_SOURCE_SETTINGS_CODE) {
            LauncherManager.getInstance().setInterceptSystemSetting(true);
            // Runs this activity's resume logic directly, right after the flag is restored.
            onResume();
        }
    }
}
