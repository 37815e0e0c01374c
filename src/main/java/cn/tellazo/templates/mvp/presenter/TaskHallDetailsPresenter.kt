/*
 * Fetches one task's details by uuid and passes the response data to the view, with a loading
 * dialog shown while the request runs.
 */
package cn.tellazo.templates.mvp.presenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshchild.api.TaskServiceFactory
import cn.tellazo.bzshchild.mvp.view.TaskHallDetailsView
import io.reactivex.rxkotlin.subscribeBy

class TaskHallDetailsPresenter : BasePresenter<TaskHallDetailsView>() {

    fun getTakeDetail(uuid:String){
        proxyView.showLoadingDialog()

        // Both callbacks dismiss the dialog first; on error, ExceptionHandle turns the throwable
        // into a message that is shown as a toast and never reaches the view.
        TaskServiceFactory.getTakeDetail(uuid).subscribeBy(onError = {
            proxyView.dismissLoadingDialog()
            val exceptionHandle = ExceptionHandle.handleException(it)
            ToastUtils.showShort(exceptionHandle.msg)
        }, onNext = {
            proxyView.dismissLoadingDialog()
            proxyView.setData(it.data)
        })
    }
}
