/*
 * View contract for search results, where WishListEntity and TaskListEntity lists arrive through
 * separate setters, alongside a no-argument refresh callback.
 */
package cn.tellazo.bzshchild.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.bzshchild.entity.TaskListEntity
import cn.tellazo.bzshchild.entity.WishListEntity

interface WishListSearchView:BaseView {
    fun setWishListData(data: List<WishListEntity>)
    fun refresh()
    fun setTaskHallListData(data: List<TaskListEntity>)
}
