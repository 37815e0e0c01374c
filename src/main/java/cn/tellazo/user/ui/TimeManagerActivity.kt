/*
 * Screen that lists three time modes (work, weekend and holiday), each with its allowed game
 * minutes and an on/off highlight. initComponents binds the three rows and their description
 * views, sets the click handlers, then asks the presenter for the current settings; refreshView
 * stores the response in timeMode and fills the rows. A row click opens TimeManagerSettingActivity
 * with that mode's display name, minutes and type key, but only once timeMode has been set.
 */
package cn.tellazo.user.ui

import android.view.View
import android.widget.TextView

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.pojo.user.TimeModeResponse
import cn.tellazo.user.R
import cn.tellazo.user.mvp.presenter.TimeManagerPresenter
import cn.tellazo.user.mvp.view.TimeManagerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils

@Route(path = "/user/TimeManagerActivity")
class TimeManagerActivity : BaseActivity<TimeManagerPresenter>(), TimeManagerView {

    override fun createPresenter(): TimeManagerPresenter {
        return TimeManagerPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_time_manager
    }

    /**
     * Null until refreshView runs; the click handlers check it and then read it with !!, because a
     * mutable property cannot be smart-cast.
     */
    private var timeMode: TimeModeResponse? = null

    private lateinit var workModelView: View

    private lateinit var weekendModelView: View

    private lateinit var holidayModelView: View

    private lateinit var workModelDescView: TextView

    private lateinit var weekendModelDescView: TextView

    private lateinit var holidayModelDescView: TextView

    override fun initComponents() {
        addSindleTitleBar("时间管理")

        // The layout ids do not match the modes: weekDayModel* is the weekend mode and
        // sleepModel* the holiday mode.
        workModelView = findViewById(R.id.workModelLayout)
        weekendModelView = findViewById(R.id.weekDayModelLayout)
        holidayModelView = findViewById(R.id.sleepModelLayout)

        workModelDescView = findViewById(R.id.workModelDesc)
        weekendModelDescView = findViewById(R.id.weekDayModelDesc)
        holidayModelDescView = findViewById(R.id.sleepModelDesc)

        workModelView.setOnClickListener {
            // Taps before the fetched data arrives are ignored instead of opening the settings
            // screen with no minutes to show.
            timeMode ?: return@setOnClickListener
            ARouter.getInstance().build("/user/TimeManagerSettingActivity")
                    .withString("model_name", "工作日模式")
                    .withString("model_time", "${timeMode!!.workGameTime}分钟")
                    .withString("model_type", "work")
                    .navigation()
        }

        weekendModelView.setOnClickListener {
            timeMode ?: return@setOnClickListener
            ARouter.getInstance().build("/user/TimeManagerSettingActivity")
                    .withString("model_name", "周末模式")
                    .withString("model_time", "${timeMode!!.weekendGameTime}分钟")
                    .withString("model_type", "weekend")
                    .navigation()
        }

        holidayModelView.setOnClickListener {
            timeMode ?: return@setOnClickListener
            ARouter.getInstance().build("/user/TimeManagerSettingActivity")
                    .withString("model_name", "假日模式")
                    .withString("model_time", "${timeMode!!.holidayGameTime}分钟")
                    .withString("model_type", "holiday")
                    .navigation()
        }

        // Called after every view is bound, since refreshView writes straight into those lateinit
        // views.
        mPresenter.fetchTimeMode()

    }

    override fun refreshView(data: TimeModeResponse) {
        timeMode = data
        // A value of exactly "0" means no limit and shows 不限制; any other string gets the minutes
        // suffix, so "45" becomes 45分钟.
        val workTime = if (StringUtils.equals(data.workGameTime, "0")) "不限制" else "${data.workGameTime}分钟"
        val weekendTime = if (StringUtils.equals(data.weekendGameTime, "0")) "不限制" else "${data.weekendGameTime}分钟"
        val holidayTime = if (StringUtils.equals(data.holidayGameTime, "0")) "不限制" else "${data.holidayGameTime}分钟"
        workModelDescView.text = "游戏及管控类 使用时长:$workTime"
        weekendModelDescView.text = "游戏及管控类 使用时长:$weekendTime"
        holidayModelDescView.text = "游戏及管控类 使用时长:$holidayTime"
        // Only an "on" value changes a row; any other value leaves its selected state as it was.
        if (data.workSwitch == "on")
            workModelView.isSelected = true
        if (data.weekendSwitch == "on")
            weekendModelView.isSelected = true
        if (data.holidaySwitch == "on")
            holidayModelView.isSelected = true
    }
}
