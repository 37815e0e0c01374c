package cn.tellazo.basiclib.setting.adapter

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import cn.tellazo.basiclib.R
import cn.tellazo.basiclib.pojo.user.UserAppBean
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ProgrammManagerAdapter(layoutResId: Int) : BaseQuickAdapter<UserAppBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: UserAppBean) {
        item.let {
            // A group without a name is shown as "未分类" followed by its app count.
            helper.setText(R.id.item_tv_title, "${if (StringUtils.isEmpty(it.name)) "未分类" else it.name} (${it.number})")
            // The prompt shows only for a null or empty group name.
            helper.setGone(R.id.item_tv_title_prompt, !StringUtils.isEmpty(it.name))
            Log.e("TAG",  it.app_info?.size.toString())
            // A fresh inner adapter is created on every bind, so a recycled row never shows the
            // previous group's apps.
            val adapter = ProgrammManagerItemAdapter(R.layout.item_programm)
            helper.getView<RecyclerView>(R.id.item_recycler).adapter = adapter
            adapter.setNewData(it.app_info)
        }
    }


}
