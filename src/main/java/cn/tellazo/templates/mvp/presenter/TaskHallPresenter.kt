/*
 * Loads the task hall list page by page together with category info. Callers set num (the page,
 * starting at 1) and status before calling getTaskHallList, which asks for 20 items per page. Only
 * page 1 opens the loading dialog. The list and category requests run independently, and each of
 * their callbacks dismisses the dialog.
 */
package cn.tellazo.templates.mvp.presenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshchild.api.TaskServiceFactory
import cn.tellazo.bzshchild.entity.TaskListEntity
import cn.tellazo.bzshchild.mvp.view.TaskHallView
import io.reactivex.rxkotlin.subscribeBy
import java.util.ArrayList

class TaskHallPresenter : BasePresenter<TaskHallView>() {
    var num = 1
    var status : String = ""

    fun getTaskHallList(){
        if (num == 1) {
            proxyView.showLoadingDialog()
        }

        TaskServiceFactory.getKidTakeList(status,num,20).subscribeBy(onError = {
            proxyView.dismissLoadingDialog()
            proxyView.setDataList(ArrayList<TaskListEntity>())
            val exceptionHandle = ExceptionHandle.handleException(it)
            ToastUtils.showShort(exceptionHandle.msg)
        }, onNext = {
            proxyView.dismissLoadingDialog()
            proxyView.setDataList(it.data)
        })
        TaskServiceFactory.getTakeCategoryInfo().subscribeBy(onError = {
            proxyView.dismissLoadingDialog()
            val exceptionHandle = ExceptionHandle.handleException(it)
            ToastUtils.showShort(exceptionHandle.msg)
        }, onNext = {
            proxyView.dismissLoadingDialog()
            proxyView.setDataNumber(it)
        })
    }
}
