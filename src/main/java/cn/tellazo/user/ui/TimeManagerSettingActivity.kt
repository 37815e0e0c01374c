package cn.tellazo.user.ui

import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.protocol.UserProtocol
import cn.tellazo.user.R
import cn.tellazo.user.adapter.TimeManagerSettingAdapter
import cn.tellazo.user.entity.TimeManagerEntity
import cn.tellazo.user.mvp.presenter.TimeManagerSettingPresenter
import cn.tellazo.user.mvp.view.TimeManagerSettingView

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * One time mode (work day, weekend, holiday): its game time and the day's hour slots in four rows
 * of six (before dawn, morning, afternoon, evening).
 */
@Route(path = "/user/TimeManagerSettingActivity")
class TimeManagerSettingActivity : BaseActivity<TimeManagerSettingPresenter>(), TimeManagerSettingView {

    override fun createPresenter(): TimeManagerSettingPresenter {
        return TimeManagerSettingPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_time_manager_setting
    }

    override fun initComponents() {
        addSindleTitleBar(intent.getStringExtra(UserProtocol.TimeManagerSettingActivity.MODEL_NAME) ?: "时间管理")
        findViewById<TextView>(R.id.tv_model_time).text =
                "游戏及管控类 使用时长:" + (intent.getStringExtra(UserProtocol.TimeManagerSettingActivity.MODEL_TIME) ?: "")
        val rows = mapOf(R.id.rv_before to "before", R.id.rv_morning to "morning",
                R.id.rv_afternoon to "afternoon", R.id.rv_evening to "evening")
        rows.entries.forEachIndexed { i, row ->
            val slots = (0 until 6).map { h -> TimeManagerEntity(false, "${i * 6 + h}:00-${i * 6 + h + 1}:00") }
            val list = findViewById<RecyclerView>(row.key)
            list.layoutManager = GridLayoutManager(this, 6)
            list.adapter = TimeManagerSettingAdapter(R.layout.user_item_time_setting, slots.toMutableList(), row.value)
        }
    }
}
