/*
 * Binds each UserAppBean group as a titled row that holds a nested list of its app_info entries.
 * Each bind builds a new ProgrammManagerItemAdapter for that list.
 */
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
            // An empty name falls back to 未分类 with the count appended; for example, name "" and
            // number 3 give "未分类 (3)".
            helper.setText(R.id.item_tv_title, "${if (StringUtils.isEmpty(it.name)) "未分类" else it.name} (${it.number})")
            // The prompt stays visible only for the unnamed group.
            helper.setGone(R.id.item_tv_title_prompt, !StringUtils.isEmpty(it.name))
            Log.e("TAG",  it.app_info?.size.toString())
            val adapter = ProgrammManagerItemAdapter(R.layout.item_programm)
            helper.getView<RecyclerView>(R.id.item_recycler).adapter = adapter
            adapter.setNewData(it.app_info)
        }
    }


}
