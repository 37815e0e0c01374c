/*
 * Shows a single screen titled 开启无障碍服务 (turn on the accessibility service), whose setting text
 * opens PermissionSettingActivity; it keeps no state of its own.
 */
package cn.tellazo.bzshchild.ui;

import android.view.View;

import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.bzshchild.R;
import cn.tellazo.user.mvp.presenter.EmptyPresenter;

public class LoginActivity extends BaseActivity<EmptyPresenter> {

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected void initComponents() {
        addSindleTitleBar("开启无障碍服务");
        // Tapping the setting text starts PermissionSettingActivity; this screen does no other
        // work.
        findViewById(R.id.tv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(PermissionSettingActivity.class);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

}
