/*
 * View contract that receives one TaskDetailEntity through setData, extending BaseView.
 */
package cn.tellazo.bzshchild.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.bzshchild.entity.TaskDetailEntity

interface TaskHallDetailsView : BaseView {
    fun setData(entity: TaskDetailEntity)
}
