/*
 * Lists help questions, and tapping a row opens the detail screen with the item's uuid under the
 * key "question".
 */
package cn.tellazo.user.adapter

import cn.tellazo.basiclib.api.user.HelperCenterResponse
import cn.tellazo.user.R

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HelpAdapter(layoutRes: Int) : BaseQuickAdapter<HelperCenterResponse, BaseViewHolder>(layoutRes) {
    override fun convert(helper: BaseViewHolder, item: HelperCenterResponse) {

        if (item == null) {
            return
        }
        helper.setText(R.id.question, item.question)
        // The listener captures this bind's item, and rebinding a reused row replaces it.
        helper.itemView.setOnClickListener {
            ARouter.getInstance()
                    .build("/user/HelperCenterDetailActivity")
                    .withString("question", item.uuid)
                    .navigation()
        }

    }
}
