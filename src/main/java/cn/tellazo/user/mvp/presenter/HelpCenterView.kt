/*
 * Callbacks HelpCenterPresenter uses to close refresh or load-more indicators and to replace or
 * append a page of entries.
 */
package cn.tellazo.user.mvp.presenter

import cn.tellazo.basiclib.api.user.HelperCenterResponse
import cn.tellazo.basiclib.base.mvp.BaseView

interface HelpCenterView : BaseView {
    fun finishRefresh()
    fun finishLoadMore()
    fun refreshList(data: MutableList<HelperCenterResponse>)
    fun addList(data: MutableList<HelperCenterResponse>)
}
