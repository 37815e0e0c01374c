package cn.tellazo.bzshchild.mvp.view

import cn.tellazo.basiclib.base.mvp.BaseView
import cn.tellazo.bzshchild.entity.DraftDetailEntity

/**
 * Receives a loaded draft to fill the post form.
 */
interface WishPostView : BaseView {
    fun setDraftDetail(draftDetailEntity: DraftDetailEntity)
}
