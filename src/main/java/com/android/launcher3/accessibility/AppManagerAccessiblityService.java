/*
 * Watches accessibility events and, when a window comes to the front, sends the user back to the
 * launcher home in these cases: the package is locked, unclassified or has no management entry, or
 * it is the system settings app while settings interception is on. Every rule is read from the
 * LauncherManager singleton, and each redirect goes through backHome with a dialog type.
 * Window-list changes are only logged.
 */
package com.android.launcher3.accessibility;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.android.launcher3.manager.ColumnDef;
import com.android.launcher3.manager.Constants;
import com.android.launcher3.manager.LauncherManager;
import com.android.launcher3.manager.ManagementInfo;
import com.android.launcher3.model.ConfigManager;
import com.android.launcher3.util.Logger;
import com.android.launcher3.util.PermissionUtil;

/**
 * 监听窗口变化，通过包名判断应用是否是禁止使用应用
 */
@Deprecated
public class AppManagerAccessiblityService extends AccessibilityService {
    private static final String TAG = "AppManagerAccessiblityService";

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        Logger.e(TAG, "onServiceConnected\t");
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Nothing is checked while checkPermissionOpen returns true for the usage-stats
        // permission; the rules below run only when it returns false.
        if (PermissionUtil.checkPermissionOpen(this, Manifest.permission.PACKAGE_USAGE_STATS)) {
            return;
        }

        switch (event.getEventType()) {
            case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:

                Logger.e(TAG, event.toString());
                // Some window events carry no package name; they cannot be matched to any rule and
                // are ignored.
                if(event.getPackageName() == null)
                {
                    return;
                }
                String packageName = event.getPackageName().toString();
                if (TextUtils.isEmpty(packageName)) packageName = "";

                // The checks below are independent, so one event can lead to more than one
                // backHome call, e.g. an intercepted settings window that also has no management
                // entry.
                if (LauncherManager.getInstance().isInterceptSystemSetting()) {
                    if (packageName.contains(Constants.SYSTEM_SETTING_APP)) {
                        backHome(-1);
                    }
                }
                // A null result means the package has no management entry, and the else branch
                // handles it like an unclassified app.
                ManagementInfo manageAppInfo = LauncherManager.getInstance().getManageAppInfo(packageName);
                // 判断是否受控制的app,如果是给出权限判断
                if (manageAppInfo != null) {
                    if (manageAppInfo.getLock() == ColumnDef.LockApp.LOCKED) {
                        backHome(Constants.DIALOG_TYPE_LOCKED);
                    }
                    manageAppInfo.getLock();
                    // Learning and game-lock apps are let through here; only the unclassified use
                    // type sends the user home.
                    switch (manageAppInfo.getUseType()) {
                        case ColumnDef.AppUseType.LEARN_TYPE:
                            break;
                        case ColumnDef.AppUseType.GAME_LOCK_TYPE:
                            break;
                        case ColumnDef.AppUseType.UNCLASS_TYPE:
                            backHome(Constants.DIALOG_TYPE_APP_UNCLASS);
                            break;
                    }
                } else {
                    backHome(Constants.DIALOG_TYPE_APP_UNCLASS);
                }
                // Outside unlock mode, the forced-lock branch reaches ConfigManager only for
                // packages that are neither safe nor system packages.
                if (LauncherManager.getInstance().getLockScreenMode() != ColumnDef.LockScreen.MODE_UNLOCK) {
                    // 开启了锁屏模式时，判断是否是强制锁屏
                    if (LauncherManager.getInstance().isForceLock()) {
                        if (!LauncherManager.getInstance().isSafePackageName(packageName)
                                && !LauncherManager.getInstance().isSystemPackageName(packageName)) {
                            ConfigManager.getInstance().isLockScreen();
                        }
                    }
                }

                Logger.e(TAG, event.toString());
                break;
            case AccessibilityEvent.TYPE_WINDOWS_CHANGED:

                Logger.e(TAG, event.toString());
                break;
        }
    }

    /**
     * Goes through the launcher manager with the application context; the settings redirect passes
     * -1 and the other callers pass Constants dialog types.
     */
    private void backHome(int type) {
        LauncherManager.getInstance().backLauncherHome(getApplicationContext(), type);
    }

    @Override
    public void onInterrupt() {
        Logger.e(TAG, "onInterrupt");
    }

}
