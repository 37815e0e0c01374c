/*
 * Runs a keyword search over either tasks or wishes, chosen by type, and redeems a wish from the
 * results. Callers set type, keyword and num before calling search. Only page 1 opens the loading
 * dialog, and each callback closes it. Task results and wish results go to different view setters,
 * and both requests use an empty first filter.
 */
package cn.tellazo.bzshchild.mvp.presenter

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.Logger
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshchild.api.TaskServiceFactory
import cn.tellazo.bzshchild.api.WishServiceFactory
import cn.tellazo.bzshchild.mvp.view.WishListSearchView

import io.reactivex.rxkotlin.subscribeBy

class WishListSearchPresenter : BasePresenter<WishListSearchView>(){
    /**类型;1-任务，2-愿望*/
    var type = ""

    /**
     * Page number sent with a fixed page size of 10.
     */
    var num = 1

    /**
     * Passed as the last argument of both list requests; it is empty by default.
     */
    var keyword = ""

    fun search() {
        if (num == 1) {
            proxyView.showLoadingDialog()
        }
        // Only the exact string "1" selects tasks. Any other value, including the empty default or
        // "2", searches wishes.
        if (type == "1") {
            TaskServiceFactory.getKidTakeList("", num, 10, keyword)
                .subscribeBy(onError = {
                    proxyView.dismissLoadingDialog()
                    ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
                }, onNext = {
                    proxyView.dismissLoadingDialog()
                    proxyView.setTaskHallListData(it.data)
                })
        } else {
            // Unlike the task branch, a failure here is logged before the toast. The view's list
            // is not reset on error in either branch.
            WishServiceFactory.getKidWish("", num, 10,keyword)
                .subscribeBy(onError = {
                    proxyView.dismissLoadingDialog()
                    Logger.e(it.message)
                    ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
                }, onNext = {
                    proxyView.dismissLoadingDialog()
                    proxyView.setWishListData(it.data)
                })
        }
    }

    /**
     * 兑换
     */
    fun exchange(uuid: String) {
        proxyView.showLoadingDialog()
        // On success the toast names the relation of the current user from DKUserManager, and then
        // the view reloads.
        WishServiceFactory.exchange(uuid).subscribeBy(onError = {
            proxyView.dismissLoadingDialog()
            ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
        }, onNext = {
            proxyView.dismissLoadingDialog()
            val user = DKUserManager.getUserInfo()
            ToastUtils.showShort("兑换成功啦，快去找${user.relation}实现愿望吧 ")
            proxyView.refresh()
        })
    }

}
