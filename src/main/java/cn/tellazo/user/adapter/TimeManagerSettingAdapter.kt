/*
 * Shows the hour slots of one part of the day and marks each as selected from a map keyed 1 to 24.
 * mode picks the offset into the map: before 0, morning 6, afternoon 12, evening 18. refreshData
 * swaps in a new map and rebinds every row.
 */
package cn.tellazo.user.adapter

import cn.tellazo.user.R
import cn.tellazo.user.entity.TimeManagerEntity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TimeManagerSettingAdapter(var layoutRes: Int, var times: MutableList<TimeManagerEntity>?, val mode: String) : BaseQuickAdapter<TimeManagerEntity, BaseViewHolder>(layoutRes, times) {

    /**
     * Every hour starts unselected until refreshData supplies real values.
     */
    private var map: MutableMap<Int, Boolean> = mutableMapOf(Pair(1, false), Pair(2, false), Pair(3, false),
            Pair(4, false), Pair(5, false), Pair(6, false),
            Pair(7, false), Pair(8, false), Pair(9, false), Pair(10, false),
            Pair(11, false), Pair(12, false), Pair(13, false),
            Pair(14, false), Pair(15, false), Pair(16, false), Pair(17, false), Pair(18, false),
            Pair(19, false), Pair(20, false), Pair(21, false),
            Pair(22, false), Pair(23, false), Pair(24, false))

    override fun convert(helper: BaseViewHolder, item: TimeManagerEntity) {
        if (item == null) {
            return
        }
        helper.setText(R.id.time, item.time)

        if (mode == "before") {
            // The key is position plus one plus the offset; in "morning", position 2 reads key 9.
            // A missing key counts as unselected.
            helper.itemView.isSelected = map[helper.adapterPosition + 1] == true
        } else if (mode == "morning") {
            helper.itemView.isSelected = map[helper.adapterPosition + 1 + 6] == true
        } else if (mode == "afternoon") {
            helper.itemView.isSelected = map[helper.adapterPosition + 1 + 12] == true
        } else if (mode == "evening") {
            // Any other mode leaves isSelected untouched, so a reused row keeps its old state.
            helper.itemView.isSelected = map[helper.adapterPosition + 1 + 18] == true
        }
    }


    fun refreshData(data: MutableMap<Int, Boolean>) {
        // Stores the caller's map itself rather than a copy, so the caller's later edits show on
        // the next bind.
        map = data
        notifyDataSetChanged()

    }
}
