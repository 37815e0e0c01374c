/*
 * Renders one app row with its name and icon, and wires the uninstall button to a confirmation
 * dialog that starts a system uninstall of the package. If the user is logged in, lock is "1" and
 * the row's name equals this app's own name, the tap shows a toast instead.
 */
package cn.tellazo.basiclib.setting.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.R
import cn.tellazo.basiclib.pojo.user.UserAppBean
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.GlideUtils
import cn.tellazo.basiclib.util.Logger
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.basiclib.widget.dialog.CustomDialog
import com.blankj.utilcode.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ProgrammManagerItemAdapter(layoutResId:Int) : BaseQuickAdapter<UserAppBean.AppInfo, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: UserAppBean.AppInfo) {
        helper.setText(R.id.tv_app_name,item.mAppName)
        GlideUtils.loadImage(context, GlideUtils.addHeaderUrl(item.mAppIcon), helper.getView<ImageView>(R.id.iv_app_icon))
        helper.getView<TextView>(R.id.tv_uninstall).setOnClickListener {
            if (DKUserManager.isLogined()) {
                Logger.e("${DKUserManager.getUserInfo().lock} -----${item.mAppName}-----${AppUtils.getAppName()}")
                // The check matches on display name, not mPackageName, and it is skipped entirely
                // when no user is logged in.
                if (DKUserManager.getUserInfo().lock== "1" && item.mAppName == AppUtils.getAppName()) {
                    ToastUtils.showShort("如需卸载请联系家长关闭防止卸载")
                    return@setOnClickListener
                }
            }


            // The dialog attaches to the top activity and reuses the drawable already loaded into
            // this row's icon view.
            val dialog=CustomDialog.Builder(ActivityUtils.getTopActivity())
                    .view(R.layout.dialog_uninstall)
                    .setDrawable(R.id.iv_app_icon, helper.getView<ImageView>(R.id.iv_app_icon).drawable)
                    .setText(R.id.dismiss, "取消")
                    .setText(R.id.deter, "卸载")
                    .setText(R.id.tv_tips, item.mAppName)
                    .setTextColor(R.id.deter,R.color.color00B24C)
                    .build()
            dialog.addViewOnclick(R.id.dismiss, View.OnClickListener {
                dialog.dismiss()
            })
            // Confirm closes the dialog, then passes mPackageName to AppUtils.uninstallApp; the
            // presenter's deleteApp is not called here.
            dialog.addViewOnclick(R.id.deter, View.OnClickListener {
                dialog.dismiss()
                AppUtils.uninstallApp(item.mPackageName)
            })
            dialog.show()

        }
    }
}
