package cn.tellazo.bzshchild.mvp.presenter

import api.HomeServiceFactory
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshchild.mvp.view.SystemNotificationView
import io.reactivex.rxkotlin.subscribeBy

class SystemNotificationPresenter : BasePresenter<SystemNotificationView>() {

    /**
     * Pages start at 1 and advance only after a successful page, as in HelpCenterPresenter.
     */
    private var pageIndex = 1
    private val pageSize = 10

    fun fetchSystemNotification(type: String, isRefresh: Boolean) {
        if (isRefresh) {
            // A refresh starts again from page 1.
            pageIndex = 1
        }
        // The dialog shows for every page and is dismissed on both outcomes.
        proxyView.showLoadingDialog()
        // An error leaves pageIndex as it is, so a retry asks for the same page. An empty page
        // still advances it.
        HomeServiceFactory.notificationList(type, pageIndex, pageSize).subscribeBy(onError = {
            proxyView.dismissLoadingDialog()
            ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
        }, onNext = {
            proxyView.dismissLoadingDialog()
            val list = it.data ?: ArrayList()
            if (isRefresh) {
                proxyView.refreshMessageList(list)
                // the badges follow every reload
                getMessageCount()
            } else {
                proxyView.addMessageList(list)
            }
            pageIndex++
        })
    }

    fun readNotification(uuid: String) {
        // After a notification is marked read, the badges reload so its count drops.
        HomeServiceFactory.readNotification(uuid).subscribeBy(onError = {
            ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
        }, onNext = {
            getMessageCount()
        })
    }

    fun getMessageCount() {
        HomeServiceFactory.notificationCount().subscribeBy(onError = {
            ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
        }, onNext = {
            proxyView.setMessageCount(it)
        })
    }
}
