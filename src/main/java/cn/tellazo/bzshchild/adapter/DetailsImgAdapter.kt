/*
 * Binds each image URL string to the row's icon view: the string is logged, passed through
 * GlideUtils.addHeaderUrl, and the result is loaded with GlideUtils.loadImage.
 */
package cn.tellazo.bzshchild.adapter

import cn.tellazo.basiclib.util.GlideUtils
import cn.tellazo.basiclib.util.Logger
import cn.tellazo.bzshchild.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DetailsImgAdapter(layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: String) {
        Logger.e(item)
        GlideUtils.loadImage(context, GlideUtils.addHeaderUrl(item), helper.getView(R.id.item_iv_icon))
    }

}
