/*
 * Screen-side callback that receives one loaded ActivityDetailBean for display.
 */
package cn.tellazo.bzshchild.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.activity.ActivityDetailBean

interface ActivityProfileView : BaseView {
    fun setData(entity: ActivityDetailBean)
}
