/*
 * Wraps the system device policy service for one admin component, TestDeviceAdminReceiver. init
 * must run first to look up the service and build the component; after that, isEnabled reports
 * whether that admin is active and checkAndEnableAdmin asks the user to activate it.
 */
package cn.tellazo.bzshchild.manager;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class AdminActiveWrapper {

    DevicePolicyManager dpm;
    ComponentName adminComponent;
    private Activity context = null;

    /**
     * 获取权限管理器
     */
    public void init(Activity activity) {
        context = activity;
        dpm = (DevicePolicyManager) context.getSystemService(
                Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(context, TestDeviceAdminReceiver.class);
    }

    /**
     * 这是否启用了管理员
     * @return true表示启用了管理员，false表示未启用管理员
     */

    public boolean isEnabled() {
        return dpm.isAdminActive(adminComponent);
    }

    /**
     * 检测，并启动管理员
     */
    public void checkAndEnableAdmin() {
        // Only an inactive admin brings up the system activation screen. The result comes back to
        // the stored activity's onActivityResult with request code 0.
        if (!dpm.isAdminActive(adminComponent)) {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "删除设备管理设备");
            context.startActivityForResult(intent, 0);
        }
    }

}
