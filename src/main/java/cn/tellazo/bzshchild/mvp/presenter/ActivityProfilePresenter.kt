/*
 * Fetches one activity's details by uuid for an ActivityProfileView. The view's loading dialog is
 * shown before the request and dismissed in both callbacks. On success the response's data field
 * goes to setData. On error the exception is mapped through ExceptionHandle and its message is
 * shown as a short toast.
 */
package cn.tellazo.bzshchild.mvp.presenter

import api.KidActivityServiceFactory

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.bzshchild.mvp.view.ActivityProfileView

import com.blankj.utilcode.util.ToastUtils

import io.reactivex.rxkotlin.subscribeBy

class ActivityProfilePresenter: BasePresenter<ActivityProfileView>() {
    fun getDetails(uuid: String) {
        proxyView.showLoadingDialog()
        KidActivityServiceFactory.getActivityDetail(uuid).subscribeBy(onError = {
            proxyView.dismissLoadingDialog()
            val exceptionEntity = ExceptionHandle.handleException(it)
            ToastUtils.showShort(exceptionEntity.msg)
        },onNext = {
            proxyView.dismissLoadingDialog()
            proxyView.setData(it.data)
        })
    }
}
