/*
 * View contract for app management: setData delivers the list, and refresh is a reload hook.
 */
package cn.tellazo.basiclib.setting

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.user.UserAppBean

/**
 * @description 程序管理界面
 */
interface ProgrammManagerView : BaseView {
    fun refresh()
    fun setData(entity: MutableList<UserAppBean>)
}
