/*
 * Screen of wireless and network rows, each opening an Android system settings page. Every handler
 * clears the launcher's system-setting intercept flag, then starts the page with its own request
 * code. onActivityResult sets the flag again when one of those codes comes back. The same clear,
 * launch and restore order is used in the other setting screens.
 */
package cn.tellazo.basiclib.setting;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;

import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.base.activity.BaseActivity;

import com.android.launcher3.manager.LauncherManager;

import static cn.tellazo.basiclib.setting.SettingConfig.ACTION_DATA_ROAMING_SETTINGS_CODE;
import static cn.tellazo.basiclib.setting.SettingConfig.ACTION_WIFI_SETTINGS_CODE;
import static cn.tellazo.basiclib.setting.SettingConfig.ACTION_WIRELESS_SETTINGS_CODE;

public class NetworkSettingActivity extends BaseActivity<EmptyPresenter> {

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_network_setting;
    }

    /**
     * The row ids do not match the pages one to one: rl_network_setting opens data roaming
     * settings, and rl_data_setting opens the general wireless settings.
     */
    @Override
    protected void initComponents() {
        addSindleTitleBar("无线和网络");
        findViewById(R.id.rl_network_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherManager.getInstance().setInterceptSystemSetting(false);
                Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                // Request code 263; onActivityResult checks for it to restore interception.
                startActivityForResult(intent,ACTION_DATA_ROAMING_SETTINGS_CODE);
            }
        });
        findViewById(R.id.rl_wlan_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherManager.getInstance().setInterceptSystemSetting(false);
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(intent, ACTION_WIFI_SETTINGS_CODE);
            }
        });
        findViewById(R.id.rl_data_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherManager.getInstance().setInterceptSystemSetting(false);
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                // Request code 265 closes the set of codes this screen handles.
                startActivityForResult(intent, ACTION_WIRELESS_SETTINGS_CODE);
            }
        });
    }

    /**
     * Only codes 263, 264 and 265 restore the flag; any other code passes through to the
     * superclass unchanged. The outcome of the system page in resultCode is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from a system settings screen: intercept system settings again
        if (requestCode == ACTION_DATA_ROAMING_SETTINGS_CODE || requestCode == ACTION_WIFI_SETTINGS_CODE ||
                requestCode == ACTION_WIRELESS_SETTINGS_CODE ) {
            LauncherManager.getInstance().setInterceptSystemSetting(true);
            // Reruns this activity's resume logic directly after the flag is set again.
            onResume();
        }
    }
}
