/*
 * Binds one app's usage into a list row: its name, its use time with a minutes suffix, and a
 * horizontal progress bar. The bar's colour depends on the category, and any value other than
 * STUDY or GAME, including null, gets the third colour.
 */
package cn.tellazo.user.adapter

import cn.tellazo.basiclib.pojo.user.UserAppBean
import cn.tellazo.basiclib.widget.HorizontalProgressView
import cn.tellazo.user.R
import cn.tellazo.user.enums.ApplicationCategoryEnums

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * max is the value that fills the bar completely, so rows given the same max show comparable bar
 * lengths.
 */
class ApplicationChildAdapter(var layoutRes: Int, var max: Int) : BaseQuickAdapter<UserAppBean.AppInfo, BaseViewHolder>(layoutRes) {
    private var category: ApplicationCategoryEnums? = null


    override fun convert(helper: BaseViewHolder, item: UserAppBean.AppInfo) {
        if (item == null) {
            return
        }
        helper.setText(R.id.app_name, item.mAppName)
        helper.setText(R.id.app_use_time, item.use_time + "分钟")
        val progressView = helper.getView<HorizontalProgressView>(R.id.progress)
        if (category == ApplicationCategoryEnums.STUDY) {
            progressView.init(R.color.user_statisticsStudyColor, item.use_time.toInt(), max)
        } else if (category == ApplicationCategoryEnums.GAME) {
            progressView.init(R.color.user_statisticsGameColor, item.use_time.toInt(), max)
        } else {
            progressView.init(R.color.user_statisticsSpaceColor, item.use_time.toInt(), max)

        }

    }

    /**
     * Converts milliseconds to whole minutes by integer division, so 150000 gives 2.
     */
    private fun formatTime(time: Long): Int {
        return (time / 1000 / 60).toInt()
    }
}
