/*
 * Drives a wish details screen through WishServiceFactory: getDetail loads one wish by uuid and
 * hands its data to the view, and exchange redeems a wish. Each call shows the view's loading
 * dialog first and dismisses it in both the error and success callbacks, so a failed request does
 * not leave the dialog open. Errors are reduced to a toast of the message that ExceptionHandle
 * maps from the throwable.
 */
package cn.tellazo.bzshchild.mvp.presenter

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshchild.api.WishServiceFactory
import cn.tellazo.bzshchild.mvp.view.WishListDetailsView

import io.reactivex.rxkotlin.subscribeBy

class WishListDetailsPresenter : BasePresenter<WishListDetailsView>() {
    fun getDetail(uuid: String) {
        proxyView.showLoadingDialog()
        WishServiceFactory.wishDetails(uuid).subscribeBy(
            onError = {
                proxyView.dismissLoadingDialog()
                val exceptionEntity = ExceptionHandle.handleException(it)
                ToastUtils.showShort(exceptionEntity.msg)
            },
            onNext = {
                proxyView.dismissLoadingDialog()
                proxyView.setData(it.data)
            }
        )
    }

    /**
     * On success this does not update the view. It shows a toast built from the current user's
     * relation, posts "1" to the wishList_REFESH channel on LiveDataBus, and finishes whichever
     * activity ActivityUtils reports as on top.
     */
    fun exchange(uuid: String) {
        proxyView.showLoadingDialog()
        WishServiceFactory.exchange(uuid).subscribeBy(
            onError = {
                proxyView.dismissLoadingDialog()
                val exceptionEntity = ExceptionHandle.handleException(it)
                ToastUtils.showShort(exceptionEntity.msg)
            },
            onNext = {
                proxyView.dismissLoadingDialog()
                ToastUtils.showShort("兑换成功啦，快去找${DKUserManager.getUserInfo().relation}实现愿望吧 ")
                LiveDataBus.get().with("wishList_REFESH", String::class.java).postValue("1")
                ActivityUtils.getTopActivity().finish()
            }
        )
    }

}
