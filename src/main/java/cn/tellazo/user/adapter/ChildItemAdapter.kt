/*
 * Lists child accounts, where an entry with an empty uuid acts as an add button. Tapping the add
 * entry opens the child profile screen with the adapter's uuid and type "1", then closes
 * ChildListActivity. Tapping a real child calls refreshDevice with that child's uuid. On success
 * it stores the returned tokens and kid info in DKUserManager, initialises messaging, closes the
 * list and opens another screen; on failure it shows a toast.
 */
package cn.tellazo.user.adapter

import android.widget.ImageView

import api.UserServiceFactory

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.api.user.ChildLisetResponse
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.pojo.UserResponseBody
import cn.tellazo.basiclib.util.GlideUtils
import cn.tellazo.user.R
import cn.tellazo.user.ui.ChildListActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import io.reactivex.rxkotlin.subscribeBy

/**
 * uuid belongs to the whole adapter and is sent to the profile screen; it is separate from each
 * item's uuid.
 */
class ChildItemAdapter(resId: Int, var uuid: String) : BaseQuickAdapter<ChildLisetResponse, BaseViewHolder>(resId) {
    override fun convert(helper: BaseViewHolder, item: ChildLisetResponse) {
        if (item == null) {
            return
        }
        helper.itemView.setOnClickListener {
            if (StringUtils.isEmpty(item.uuid)) {
                //添加孩子端
                ARouter.getInstance().build("/user/ChildProfileActivity").withString("uuid", uuid).withString("type", "1").navigation()
                ActivityUtils.finishActivity(ChildListActivity::class.java)
            } else {
                doLogin(item.uuid)
            }
        }

        //添加子账户
        if (StringUtils.isEmpty(item.uuid)) {
            helper.setVisible(R.id.iv_add, true)
            helper.setGone(R.id.iv_avatar, true)
            helper.setText(R.id.tv_name, "添加孩子端")
            return
        }
        GlideUtils.loadCircleImage(context, item.avatar, helper.getView<ImageView>(R.id.iv_avatar))
        helper.setVisible(R.id.iv_avatar, true)
        helper.setGone(R.id.iv_add, true)
        helper.setText(R.id.tv_name, item.name)

    }


    /**
     * 使用刷新接口刷新设备
     */
    private fun doLogin(uuid: String) {
        val observable = UserServiceFactory.refreshDevice(uuid)
        // The three token fields are copied into a new TokenBean before the user info and
        // messaging are updated. Any error is converted by ExceptionHandle into a message for the
        // toast.
        observable.subscribeBy(
                onError = { e ->
                    var error = ExceptionHandle.handleException(e)
                    ToastUtils.showShort(error.msg)
                },
                onNext = {
                    var info = UserResponseBody.TokenBean()
                    info.accessToken = it.info.accessToken
                    info.expiryTime = it.info.expiryTime
                    info.refreshToken = it.info.refreshToken
                    DKUserManager.updateUserToken(info)
                    DKUserManager.updateUserInfo(it.info.kidInfo)
                    DKUserManager.initMessage()
                    ActivityUtils.finishActivity(ChildListActivity::class.java)
                    ARouter.getInstance().build("/app/ShowOtherApplicationTopActivity").navigation()
                }
        )
    }
}
