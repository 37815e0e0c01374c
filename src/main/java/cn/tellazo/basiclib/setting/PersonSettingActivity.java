/*
 * Screen of personal settings rows (sound, display, input method, security) that open Android
 * system settings pages. Each row clears the launcher's system-setting intercept flag before
 * launching its page with a request code. onActivityResult re-enables interception when any of the
 * four codes returns. Two helpers test an installed package's application flags for the system bit
 * and the updated-system-app bit.
 */
package cn.tellazo.basiclib.setting;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;

import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.base.activity.BaseActivity;

import com.android.launcher3.manager.LauncherManager;

import java.util.ArrayList;
import java.util.Map;

import static cn.tellazo.basiclib.setting.SettingConfig.ACTION_DISPLAY_SETTINGS_CODE;
import static cn.tellazo.basiclib.setting.SettingConfig.ACTION_INPUT_METHOD_SETTINGS_CODE;
import static cn.tellazo.basiclib.setting.SettingConfig.ACTION_SECURITY_SETTINGS_CODE;
import static cn.tellazo.basiclib.setting.SettingConfig.ACTION_SOUND_SETTINGS_CODE;

public class PersonSettingActivity extends BaseActivity<EmptyPresenter> {

    /**
     * Created empty in initComponents.
     */
    private ArrayList<String> pagList;
    Map<String, Object> item;
    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_setting;
    }

    /**
     * pagList is reset to a new empty list each time this runs.
     */
    @Override
    protected void initComponents() {
        addSindleTitleBar("个人设置");
        pagList = new ArrayList<>();

        findViewById(R.id.rl_sound_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherManager.getInstance().setInterceptSystemSetting(false);
                Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
                startActivityForResult(intent, ACTION_SOUND_SETTINGS_CODE);
            }
        });
        findViewById(R.id.rl_light_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherManager.getInstance().setInterceptSystemSetting(false);
                Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                startActivityForResult(intent, ACTION_DISPLAY_SETTINGS_CODE);
            }
        });
        findViewById(R.id.rl_keyboard_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherManager.getInstance().setInterceptSystemSetting(false);
                Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                startActivityForResult(intent, ACTION_INPUT_METHOD_SETTINGS_CODE);
            }
        });
        // The rl_screen_setting row opens the security settings page, with request code 256.
        findViewById(R.id.rl_screen_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherManager.getInstance().setInterceptSystemSetting(false);
                Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                startActivityForResult(intent, ACTION_SECURITY_SETTINGS_CODE);
            }
        });

    }
    /**
     * Masks the FLAG_SYSTEM bit (0x1) of the application flags. For example, flags 0x81 gives true
     * and 0x80 gives false. packageInfo and its applicationInfo must be non-null, or the field
     * access throws.
     */
    public boolean isSystemApp(PackageInfo packageInfo) {
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Masks FLAG_UPDATED_SYSTEM_APP (0x80), so flags 0x80 gives true here even though isSystemApp
     * would return false for the same value.
     */
    public boolean isSystemUpdateApp(PackageInfo packageInfo) {
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    /**
     * Matches the four codes 256 to 259 that this screen launches with. resultCode is ignored, so
     * a cancelled page also restores interception.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from a system settings screen: intercept system settings again
        if (requestCode == ACTION_SECURITY_SETTINGS_CODE || requestCode == ACTION_INPUT_METHOD_SETTINGS_CODE ||
                requestCode == ACTION_DISPLAY_SETTINGS_CODE || requestCode == ACTION_SOUND_SETTINGS_CODE) {
            LauncherManager.getInstance().setInterceptSystemSetting(true);
            // Reruns this activity's resume logic directly once the flag is back on.
            onResume();
        }
    }
}
