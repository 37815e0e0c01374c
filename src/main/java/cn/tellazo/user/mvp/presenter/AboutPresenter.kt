/*
 * Requests content for a given configuration type and passes it to the attached AboutView. A
 * loading dialog opens before the request, and each of the two callbacks closes it. On failure,
 * ExceptionHandle turns the throwable into a message that is shown as a short toast.
 */
package cn.tellazo.user.mvp.presenter

import api.HomeServiceFactory
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.mvp.view.AboutView
import io.reactivex.rxkotlin.subscribeBy

/**
 * 关于页面Presenter
 */
class AboutPresenter : BasePresenter<AboutView>() {

    /**
     * 按配置类型获取内容
     */
    fun getAbout(type: String) {
        proxyView.showLoadingDialog()
        HomeServiceFactory.config(type).subscribeBy(
            onError = {
                proxyView.dismissLoadingDialog()
                val error = ExceptionHandle.handleException(it)
                ToastUtils.showShort(error.msg)
            },
            onNext = {
                proxyView.dismissLoadingDialog()
                proxyView.setContent(it.value.content)
            }
        )
    }
}
