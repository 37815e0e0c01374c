/*
 * Renders category tabs where one tab, tracked by selectPos, shows an underline and darker text.
 * Tapping a tab moves the selection, passes the tapped position to the item click listener, and
 * redraws every row.
 */
package cn.tellazo.bzshchild.adapter

import cn.tellazo.basiclib.pojo.activity.ActivityCategoryBean
import cn.tellazo.basiclib.util.Logger
import cn.tellazo.basiclib.util.ResUtils
import cn.tellazo.bzshchild.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NewsTabAdapter(layoutResId: Int) : BaseQuickAdapter<ActivityCategoryBean, BaseViewHolder>(layoutResId) {
    /**
     * Position of the highlighted tab; it starts at 0, so the first tab is selected before any
     * tap.
     */
    private var selectPos: Int = 0

    override fun convert(baseViewHolder: BaseViewHolder, item: ActivityCategoryBean) {
        if (baseViewHolder.adapterPosition == selectPos) {
            baseViewHolder.setVisible(R.id.tab_line, true)
            baseViewHolder.setTextColor(R.id.tab_name, ResUtils.getColor(R.color.color33))
        } else {
            baseViewHolder.setVisible(R.id.tab_line, false)
            baseViewHolder.setTextColor(R.id.tab_name, ResUtils.getColor(R.color.color66))
        }
        baseViewHolder.setText(R.id.tab_name, item.name)
        baseViewHolder.itemView.setOnClickListener { view ->
            selectPos = baseViewHolder.adapterPosition
            if (getOnItemClickListener() != null) {
                Logger.e(baseViewHolder.adapterPosition.toString())
                Logger.e(selectPos.toString())
                getOnItemClickListener()!!.onItemClick(this, view, baseViewHolder.adapterPosition)
            }
            // A full redraw is needed because both the old and the new selected rows must run
            // convert again to swap their underline and colour.
            notifyDataSetChanged()
        }
    }
}
