/*
 * Loads the user's app list and sends uninstall requests through UserServiceFactory. Each call
 * shows the view's loading dialog first and dismisses it in both the error and next callbacks.
 * Errors pass through ExceptionHandle and appear as a short toast.
 */
package cn.tellazo.basiclib.setting

import api.UserServiceFactory
import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ToastUtils
import io.reactivex.rxkotlin.subscribeBy

/**
 * @description 程序管理presenter
 */
class ProgrammManagerPresenter : BasePresenter<ProgrammManagerView>() {
    fun getDataList() {
        proxyView.showLoadingDialog()
        UserServiceFactory.getUserAppCenter().subscribeBy(onError = {
            proxyView.dismissLoadingDialog()
            val error = ExceptionHandle.handleException(it)
            ToastUtils.showShort(error.msg)
        }, onNext = {
            proxyView.dismissLoadingDialog()
            proxyView.setData(it.data)
        })
    }

    /**
     * 卸载接口
     */
    fun deleteApp(packageName: String) {
        proxyView.showLoadingDialog()
        // Two identifiers are read from the stored user info and sent with the package name. On
        // success the dialog is only dismissed; nothing here reloads the list or calls refresh.
        UserServiceFactory.deleteApp(DKUserManager.getUserInfo().userUUID, DKUserManager.getUserInfo().uuid, packageName).subscribeBy(onError = {
            proxyView.dismissLoadingDialog()
            val error = ExceptionHandle.handleException(it)
            ToastUtils.showShort(error.msg)
        }, onNext = {
            proxyView.dismissLoadingDialog()
        })
    }
}
