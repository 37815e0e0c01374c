/*
 * Loads a child's wish list page by page, fetches the wish categories alongside it, and redeems a
 * single wish, passing each result or error message to the attached view. Callers set status and
 * num before calling getKidWishList. The first page alone opens the loading dialog, but every
 * callback closes it. After a successful exchange the current user's relation is read for the
 * toast, and then the view is asked to refresh.
 */
package cn.tellazo.bzshchild.mvp.presenter

import android.annotation.SuppressLint

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshchild.api.WishServiceFactory
import cn.tellazo.bzshchild.mvp.view.WishListView

import io.reactivex.rxkotlin.subscribeBy

class WishListPresenter : BasePresenter<WishListView>(){
    /**
     * Filter passed unchanged as the first argument of getKidWish; it is empty by default.
     */
    var status = ""
    /**
     * Page number starting at 1, sent with a fixed page size of 10, so page 2 asks for items 11 to
     * 20.
     */
    var num = 1

    /**
     * 获取兑换列表
     */
    @SuppressLint("CheckResult")
    fun getKidWishList(){
        // Later pages skip the dialog so that the list stays usable while more items load.
        if (num == 1) {
            proxyView.showLoadingDialog()
        }
        // On failure the view still receives an empty list, so it is not left waiting for data.
        WishServiceFactory.getKidWish(status, num, 10)
            .subscribeBy(onError ={
                proxyView.dismissLoadingDialog()
                proxyView.setWishListData(ArrayList())
                ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
            }, onNext ={
                proxyView.dismissLoadingDialog()
                proxyView.setWishListData(it.data)
            })

        // The categories are requested again on every call, later pages included. This request
        // runs beside the list request, and whichever finishes first closes the dialog.
        WishServiceFactory.wishCategoryInfo()
            .subscribeBy(onError ={
                proxyView.dismissLoadingDialog()
                ToastUtils.showShort(ExceptionHandle.handleException(it).msg)
            }, onNext ={
                proxyView.dismissLoadingDialog()
                proxyView.setWishCategoryData(it)
            })
    }

    /**
     * 兑换
     */
    fun exchange(uuid: String) {
        proxyView.showLoadingDialog()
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
