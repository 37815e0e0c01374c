/*
 * View contract taking two separate results, a TaskListEntity list and a TaskListNumberEntity,
 * each through its own setter.
 */
package cn.tellazo.bzshchild.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.bzshchild.entity.TaskListEntity
import cn.tellazo.bzshchild.entity.TaskListNumberEntity

interface TaskHallView : BaseView {

    fun setDataList(entity: List<TaskListEntity>)

    fun setDataNumber(entity: TaskListNumberEntity)
}
