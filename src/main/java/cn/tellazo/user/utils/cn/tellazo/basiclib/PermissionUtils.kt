/*
 * Runs a caller's action only once the camera or storage permission group is held. Each helper
 * checks the group through the blankj PermissionUtils and runs the action at once if it is
 * granted. Otherwise it requests the group and runs the action from the grant callback, or shows a
 * short toast if the request is denied, so the action may run later or never.
 */
package cn.tellazo.user.utils.cn.tellazo.basiclib

import cn.tellazo.basiclib.util.ToastUtils
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils as UtilPermissionUtils

object PermissionUtils {

    /**
     * 相机权限
     */
    fun cameraPermission(method: () -> Unit) {
        // The group constant expands to its permission strings, which are spread into isGranted.
        if (UtilPermissionUtils.isGranted(*PermissionConstants.getPermissions(PermissionConstants.CAMERA))) {
            method()
        } else {
            UtilPermissionUtils.permission(PermissionConstants.CAMERA)
                .callback(object : UtilPermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        // This runs after the user answers the request, not within this call.
                        method()
                    }

                    override fun onDenied() {
                        ToastUtils.showShort("没有相机权限")
                    }
                })
                .request()
        }
    }

    /**
     * 文件读写权限
     */
    fun storagePermission(method: () -> Unit) {
        if (UtilPermissionUtils.isGranted(*PermissionConstants.getPermissions(PermissionConstants.STORAGE))) {
            method()
        } else {
            UtilPermissionUtils.permission(PermissionConstants.STORAGE)
                .callback(object : UtilPermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        method()
                    }

                    override fun onDenied() {
                        // On denial the action is dropped rather than retried.
                        ToastUtils.showShort("没有文件读写权限")
                    }
                })
                .request()
        }
    }
}
