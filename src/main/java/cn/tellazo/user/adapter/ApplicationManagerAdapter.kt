/*
 * Shows app-usage groups, each row holding a header label and a nested list driven by its own
 * ApplicationChildAdapter. setNewData finds the largest use time across all apps before passing
 * the data to the base adapter, so every nested adapter created during binding gets the same
 * scale. Open and closed groups are tracked by item in a set, not by row view, so the state
 * survives row recycling.
 */
package cn.tellazo.user.adapter

import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.pojo.user.UserAppBean
import cn.tellazo.user.R
import cn.tellazo.user.entity.StatisticsEntity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

class ApplicationManagerAdapter(layoutRes: Int) : BaseQuickAdapter<UserAppBean, BaseViewHolder>(layoutRes) {
    /**
     * Membership relies on UserAppBean equality, so two equal beans share one open state.
     */
    private val expanded = mutableSetOf<UserAppBean>()
    private var max: Int = 0
    private val adapters = mutableListOf<ApplicationChildAdapter>()

    override fun setNewData(data: MutableList<UserAppBean>?) {
        // Largest use time over all child apps, used to scale the progress bars
        max = data?.let {
            // Takes the running maximum over every app in every group. For groups [30, 5] and [12]
            // the fold goes 0 → 30 → 30. A group with null app_info leaves the value unchanged,
            // and null data gives 0.
            it.fold(0, { max, item ->
                var t = max
                item.app_info?.forEach {
                    if (t < it.use_time.toInt()) {
                        t = it.use_time.toInt()
                    }
                }
                t
            })
        } ?: 0

        super.setNewData(data)
    }

    override fun convert(helper: BaseViewHolder, item: UserAppBean) {
        if (item == null) {
            return
        }
        helper.setText(R.id.parent_item_text, "${item.name
                ?: "未分类"}(${item.number})")

        val listView = helper.getView<RecyclerView>(R.id.appList)
        listView.layoutManager = RxLinearLayoutManager(context)
        // A new child adapter is built on every bind and receives max as it stands at that moment.
        var child = ApplicationChildAdapter(R.layout.user_item_statictics, max)
        listView.adapter = child
        adapters.add(child)

        // Each group keeps its own open state, which a reused row takes over on bind.
        helper.setGone(R.id.appList, item !in expanded)
        helper.itemView.setOnClickListener {
            // remove returns false when the item was closed, and only then is it added, so each
            // click flips the state.
            if (!expanded.remove(item)) expanded.add(item)
            helper.setGone(R.id.appList, item !in expanded)
        }

        child.setNewData(item.app_info)
    }

    fun refreshChild(data: List<StatisticsEntity>) {

    }
}
