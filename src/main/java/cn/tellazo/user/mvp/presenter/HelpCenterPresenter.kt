/*
 * Pages through help center entries, optionally filtered by key, and gives each page to
 * HelpCenterView as either a replacement list or an appended page. The page counter is shared
 * across calls. A refresh resets it to 1, and each successful response advances it. On failure, a
 * toast is shown and the matching indicator is closed, while the counter stays the same.
 */
package cn.tellazo.user.mvp.presenter

import api.UserServiceFactory
import cn.tellazo.basiclib.base.mvp.BasePresenter
import cn.tellazo.basiclib.util.ToastUtils
import io.reactivex.rxkotlin.subscribeBy

class HelpCenterPresenter : BasePresenter<HelpCenterView>() {

    private var pageIndex = 1
    private var pageSize = 10
    fun fetchHelperCenterData(key: String = "", refresh: Boolean) {
        // For example, after two successful loads pageIndex is 3, and a refresh then requests page
        // 1 and leaves the counter at 2.
        if (refresh) {
            //刷新
            pageIndex = 1
        }
        proxyView.showLoadingDialog()
        UserServiceFactory.helperCenter(
            key,
            pageIndex.toString(),
            pageSize.toString()
        ).subscribeBy(onError = {
            ToastUtils.showShort("获取失败")
            if (refresh) proxyView.finishRefresh() else proxyView.finishLoadMore()
            proxyView.dismissLoadingDialog()
        },
            onNext = {
                if (refresh)
                {
                    proxyView.finishRefresh()
                    proxyView.refreshList(it.data)
                }else{
                    proxyView.finishLoadMore()
                    proxyView.addList(it.data)
                }
                pageIndex++
                proxyView.dismissLoadingDialog()
            })
    }
}
