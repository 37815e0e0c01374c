/*
 * Validates and saves a nickname, then closes the top activity. With no logged-in user, the name
 * is only posted on UserProfileBus.UPDATE_NICKNAME. Otherwise editInfo is sent to the server. Only
 * on success is the cached user info changed, the "updateUser" event posted and the screen closed.
 */
package cn.tellazo.user.mvp.presenter

import api.UserServiceFactory

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.bus.UserProfileBus
import cn.tellazo.user.mvp.view.UserModifyNickNameView

import com.donkingliang.imageselector.utils.StringUtils

import io.reactivex.rxkotlin.subscribeBy

class UserModifyNickNamePresenter : BasePresenter<UserModifyNickNameView>() {

    fun doModify(nickName: String) {
        // An empty name stops here with a toast, before any request or bus event.
        if (StringUtils.isEmptyString(nickName)) {
            ToastUtils.showShort("昵称不能为空!")
            return
        }

        // A child not yet created (ChildProfileActivity) has no account to edit: hand the name back.
        if (!DKUserManager.isLogined()) {
            LiveDataBus.get().with(UserProfileBus.UPDATE_NICKNAME, String::class.java).postValue(nickName)
            ActivityUtils.getTopActivity().finish()
            return
        }

        // This cached object is changed in place and saved back only after the server accepts the
        // name.
        val userInfo = DKUserManager.getUserInfo()

        this.getProxyView().showLoadingDialog()
        // The current avatar is sent unchanged, because editInfo takes both fields.
        val api = UserServiceFactory.editInfo(userInfo.avatar, nickName)
        api.subscribeBy(onError = {
            this.getProxyView().dismissLoadingDialog()
            val exception = ExceptionHandle.handleException(it)
            ToastUtils.showShort(exception.msg)
        }, onNext = {
            this.getProxyView().dismissLoadingDialog()
            ToastUtils.showShort("修改成功")
            userInfo.name = nickName
            DKUserManager.updateUserInfo(userInfo)
            LiveDataBus.get()
                    .with("updateUser",String::class.java)
                    .postValue("updateName")
            ActivityUtils.getTopActivity().finish()
        })
    }
}
