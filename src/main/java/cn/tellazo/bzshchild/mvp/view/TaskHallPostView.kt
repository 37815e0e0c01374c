/*
 * View contract receiving one TaskDetailEntity through setTallHallDetails, extending BaseView.
 */
package cn.tellazo.bzshchild.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.bzshchild.entity.TaskDetailEntity

interface TaskHallPostView : BaseView{

    fun setTallHallDetails(entity: TaskDetailEntity)
}
