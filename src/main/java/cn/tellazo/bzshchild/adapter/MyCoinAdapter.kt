/*
 * Shows one gold-coin record per row, filling in the title, the time and a signed amount from a
 * GoldDetailResponse.
 */
package cn.tellazo.bzshchild.adapter

import cn.tellazo.basiclib.pojo.user.GoldDetailResponse
import cn.tellazo.bzshchild.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 个人-我的金币
 */
class MyCoinAdapter(layoutResId: Int) : BaseQuickAdapter<GoldDetailResponse, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: GoldDetailResponse) {
        item?.let {
            helper.setText(R.id.tv_title, item.remark)
            helper.setText(R.id.tv_time, item.createTime)
            // The sign comes only from payType: "income" with money 20 shows "+20", and any other
            // payType, null included, shows "-20".
            helper.setText(R.id.tv_number, "${if (item.payType == "income") "+" else "-"}${item.money}")
        }

    }
}
