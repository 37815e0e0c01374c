/*
 * Fetches and clears the search history of a given type, opening a loading dialog that both the
 * success path and the error path close. An error only shows a toast. On success the view either
 * receives the list or is told that the history was deleted.
 */
package cn.tellazo.bzshchild.mvp.presenter

import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshchild.api.TaskServiceFactory
import cn.tellazo.bzshchild.mvp.view.WishListSearchHistoryView

import io.reactivex.rxkotlin.subscribeBy

class WishListSearchHistoryPresenter : BasePresenter<WishListSearchHistoryView>() {
    fun getHistoryList(type: String) {
        proxyView.showLoadingDialog()
        // The type is passed straight to serchList, so the caller decides which history is meant.
        TaskServiceFactory.serchList(type)
            .subscribeBy(
                onError = {
                    proxyView.dismissLoadingDialog()
                    ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
                },
                onNext = {
                    proxyView.dismissLoadingDialog()
                    proxyView.setData(it.data)
                }
            )
    }

    fun deleteSearchHistory(type: String){
        proxyView.showLoadingDialog()
        // The view clears its history only after the server confirms the delete. On error it keeps
        // showing what it has.
        TaskServiceFactory.deleteHistory(type)
            .subscribeBy(
                onError = {
                    proxyView.dismissLoadingDialog()
                    ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
                },
                onNext = {
                    proxyView.dismissLoadingDialog()
                    proxyView.deleteHistory()
                }
            )
    }
}
