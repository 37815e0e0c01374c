/*
 * On click, requests storage permission through PermissionUtils, passing the activity's doBind as
 * the callback.
 */
package cn.tellazo.user.ui

import android.view.View

import cn.tellazo.user.utils.cn.tellazo.basiclib.PermissionUtils

class StoragePermissionClickListener(private val activity: ChildProfileActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        PermissionUtils.storagePermission {
            activity.doBind()
        }
    }
}
