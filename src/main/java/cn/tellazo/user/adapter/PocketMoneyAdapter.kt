/*
 * Shows each coin-to-money exchange request with its amounts and status.
 */
package cn.tellazo.user.adapter

import cn.tellazo.basiclib.pojo.user.ExchangeRecordResponse
import cn.tellazo.user.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PocketMoneyAdapter(layoutRes: Int) : BaseQuickAdapter<ExchangeRecordResponse, BaseViewHolder>(layoutRes) {

    override fun convert(helper: BaseViewHolder, item: ExchangeRecordResponse) {
        if (item == null) {
            return
        }

        helper.setText(R.id.desc, "申请使用${item.gold}金币兑换 ${item.money}元")
        // Only status "0" counts as pending, and any other value, null included, shows as
        // exchanged.
        helper.setText(R.id.status, if ("0" == item.status) "待兑换" else "已兑换")
    }
}
