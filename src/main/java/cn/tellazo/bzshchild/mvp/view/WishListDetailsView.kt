/*
 * View contract that receives one WishDetailsEntity through setData, extending BaseView.
 */
package cn.tellazo.bzshchild.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.bzshchild.entity.WishDetailsEntity

interface WishListDetailsView : BaseView {

    fun setData(entity: WishDetailsEntity)
}
