/*
 * View contract with a single no-argument setSkip callback, extending BaseView.
 */
package cn.tellazo.bzshchild.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView

interface PermissionSettingView : BaseView {
    fun setSkip()
}
