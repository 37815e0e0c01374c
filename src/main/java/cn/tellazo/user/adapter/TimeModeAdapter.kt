/*
 * Declares a list adapter for TimeSettingResponse rows whose binding does nothing, so rows show
 * the layout unchanged.
 */
package cn.tellazo.user.adapter

import cn.tellazo.basiclib.pojo.user.TimeSettingResponse

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TimeModeAdapter(layoutRes: Int) : BaseQuickAdapter<TimeSettingResponse, BaseViewHolder>(layoutRes) {
    override fun convert(helper: BaseViewHolder, item: TimeSettingResponse) {

    }
}
