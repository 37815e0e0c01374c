/*
 * View contract receiving the UserAppBean list an application-status screen displays.
 */
package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.user.UserAppBean

interface ApplicationStatusView: BaseView {
    fun refreshCategory(data: MutableList<UserAppBean>)
}
