/*
 * Drives the pocket-money screen: it redeems an exchange code, then reloads the user's info and
 * the exchange record list. Each request calls the view's showLoadingDialog and dismisses it on
 * either outcome. Failures in doExchange and fetchExchangeRecord become a message through
 * ExceptionHandle and are toasted. getUserInfo only dismisses the dialog on error. A successful
 * exchange starts both reloads, and each of them calls showLoadingDialog again.
 */
package cn.tellazo.user.mvp.presenter

import api.UserServiceFactory

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.mvp.view.PocketMoneyView

import io.reactivex.rxkotlin.subscribeBy

class PocketMoneyPresenter : BasePresenter<PocketMoneyView>() {

    /**
     * Paging for fetchExchangeRecord, sent to the server as the strings "1" and "10".
     */
    private var pageIndex = 1
    private val pageSize = 10

    fun doExchange(number: String) {
        this.getProxyView().showLoadingDialog()
        val api = UserServiceFactory.exchange(number)
        api.subscribeBy(onError = {
            this.getProxyView().dismissLoadingDialog()
            val exception = ExceptionHandle.handleException(it)
            ToastUtils.showShort(exception.msg)
        }, onNext = {
            this.getProxyView().dismissLoadingDialog()
            if (it.scalar == null) {
                ToastUtils.showShort(it.error.message)
            } else {
                // Balance and record list both change after a redemption, so both are fetched
                // again.
                getUserInfo()
                fetchExchangeRecord()
                ToastUtils.showShort("兑换成功")
            }
        })
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo() {
        this.getProxyView().showLoadingDialog()
        val api = UserServiceFactory.getUserInfo()
        api.subscribeBy(onError = {
            this.getProxyView().dismissLoadingDialog()
        }, onNext = {
            this.getProxyView().dismissLoadingDialog()
            DKUserManager.updateUserInfo(it)

            LiveDataBus.get()
                    .with("update_gold", String::class.java)
                    .postValue("update")

            this.getProxyView().refreshUserInfo()
        })

    }

    /**
     * 获取兑换记录
     */
    fun fetchExchangeRecord() {
        this.getProxyView().showLoadingDialog()
        val api = UserServiceFactory.exchangeRecord(pageIndex.toString(), pageSize.toString())
        api.subscribeBy(onError = {
            this.getProxyView().dismissLoadingDialog()
            val exception = ExceptionHandle.handleException(it)
            ToastUtils.showShort(exception.msg)
        }, onNext = {
            this.getProxyView().dismissLoadingDialog()
            this.getProxyView().refreshRecord(it.data)
        })
    }

}
