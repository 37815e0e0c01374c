/*
 * Shows a checklist of system permissions and settings, marks each row with a tick or failure
 * icon, and enables the confirm button only when every required check passes. onResume runs
 * check() again and, through mResultPermissionType, asks the user whether a setting they were just
 * sent to change (auto-start, high power consumption, quick freeze) was really changed. A
 * "success" answer records that through PermissionUtil and runs check() again. Row taps open the
 * matching system settings page, often with a floating guidance overlay held in a static field on
 * TellazoApplication. The confirm button hands off to the presenter, and the setSkip view callback
 * starts TaskService, goes on to MainActivity and stores the TimeSwitch flag.
 */
package cn.tellazo.bzshchild.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.tellazo.basiclib.TellazoApplication;
import cn.tellazo.basiclib.base.activity.BaseActivity;
import cn.tellazo.basiclib.service.TaskService;
import cn.tellazo.basiclib.util.ActivityUtils;
import cn.tellazo.bzshchild.R;
import cn.tellazo.bzshchild.mvp.presenter.PermissionSettingPresenter;
import cn.tellazo.bzshchild.mvp.view.PermissionSettingView;
import cn.tellazo.bzshchild.utils.Utils;
import cn.tellazo.bzshchild.utils.WindowPermissionCheck;
import cn.tellazo.bzshchild.widght.TipImportantDialogView;
import cn.jpush.android.api.JPushInterface;

import com.android.launcher3.floatingwindow.FloatPermissionDetectView;
import com.android.launcher3.manager.LauncherManager;
import com.android.launcher3.util.PermissionUtil;
import com.android.launcher3.util.SystemUtils;
import com.blankj.utilcode.util.SPUtils;

public class PermissionSettingActivity extends BaseActivity<PermissionSettingPresenter> implements PermissionSettingView {
    private ConstraintLayout clActivateDeviceManager;
    private ImageView ivActivateDeviceManager;
    private ConstraintLayout clClosePower;
    private ImageView ivClosePower;
    private ConstraintLayout clOpenApplicationPermission;
    private ImageView ivOpenApplicationPermission;
    private ConstraintLayout clCloseUsbTest;
    private ImageView ivCloseUsbTest;
    private ConstraintLayout clSelfStartingPermissions;
    private ImageView ivSelfStartingPermissions;
    private ConstraintLayout clOpenNotificationListener;
    private ImageView ivOpenNotificationListener;
    private ConstraintLayout clSettingDefaultLauncher;
    private ImageView ivSettingDefaultLauncher;
    private ConstraintLayout clPowerConsumptionProtection;
    private ImageView ivPowerConsumptionProtection;
    private Button buttonConfirm;
    /**
     * Which setting the user was last sent off to change and must confirm on return: 0 means none,
     * 1 auto-start, 2 high power consumption, 3 quick freeze. ClickAction sets it just before
     * leaving for settings. showTip and the dialog's positive button read it.
     */
    private int mResultPermissionType = 0;
    private TipImportantDialogView mTipImportantDialogView;
    private AlertDialog.Builder mBuilder;
    /**
     * mTitle and mContent are filled by showTip immediately before showSureDialog reads them, so
     * they only describe the dialog currently being built.
     */
    private String mTitle = "";
    private String mContent = "";
    private ConstraintLayout clCloseQuickFreeze;
    private ConstraintLayout clHeightPowerConsumption;
    private ImageView ivHeightPowerConsumption;
    private ImageView ivSettingQuickFreeze;
    /**
     * Key in the default SPUtils store under which setSkip writes true once the user has confirmed
     * this page.
     */
    public static final String TIME_SWITH = "TimeSwitch";
    private ConstraintLayout clMultitasking;
    private ImageView ivMultitasking;
    private ConstraintLayout clSettingNotice;
    private ImageView ivSettingNotice;

    @Override
    public PermissionSettingPresenter createPresenter() {
        return new PermissionSettingPresenter();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // check() runs before showTip so the icons and confirm button already show the current
        // state when a confirmation dialog appears over them.
        check();
        showTip();
    }

    //弹窗
    private void showTip() {
        // The user is back from the settings page, so the guidance overlay left on screen by
        // showFloatPermissionWindow is removed before any dialog is shown.
        if (TellazoApplication.mFloatPermissionDetectView != null) {
            TellazoApplication.mFloatPermissionDetectView.remove();
            TellazoApplication.mFloatPermissionDetectView = null;
        }
        switch (mResultPermissionType) {
            case 1:
                // Each case returns without a dialog when PermissionUtil already reports the
                // setting as done. For example, a tap on the self-start row sets type 1, and on
                // return no dialog appears if isAutoStartUp is true.
                if (PermissionUtil.isAutoStartUp) return;
                mTitle = "自启动权限";
                mContent = "是否已成功设置自启动权限？";
                showSureDialog();
                break;
            case 2:
                if (PermissionUtil.mIsPowerOptimization) return;
                mTitle = "高耗电优化";
                mContent = "是否已开启高耗电优化？";
                showSureDialog();
                break;
            case 3:
                if (PermissionUtil.mIsQuickFreeze) return;
                mTitle = "应用速冻";
                mContent = "是否已关闭“倍知守护”自动速冻开关？";
                showSureDialog();
                break;
            case 0:
                break;
            default:
                break;
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission_setting;
    }

    @Override
    protected void initComponents() {
        addSindleTitleBar(getString(R.string.permission_setting));
        LauncherManager.getInstance().setInterceptSystemSetting(false);
        LauncherManager.getInstance().changeExitState(true);
        // One ClickAction instance serves every row and tells them apart by view id.
        ClickAction Action = new ClickAction();
        clActivateDeviceManager = findViewById(R.id.cl_activate_device_manager);
        ivActivateDeviceManager = findViewById(R.id.iv_activate_device_manager);

        clClosePower = findViewById(R.id.cl_close_power);
        ivClosePower = findViewById(R.id.iv_close_power);

        clOpenApplicationPermission = findViewById(R.id.cl_open_application_permission);
        ivOpenApplicationPermission = findViewById(R.id.iv_open_application_permission);

        clCloseUsbTest = findViewById(R.id.cl_close_usb_test);
        ivCloseUsbTest = findViewById(R.id.iv_close_usb_test);

        clSelfStartingPermissions = findViewById(R.id.cl_self_starting_permissions);
        ivSelfStartingPermissions = findViewById(R.id.iv_self_starting_permissions);

        clOpenNotificationListener = findViewById(R.id.cl_open_notification_listener);
        ivOpenNotificationListener = findViewById(R.id.iv_open_notification_listener);

        clSettingDefaultLauncher = findViewById(R.id.cl_setting_launcher);
        ivSettingDefaultLauncher = findViewById(R.id.iv_setting_launcher);

        clPowerConsumptionProtection = findViewById(R.id.cl_power_consumption_protection);
        ivPowerConsumptionProtection = findViewById(R.id.iv_power_consumption_protection);

        clCloseQuickFreeze = findViewById(R.id.cl_apply_quick_freeze);
        ivSettingQuickFreeze = findViewById(R.id.iv_apply_quick_freeze);

        clMultitasking = findViewById(R.id.cl_multitasking);
        ivMultitasking = findViewById(R.id.iv_multitasking);

        clHeightPowerConsumption = findViewById(R.id.cl_height_power_consumption);
        ivHeightPowerConsumption = findViewById(R.id.iv_height_power_consumption);

        clSettingNotice = findViewById(R.id.cl_setting_notice);
        ivSettingNotice = findViewById(R.id.iv_setting_notice);
        buttonConfirm = findViewById(R.id.button_confirm);

        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is reachable only while check() has enabled it, so this runs only
                // after the required rows pass.
                mPresenter.addTimeSwitch();
            }
        });
        clActivateDeviceManager.setOnClickListener(Action);
        clClosePower.setOnClickListener(Action);
        clOpenApplicationPermission.setOnClickListener(Action);
        clCloseUsbTest.setOnClickListener(Action);
        clOpenNotificationListener.setOnClickListener(Action);
        clSettingDefaultLauncher.setOnClickListener(Action);
        clSelfStartingPermissions.setOnClickListener(Action);
        ivPowerConsumptionProtection.setOnClickListener(Action);
        clCloseQuickFreeze.setOnClickListener(Action);
        clPowerConsumptionProtection.setOnClickListener(Action);
        clHeightPowerConsumption.setOnClickListener(Action);
        clSettingNotice.setOnClickListener(Action);
        // Runs after all views are bound because it changes the visibility of rows found above.
        brandAdapter();
    }


    /**
     * The local ints act as pass flags (0 fails, 1 passes) and feed only the confirm-button
     * decision at the end. The quick-freeze and notice rows update their icons but never affect
     * the button.
     */
    private void check() {
        int activateDeviceManager = 0;
        int closePower = 0;
        int applicationPermission = 0;//数据统计权限
        int closeUsbTest = 0;
        int notification = 0;//通知监听
        int settingDefaultLauncher = 0;
        int heightPowerConsumption = 0;
        int selfStartingPermissions = 0;

        if (PermissionUtil.checkDeviceAdminPermission(this)) {
            activateDeviceManager = 1;
            openFailTick(ivActivateDeviceManager);
        } else {
            openFailure(ivActivateDeviceManager);
        }
        if (PermissionUtil.checkBatteryOptimize(this)) {
            closePower = 1;
            openFailTick(ivClosePower);
        } else {
            openFailure(ivClosePower);
        }
        if (PermissionUtil.checkHeightPowerConsumption(this)) {
            heightPowerConsumption = 1;
            openFailTick(ivHeightPowerConsumption);
        } else {
            openFailure(ivHeightPowerConsumption);
        }
        if (PermissionUtil.checkAutoStartUp(this)) {
            selfStartingPermissions = 1;
            openFailTick(ivSelfStartingPermissions);
        } else {
            openFailure(ivSelfStartingPermissions);
        }
        if (PermissionUtil.checkAppUsagePermission(this)) {
            applicationPermission = 1;
            openFailTick(ivOpenApplicationPermission);
        } else {
            openFailure(ivOpenApplicationPermission);
        }
        // This row is inverted: it passes when ADB is not enabled.
        if (!PermissionUtil.enAbleADB(this)) {

            closeUsbTest = 1;
            openFailTick(ivCloseUsbTest);
        } else {
            openFailure(ivCloseUsbTest);
        }
        if (PermissionUtil.isNotificationListenersEnabled(this)) {
            notification = 1;
            openFailTick(ivOpenNotificationListener);
        } else {
            openFailure(ivOpenNotificationListener);
        }
        if (PermissionUtil.isDefaultHome(this)) {
            settingDefaultLauncher = 1;
            openFailTick(ivSettingDefaultLauncher);
        } else {
            openFailure(ivSettingDefaultLauncher);
        }
        if (PermissionUtil.checkQuickFreeze(this)) {
            openFailTick(ivSettingQuickFreeze);
        } else {
            openFailure(ivSettingQuickFreeze);
        }

        // Only a return value of exactly 1 counts as enabled. On any other value the notice row is
        // also made visible, and nothing here hides it again once notifications are on.
        if (JPushInterface.isNotificationEnabled(TellazoApplication.getContext().getApplicationContext()) == 1) {
            openFailTick(ivSettingNotice);
        } else {
            openFailure(ivSettingNotice);
            clSettingNotice.setVisibility(View.VISIBLE);
        }

        // The required set depends on the device. Where isVIVO() is true, high power consumption
        // and self-start are required and the default launcher is not. Everywhere else the default
        // launcher is required and those two are not. For example, on a non-VIVO device with
        // everything granted except self-start, the button is still enabled.
        if (SystemUtils.isVIVO()) {
            buttonConfirm.setEnabled(activateDeviceManager != 0 && closePower != 0 && applicationPermission != 0 && closeUsbTest != 0 && notification != 0 && heightPowerConsumption != 0 && selfStartingPermissions != 0);
        } else {
            buttonConfirm.setEnabled(activateDeviceManager != 0 && closePower != 0 && applicationPermission != 0 && closeUsbTest != 0 && notification != 0 && settingDefaultLauncher != 0);

        }

    }

    /**
     * Marks a row as failing by swapping its icon. The row's visibility is left unchanged.
     */
    private void openFailure(ImageView imageView) {
        imageView.setImageResource(R.mipmap.ic_failure);
    }

    /**
     * Marks a row as passing by swapping its icon to the tick.
     */
    private void openFailTick(ImageView imageViewTick) {
        imageViewTick.setImageResource(R.mipmap.ic_tick);
    }


    class ClickAction implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Resetting to 0 first means rows that need no confirmation clear any dialog still
            // pending from an earlier tap.
            mResultPermissionType = 0;
            switch (v.getId()) {
                case R.id.cl_activate_device_manager:
                    PermissionUtil.gotoDeviceAdminPermissionSetting(PermissionSettingActivity.this);
                    break;
                case R.id.cl_close_power:
                    PermissionUtil.gotoBatteryOptimize(PermissionSettingActivity.this);
                    break;
                case R.id.cl_open_application_permission:
                    PermissionUtil.gotoAppUsagePermission(PermissionSettingActivity.this);
                    break;
                case R.id.cl_close_usb_test:
                    PermissionUtil.gotoDeveloperChoice(PermissionSettingActivity.this);
                    break;
                case R.id.cl_self_starting_permissions:
                    mResultPermissionType = 1;
                    // On a device whose Build.DISPLAY equals this one fixed string, plain-text
                    // two-step guidance is shown. The method then returns so the later branches do
                    // not replace that overlay.
                    if (Build.DISPLAY.equals("PAFM00_11_F.12")) {
                        showFloatPermissionWindow("1、直接搜索自启动，并打开“倍知守-孩子端”开关\n" +
                                "2、找到“应用管理”+“自启动管理”并打开“倍知守-孩子端”开关");
                        PermissionUtil.jumpStartInterface(PermissionSettingActivity.this);
                        return;
                    }
                    if (SystemUtils.isVIVO()) {
                        // These messages carry HTML-style markup (big, font color, br), while the
                        // first branch uses newlines. Either way the string goes to the overlay
                        // unchanged.
                        showFloatPermissionWindow("1、点击<big><font color='#FFC537'>权限</font></big>" +
                                "<br/>2、点击<big><font color='#FFC537' >单项权限设置</font></big>" +
                                "<br/>3、开启<big><font color='#FFC537'>自启动</font></big>");
                        PermissionUtil.jumpStartInterface(PermissionSettingActivity.this);
                        return;
                    }
                    showFloatPermissionWindow("1、请找到<big><font color='#FFC537'>自启动权限</font></big>并打开它" +
                            "<br/>2、如果找不到可以在设置主页搜索<big><font color='#FFC537' >自启动</font></big>" +
                            "<br/>");
                    PermissionUtil.jumpStartInterface(PermissionSettingActivity.this);
                    break;
                case R.id.cl_setting_launcher:
                    PermissionUtil.setDefaultL(PermissionSettingActivity.this);
                    break;
                case R.id.cl_power_consumption_protection:
                    // This row leaves mResultPermissionType at 0, so no confirmation dialog
                    // follows on return.
                    showFloatPermissionWindow("在“耗电保护中”找到“倍知守护孩子端”选择允许后台运行");
                    PermissionUtil.jumpStartInterface(PermissionSettingActivity.this);
                    break;
                case R.id.cl_apply_quick_freeze:
                    mResultPermissionType = 3;
                    showFloatPermissionWindow("1、滑动页面找到<big><font color='#FFC537'>电池</font></big>" +
                            "<br/>2、点击<big><font color='#FFC537' >应用速冻</font></big>并找到<big><font color='#FFC537' >倍知守护孩子端</font></big>" +
                            "<br/>3、关闭<big><font color='#FFC537'>自动速冻开关</font></big>");
                    // Quick freeze opens the general system settings through jumpSystemSettings,
                    // since the guidance walks the user to the battery page from there.
                    PermissionUtil.jumpSystemSettings(PermissionSettingActivity.this);
                    break;
                case R.id.cl_height_power_consumption:
                    mResultPermissionType = 2;
                    showFloatPermissionWindow("1、滑动页面找到<big><font color='#FFC537'>电池</font></big>" +
                            "<br/>2、点击<big><font color='#FFC537' >后台高耗电</font></big>并找到<big><font color='#FFC537' >倍知守护孩子端</font></big>" +
                            "<br/>3、开启<big><font color='#FFC537'>倍知守护孩子端</font></big>");
                    PermissionUtil.jumpHeightPowerConsumption(PermissionSettingActivity.this);
                    break;
                case R.id.cl_open_notification_listener:
                    PermissionUtil.goToNotificationAccessSetting(PermissionSettingActivity.this);
                    break;
                case R.id.cl_setting_notice:
                    // The notification settings are opened with the application context rather
                    // than this activity.
                    JPushInterface.goToAppNotificationSettings(TellazoApplication.getContext().getApplicationContext());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The overlay lives in a static field on TellazoApplication, so at most one exists app-wide.
     * The previous one is removed before a new one is created so they never stack.
     */
    private synchronized void showFloatPermissionWindow(String errorMsg) {
        if (TellazoApplication.mFloatPermissionDetectView != null) {
            TellazoApplication.mFloatPermissionDetectView.remove();
            TellazoApplication.mFloatPermissionDetectView = null;
        }
        TellazoApplication.mFloatPermissionDetectView = new FloatPermissionDetectView(this, errorMsg);
        TellazoApplication.mFloatPermissionDetectView.show();
    }

    /**
     * Same replace-before-create pattern as the overlay above, but the view is kept in an instance
     * field and built with the application context.
     */
    private synchronized void showFloatTipWindow(String errorMsg) {
        if (mTipImportantDialogView != null) {
            mTipImportantDialogView.remove();
            mTipImportantDialogView = null;
        }
        mTipImportantDialogView = new TipImportantDialogView(getApplicationContext(), errorMsg);
        mTipImportantDialogView.show();
    }

    @Override
    public void setSkip() {
        // Overlays and the LauncherManager toast are cleared first so none stays on screen after
        // this page is left.
        closeWindow();
        //启动主service
        if (!WindowPermissionCheck.isServiceRunning(this, TaskService.class.getName())) {
            startService(new Intent(this, TaskService.class));

        }
        // Where isSAMSUNG() is true and the app is not the default home, the page stays open. It
        // shows the tip overlay and then calls jumpStartInterface and setDefaultL in that order.
        // MainActivity is reached only once the app is the default home.
        if (SystemUtils.isSAMSUNG()) {
            if (!Utils.isDefaultHome(this)) {
                showFloatTipWindow("为使倍知软件正常运行，\n请选择 “倍知守护孩子端” 为主屏幕应用\n" +
                        "并设为“始终”");

                PermissionUtil.jumpStartInterface(this);
                PermissionUtil.setDefaultL(this);
            } else {
                ActivityUtils.startActivity(MainActivity.class);
                finish();
            }
        } else {
            ActivityUtils.startActivity(MainActivity.class);
            finish();
        }
        // The flag is written on every path, including the one where this activity stays open
        // waiting for the home-app choice.
        SPUtils.getInstance().put(TIME_SWITH, true);

    }


    //确认是否已设置成功
    private void showSureDialog() {
        // A new builder is made on each call, so the dialog always shows the mTitle and mContent
        // set by showTip just before.
        mBuilder = new AlertDialog.Builder(PermissionSettingActivity.this)
                .setTitle(mTitle)
                .setMessage(mContent)
                .setPositiveButton("设置成功", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The type is read when the button is pressed, not when the dialog was
                        // built. After the result is recorded, check() refreshes the icons and the
                        // confirm button.
                        switch (mResultPermissionType) {
                            case 1:
                                PermissionUtil.putAutoStartUp(PermissionSettingActivity.this);
                                break;
                            case 2:
                                PermissionUtil.putHeightPowerConsumption(PermissionSettingActivity.this);
                                break;
                            case 3:
                                PermissionUtil.putQuickFreeze(PermissionSettingActivity.this);
                                break;
                            case 0:
                            default:
                                break;

                        }
                        check();

                    }
                }).setNegativeButton("还没有", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is recorded here. The next onResume with the same pending type
                        // asks again, unless the flag showTip reads has become true by then.
                        dialog.dismiss();
                    }
                });
        mBuilder.create().show();
    }

    /**
     * The two brand checks are independent. When isOPPO() is true, the quick-freeze row is shown
     * and the launcher row is hidden. When isVIVO() is true, the launcher row is hidden and the
     * high-power row is shown. Other devices keep the layout's defaults.
     */
    private void brandAdapter() {
        if (SystemUtils.isOPPO()) {
            clCloseQuickFreeze.setVisibility(View.VISIBLE);
            clSettingDefaultLauncher.setVisibility(View.GONE);
        }
        if (SystemUtils.isVIVO()) {
            clSettingDefaultLauncher.setVisibility(View.GONE);
            clHeightPowerConsumption.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The overlay lives in a static field and can outlive this activity, so it is torn down
        // here as well as in setSkip.
        closeWindow();
    }

    /**
     * Tears down three things: the shared overlay, the tip view and LauncherManager.mKToast. Each
     * is null-checked and then set to null, so a second call, such as onDestroy after setSkip,
     * does nothing.
     */
    private void closeWindow() {
        if (TellazoApplication.mFloatPermissionDetectView != null) {
            TellazoApplication.mFloatPermissionDetectView.remove();
            TellazoApplication.mFloatPermissionDetectView = null;
        }
        if (mTipImportantDialogView != null) {
            mTipImportantDialogView.remove();
            mTipImportantDialogView = null;
        }

        if (LauncherManager.mKToast != null) {
            LauncherManager.mKToast.dismiss();
            LauncherManager.mKToast = null;
        }
    }
}
