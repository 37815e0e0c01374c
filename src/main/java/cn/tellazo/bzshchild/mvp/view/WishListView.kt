/*
 * View contract receiving a WishListEntity list and a WishCategoryEntity through separate setters,
 * plus no-argument refresh and setError callbacks.
 */
package cn.tellazo.bzshchild.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.bzshchild.entity.WishCategoryEntity
import cn.tellazo.bzshchild.entity.WishListEntity

interface WishListView : BaseView {
    fun setWishListData(data: List<WishListEntity>)
    fun refresh()
    fun setError()

    fun setWishCategoryData(entity: WishCategoryEntity)
}
