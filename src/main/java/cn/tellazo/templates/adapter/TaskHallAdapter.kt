/*
 * Binds task list rows in the task hall: it highlights `keyWord` in each title and sets the status
 * text and action button from the task's status code. Each bind also attaches click handlers for
 * the current item. A tap on the row opens the details route with the task's uuid. A tap on the
 * action button opens the submit screen, either as a first submission or with a "resubmit" flag.
 */
package cn.tellazo.templates.adapter

import android.os.Bundle
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import cn.tellazo.basiclib.util.ResUtils
import cn.tellazo.basiclib.util.StringUtil
import cn.tellazo.bzshchild.R
import cn.tellazo.bzshchild.entity.TaskListEntity
import cn.tellazo.bzshchild.ui.TaskHallPostActivity
import cn.tellazo.basiclib.util.ActivityUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TaskHallAdapter(@LayoutRes layoutResId: Int) : BaseQuickAdapter<TaskListEntity, BaseViewHolder>(layoutResId) {
    /**
     * Search term to highlight in titles; set it before the list is bound or refreshed so that
     * rows pick it up.
     */
    var keyWord = ""
    override fun convert(helper: BaseViewHolder, item: TaskListEntity) {
        if (item == null) {
            return
        }
        // Colours each occurrence of `keyWord` inside `item.title` with col_FE7676 and writes the
        // result into tv_content.
        StringUtil.stringKey(helper.getView<TextView>(R.id.tv_content),item.title,keyWord,ResUtils.getColor(R.color.col_FE7676))
        // Only "0" (waiting to be completed) and "3" (not passed) show the confirm button, and
        // only "3" shows the prompt. For any other code none of these views are set here, so a
        // recycled row keeps what its previous binding left.
        when (item.status) {
            "0" -> {

                helper.setText(R.id.tv_status, ResUtils.getString(R.string.wait_complete))
                helper.setVisible(R.id.item_tv_confirm, true)
                helper.setVisible(cn.tellazo.user.R.id.tv_prompt, false)
                helper.setText(R.id.item_tv_confirm, ResUtils.getString(R.string.complete_submit))
            }
            "1" -> {
                helper.setText(R.id.tv_status, ResUtils.getString(R.string.wait_checked))
                helper.setVisible(cn.tellazo.user.R.id.tv_prompt, false)
                helper.setVisible(R.id.item_tv_confirm, false)
            }
            "2" -> {
                helper.setText(R.id.tv_status, ResUtils.getString(R.string.pass))
                helper.setVisible(cn.tellazo.user.R.id.tv_prompt, false)
                helper.setVisible(R.id.item_tv_confirm, false)
            }
            "3" -> {
                helper.setText(R.id.tv_status, ResUtils.getString(R.string.not_pass))
                helper.setText(R.id.item_tv_confirm, ResUtils.getString(R.string.resubmit))
                helper.setVisible(R.id.item_tv_confirm, true)
                helper.setVisible(cn.tellazo.user.R.id.tv_prompt, true)
            }
        }
        helper.setText(cn.tellazo.user.R.id.tv_time, item.create_time)

        helper.setText(R.id.tv_money, item.gold)
        // Listeners are set again on every bind, replacing the old ones, so each one captures the
        // item now shown in that row.
        helper.getView<ConstraintLayout>(cn.tellazo.user.R.id.item_layout).setOnClickListener {
            ARouter.getInstance().build("/app/TaskHallDetailsActivity")
                    .withString("uuid", item.uuid)
                    .navigation()
        }
        helper.getView<TextView>(R.id.item_tv_confirm).setOnClickListener {
            // The button is visible only for "0" and "3", so in practice the else branch handles a
            // failed task being resubmitted.
            if (item.status == "0") {

                val bundle = Bundle()
                bundle.putString("uuid", item.uuid)
                ActivityUtils.startActivity(bundle, TaskHallPostActivity::class.java)
            } else {
                val bundle = Bundle()
                bundle.putString("type", "resubmit")
                bundle.putString("uuid", item.uuid)
                ActivityUtils.startActivity(bundle, TaskHallPostActivity::class.java)
            }
        }
    }

}
