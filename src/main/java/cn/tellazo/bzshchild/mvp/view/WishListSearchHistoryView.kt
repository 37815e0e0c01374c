/*
 * View contract receiving a SearchListEntity list through setData, plus a no-argument
 * deleteHistory callback.
 */
package cn.tellazo.bzshchild.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.bzshchild.entity.SearchListEntity

interface WishListSearchHistoryView : BaseView{
    fun setData( entity: List<SearchListEntity>)

    fun deleteHistory()
}
