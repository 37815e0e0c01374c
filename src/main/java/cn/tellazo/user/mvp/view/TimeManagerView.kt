/*
 * View contract that redraws itself from a single TimeModeResponse.
 */
package cn.tellazo.user.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.basiclib.pojo.user.TimeModeResponse

interface TimeManagerView: BaseView {
    fun refreshView(data: TimeModeResponse)
}
