/*
 * Loads the time mode on each call and hands the result to the view's refreshView. The loading
 * dialog is dismissed on success and on error, and an error shows nothing else.
 */
package cn.tellazo.user.mvp.presenter

import api.UserServiceFactory

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.user.mvp.view.TimeManagerView

import io.reactivex.rxkotlin.subscribeBy

class TimeManagerPresenter : BasePresenter<TimeManagerView>() {

    fun fetchTimeMode() {
        this.getProxyView().showLoadingDialog()
        val api = UserServiceFactory.timeMode()
        api.subscribeBy(onError = {
            this.getProxyView().dismissLoadingDialog()
        }, onNext = {
            this.getProxyView().dismissLoadingDialog()
            this.getProxyView().refreshView(it)
        })
    }

}
