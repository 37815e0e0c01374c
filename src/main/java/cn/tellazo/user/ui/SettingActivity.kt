/*
 * Settings screen that links to the about page, shows the app version and holds a hidden switch
 * for the launcher's exit state. Repeated taps on the version row, timed through exitTime and
 * count, reveal the switch row and store ExitStatus in SPUtils, so later openings show it straight
 * away. The switch takes its starting value from LauncherManager and writes every change back
 * there.
 */
package cn.tellazo.user.ui

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.util.Logger
import cn.tellazo.basiclib.widget.statubar.StatusBarUtil
import cn.tellazo.user.R
import cn.tellazo.user.mvp.presenter.SettingPresenter
import cn.tellazo.user.mvp.view.SettingView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.launcher3.manager.LauncherManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils

/**
 * 设置页面Activity
 */
@Route(path = "/user/SettingActivity")
class SettingActivity : BaseActivity<SettingPresenter>(), SettingView {

    override fun createPresenter(): SettingPresenter {
        return SettingPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_setting;
    }

    override fun initComponents() {
        addSindleTitleBar("设置")
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE)
        findViewById<View>(R.id.aboutLayout).setOnClickListener {
            ARouter.getInstance()
                    .build("/user/AboutActivity")
                    .withString("type", "kid_about_us")
                    .navigation()
        }
        tvCode = findViewById<TextView>(R.id.tv_code)
        tvCode.text = "v" + AppUtils.getAppVersionName()

        // Tapping the version row 7 times within 5 seconds reveals the exit switch
        findViewById<RelativeLayout>(R.id.rl_code).setOnClickListener {
            // exitTime starts at 0, so the first tap always lands here; it only resets count and
            // starts a five-second window measured from that tap, which later taps do not move.
            if (System.currentTimeMillis() - exitTime > 5000) {
                count = 0
                exitTime = System.currentTimeMillis()
                Logger.e("> ${exitTime}")
            } else {
                Logger.e("< ${exitTime}")
                // Each further tap inside the window adds one, so count reaches 7 on the eighth
                // tap overall, for example one tap at 0 s and seven more before 5 s.
                count++
                Logger.e(count.toString())
                if (count == 7) {
                    count = 7
                    rl_exit.visibility = View.VISIBLE
                    SPUtils.getInstance().put("ExitStatus", true)
                } else if (count > 3) {
                    // For counts 4, 5 and 6 the toast shows 3, 2 and 1 remaining taps.
                    ToastUtils.showShort("在点击${7 - count}次，打开管制状态")
                }
            }
        }
        // The tap listener above already uses rl_exit; that works because clicks only run after
        // initComponents has assigned it here.
        rl_exit = findViewById<RelativeLayout>(R.id.rl_exit)
        switch = findViewById<Switch>(R.id.switch_exit)
        switch.setOnCheckedChangeListener { _, b ->
            if (b) {
                LauncherManager.getInstance().changeExitState(true)
            } else {
                LauncherManager.getInstance().changeExitState(false)
            }
        }
        // The listener is attached first, so if the stored exit state is true this call fires it
        // and writes the same value back to LauncherManager.
        switch.setChecked(LauncherManager.getInstance().exitState)
        var isFirstExit= SPUtils.getInstance().getBoolean("ExitStatus", false)
        if (isFirstExit) {
        rl_exit.visibility = View.VISIBLE
        } else {
        rl_exit.visibility = View.GONE
        }
    }

    lateinit var tvCode: TextView
    var exitTime: Long = 0
    var count = 0
    lateinit var switch: Switch
    lateinit var rl_exit: RelativeLayout


}
