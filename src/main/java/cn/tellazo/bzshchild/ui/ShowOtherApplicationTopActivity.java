/*
 * Guides the user to grant the overlay ("show above other apps") permission, then forwards to
 * OpenServiceActivity. initComponents adjusts LauncherManager state and requests location
 * permissions, ignoring the result. It skips ahead when an earlier grant was recorded and the
 * permission still holds. The open button calls WindowPermissionCheck.openPermission, and the
 * outcome returns through onActivityResult to windowPermissionListener. On VIVO devices the button
 * also sets a flag, so onResume shows a dialog whose positive button calls the same onSuccess.
 * onSuccess records the grant in "use_showOther" so later visits can skip this screen.
 */
package cn.tellazo.bzshchild.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.setting.EmptyPresenter;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.basiclib.util.ToastUtils;
import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.utils.WindowPermissionCheck;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.launcher3.manager.LauncherManager;
import com.android.launcher3.util.SystemUtils;
import com.blankj.utilcode.util.SPUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

@Route(path = "/app/ShowOtherApplicationTopActivity")
public class ShowOtherApplicationTopActivity extends BaseActivity<EmptyPresenter> {

    /**
     * Defaults to 0 and is set to 1 only by the open button on VIVO; it is never reset, so on VIVO
     * every later onResume shows the dialog again.
     */
    private int mResultPermissionType;
    private AlertDialog.Builder mBuilder;

    @Override
    protected void onResume() {
        super.onResume();
        if (SystemUtils.isVIVO()) {
            // onResume runs when the user comes back from the settings screen, so the dialog
            // appears on return.
            if (mResultPermissionType == 1) {
                showSureDialog();
            }
        }

    }

    private void showSureDialog() {
        mBuilder = new AlertDialog.Builder(this)
                .setTitle("悬浮窗权限")
                .setMessage("是否已打开悬浮窗权限?")
                .setPositiveButton("设置成功", (dialog, which) -> {
                    // Re-checks the same conditions as onResume before treating the user's answer
                    // as a grant.
                    if (mResultPermissionType == 1 && SystemUtils.isVIVO()) {
                        windowPermissionListener.onSuccess();

                    }
                })  //点击完确定后，触发的onClick事件
                .setNegativeButton("还没有", (dialog, which) -> {
                    dialog.dismiss();
                });

        mBuilder.create().show();
    }


    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected void initComponents() {
        addSindleTitleBar("显示其他应用的上层");
        LauncherManager.getInstance().setInterceptSystemSetting(false);
        LauncherManager.getInstance().changeExitState(true);

        // Built on the top activity rather than on this one; the granted flag is never read.
        RxPermissions rxPermissions = new RxPermissions(ActivityUtils.getTopActivity());
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {

                });


        // The preference defaults to true, so this skip runs only after onSuccess has stored false
        // and the overlay permission is still held.
        if (!SPUtils.getInstance().getBoolean("use_showOther", true)) {
            if(WindowPermissionCheck.checkPermission(this)){
                ActivityUtils.startActivity(OpenServiceActivity.class);
                finish();
            }
        }

        findViewById(R.id.open).setOnClickListener(view -> {
            if (SystemUtils.isVIVO()) {
                mResultPermissionType = 1;
            }

            WindowPermissionCheck.openPermission(ShowOtherApplicationTopActivity.this);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // WindowPermissionCheck reads the result and calls onSuccess or onFailure on the listener.
        WindowPermissionCheck.onActivityResult(this, requestCode, resultCode, data, windowPermissionListener);
    }

    /**
     * Initialized with the instance, before initComponents runs, so both the dialog and
     * onActivityResult reach the same listener.
     */
    private WindowPermissionCheck.OnWindowPermissionListener windowPermissionListener = new WindowPermissionCheck.OnWindowPermissionListener() {
        @Override
        public void onSuccess() {
            ActivityUtils.startActivity(OpenServiceActivity.class);
            finish();
            ToastUtils.showShort("授权成功");
            // finish() does not end this method, so the preference is still written after the next
            // screen starts.
            SPUtils.getInstance().put("use_showOther", false);
        }

        @Override
        public void onFailure() {
            ToastUtils.showShort("授权失败");
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_other_application_top;
    }

}
