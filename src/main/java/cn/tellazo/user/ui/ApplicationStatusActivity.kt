/*
 * Displays a vertical list of UserAppBean entries fetched by ApplicationStatusPresenter, reachable
 * through the ARouter path on the class. initComponents adds the title bar, then builds the
 * RecyclerView and its adapter, and only then asks the presenter to fetch. The presenter hands
 * results back through refreshCategory, which replaces the adapter's data wholesale.
 */
package cn.tellazo.user.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.pojo.user.UserAppBean
import cn.tellazo.user.R
import cn.tellazo.user.adapter.ApplicationManagerAdapter
import cn.tellazo.user.mvp.presenter.ApplicationStatusPresenter
import cn.tellazo.user.mvp.view.ApplicationStatusView

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/user/ApplicationStatusActivity")
class ApplicationStatusActivity:BaseActivity<ApplicationStatusPresenter>(),ApplicationStatusView {
    private lateinit var recyclerView: RecyclerView
    lateinit var adapter: ApplicationManagerAdapter


    override fun createPresenter(): ApplicationStatusPresenter {
        return ApplicationStatusPresenter()
    }

    override fun getLayoutId() = R.layout.user_activity_application_status

    override fun initComponents() {
        addSindleTitleBar("应用状态")

        initRecyclerView()
    }

    private fun initRecyclerView() {
        recyclerView = findViewById(R.id.studyApplicationList)
        recyclerView.layoutManager = LinearLayoutManager(this)

        adapter = ApplicationManagerAdapter(R.layout.user_item_application_manager)
        recyclerView.adapter = adapter


        // The fetch starts only after the adapter exists, because refreshCategory writes to the
        // lateinit adapter.
        initData()
    }

    private fun initData() {
        mPresenter.fetchApplicationCategory()
    }


    override fun refreshCategory(data: MutableList<UserAppBean>) {
        adapter.setNewData(data)
    }

    /**
     * 格式化时间
     */
    private fun formatTime(time: Long): Int {
        // Converts milliseconds to whole minutes by truncating: 150000 gives 150 seconds, then 2,
        // and anything under 60000 gives 0.
        return (time / 1000 / 60).toInt()
    }

}
