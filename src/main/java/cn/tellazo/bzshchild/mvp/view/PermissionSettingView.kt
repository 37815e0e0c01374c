package cn.tellazo.bzshchild.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView

/**
 * Callback with no payload; when it fires is decided by the presenter.
 */
interface PermissionSettingView : BaseView {
    fun setSkip()
}
