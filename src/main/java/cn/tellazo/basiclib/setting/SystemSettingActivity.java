/*
 * Top-level settings screen linking to three sub-screens: system, personal, and network. It also
 * shows the signed-in user's avatar as a circle. While the screen exists, it registers a
 * HomeWatcherReceiver for ACTION_CLOSE_SYSTEM_DIALOGS and unregisters it in onDestroy.
 */
package cn.tellazo.basiclib.setting;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.R;
import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.service.HomeWatcherReceiver;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.basiclib.util.Logger;

public class SystemSettingActivity extends BaseActivity<EmptyPresenter> {
    private ImageView ivUser;
    /**
     * Stays null until registerHomeKeyReceiver runs; the unregister step checks for this.
     */
    private HomeWatcherReceiver mHomeKeyReceiver = null;
    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_setting;
    }

    @Override
    protected void initComponents() {
        addSindleTitleBar("设置");
        ivUser = findViewById(R.id.iv_user);
        findViewById(R.id.rl_system_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(MSystemSettingActivity.class);
            }
        });
        findViewById(R.id.rl_person_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(PersonSettingActivity.class);
            }
        });
        findViewById(R.id.rl_network_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(NetworkSettingActivity.class);
            }
        });

        // The avatar path from the user info goes through addHeaderUrl before loading, and
        // getUserInfo must return non-null or this line throws.
        GlideUtils.loadCircleImage(this, GlideUtils.addHeaderUrl(DKUserManager.getUserInfo().getAvatar()), ivUser);
        // Registered here in initComponents and paired with the unregister call in onDestroy.
        registerHomeKeyReceiver(this);
    }

    @Override
    protected void onDestroy() {
        // The base teardown runs first; the receiver is released after it.
        super.onDestroy();
        Logger.i("onDestroy");
        unregisterHomeKeyReceiver(this);
    }

    private void registerHomeKeyReceiver(Context context) {
        Logger.i("registerHomeKeyReceiver");
        mHomeKeyReceiver = new HomeWatcherReceiver();
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registers a context receiver on the passed context, which is this activity, for the
        // system broadcast sent when system dialogs are closed.
        context.registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    private void unregisterHomeKeyReceiver(Context context) {
        Logger.i("unregisterHomeKeyReceiver");
        // The null check skips unregistering when registration never happened.
        if (null != mHomeKeyReceiver) {
            context.unregisterReceiver(mHomeKeyReceiver);
        }
    }
}
