/*
 * Fetches the user's app center categories and hands the returned data to refreshCategory on the
 * view. The loading dialog is closed on both outcomes. A failure shows nothing else and leaves the
 * view as it was.
 */
package cn.tellazo.user.mvp.presenter

import api.UserServiceFactory
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.user.mvp.view.ApplicationStatusView
import io.reactivex.rxkotlin.subscribeBy

class ApplicationStatusPresenter : BasePresenter<ApplicationStatusView>() {
    public fun fetchApplicationCategory() {
        proxyView.showLoadingDialog()
        UserServiceFactory.getUserAppCenter().subscribeBy(onNext = {
            proxyView.dismissLoadingDialog()
            proxyView.refreshCategory(it.data)
        }, onError = {
            proxyView.dismissLoadingDialog()
        })
    }
}
