/*
 * Sends one addTimeSwitch request on behalf of a PermissionSettingView. The loading dialog is
 * shown first and dismissed in both callbacks. A failure becomes a short toast of the
 * ExceptionHandle message. Success only calls setSkip on the view, and nothing from the response
 * is passed on.
 */
package cn.tellazo.bzshchild.mvp.presenter

import api.UserServiceFactory

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshchild.mvp.view.PermissionSettingView

import io.reactivex.rxkotlin.subscribeBy

class PermissionSettingPresenter : BasePresenter<PermissionSettingView>() {
    fun addTimeSwitch() {
        proxyView.showLoadingDialog()
        UserServiceFactory.addTimeSwitch().subscribeBy(
            onError = {
                proxyView.dismissLoadingDialog()
                val exceptionEntity = ExceptionHandle.handleException(it)
                ToastUtils.showShort(exceptionEntity.msg)
            },
            onNext = {
                proxyView.dismissLoadingDialog()
                proxyView.setSkip()
            }
        )
    }
}
