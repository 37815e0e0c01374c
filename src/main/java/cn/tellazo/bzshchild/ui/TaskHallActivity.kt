/*
 * Shows a paged task list that is filtered by a status tab, with count badges on some tabs.
 * initComponents binds the views, builds the adapter and the load-state wrapper, installs the
 * listeners, and then clicks the processing tab to load the first page. Each tab click writes a
 * status code into mPresenter.status, and refresh resets mPresenter.num to 1 before it calls
 * getTaskHallList. Pull-to-refresh, load-more and a LiveDataBus event reuse the same presenter
 * fields. The setDataList and setDataNumber callbacks fill the list and the badges.
 */
package cn.tellazo.bzshchild.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ResUtils
import cn.tellazo.basiclib.widget.loadsir.TaskErrorCallBack
import cn.tellazo.basiclib.widget.loadsir.core.LoadService
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir
import cn.tellazo.bzshchild.R
import cn.tellazo.bzshchild.entity.TaskListEntity
import cn.tellazo.bzshchild.entity.TaskListNumberEntity
import cn.tellazo.bzshchild.mvp.view.TaskHallView
import cn.tellazo.templates.adapter.TaskHallAdapter
import cn.tellazo.templates.mvp.presenter.TaskHallPresenter

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.vondear.rxtool.RxDataTool
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

class TaskHallActivity : BaseActivity<TaskHallPresenter>(), TaskHallView {

    /**
     * Each of the three badges appears only when its count converts to a nonzero int, and it is
     * capped visually. For example, "7" shows "7", "150" shows "...", and "0" hides the badge. The
     * text keeps the original string, not the converted number.
     */
    override fun setDataNumber(entity: TaskListNumberEntity) {

        if (RxDataTool.stringToInt(entity.processing_number) != 0) {
            tvProcessingNumber.text =
                if (RxDataTool.stringToInt(entity.processing_number) > 99) "..." else entity.processing_number
            tvProcessingNumber.visibility = View.VISIBLE
        } else {
            tvProcessingNumber.visibility = View.GONE
        }

        if (RxDataTool.stringToInt(entity.uncheck_number) != 0) {
            tvWaitCheckedNumber.text =
                if (RxDataTool.stringToInt(entity.uncheck_number) > 99) "..." else entity.uncheck_number
            tvWaitCheckedNumber.visibility = View.VISIBLE
        } else {
            tvWaitCheckedNumber.visibility = View.GONE
        }


        if (RxDataTool.stringToInt(entity.unpass_number) != 0) {
            tvNotPassNumber.text =
                if (RxDataTool.stringToInt(entity.unpass_number) > 99) "..." else entity.unpass_number
            tvNotPassNumber.visibility = View.VISIBLE
        } else {
            tvNotPassNumber.visibility = View.GONE
        }

        // The pass and all badges are hidden on every call, whatever the entity holds.
        tvPassNumber.visibility = View.GONE
        tvAllNumber.visibility = View.GONE


    }

    /**
     * The page number is reset and the adapter emptied before the request. setDataList only
     * appends, and it tests num == 1 to choose the empty state, so this order keeps a new filter
     * from mixing with old rows.
     */
    private fun refresh() {
        mPresenter.num = 1
        mAdapter.setNewData(ArrayList())
    
        mPresenter.getTaskHallList()
       

    }
    /**
     * Both the refresh and load-more animations are ended first, whichever one started the
     * request. A non-empty page is appended and re-enables load-more. An empty page disables
     * load-more. Only when num is 1 does it swap in TaskErrorCallBack, so an empty later page
     * keeps the rows already shown.
     */
    override fun setDataList(entity: List<TaskListEntity>) {
      
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
        when {
            entity.isNotEmpty() -> {
                smartRefreshLayout.setEnableLoadMore(true)
                mAdapter.addData(entity)
                loadService.showSuccess()
            }
            else -> {
                smartRefreshLayout.setEnableLoadMore(false)
                if (mPresenter.num == 1) {
                loadService.showCallback(TaskErrorCallBack::class.java)                }
            }
        }


    }

    lateinit var smartRefreshLayout: SmartRefreshLayout

    /**
     * Wraps smartRefreshLayout and is created in initData. showSuccess and showCallback switch
     * what that wrapped area displays.
     */
    lateinit var loadService: LoadService<*>
   

    lateinit var ivOnback: ImageView
    lateinit var ivSearch: ImageView
    lateinit var recyclerView: RecyclerView
    lateinit var clProcessing: ConstraintLayout
    lateinit var clWaitChecked: ConstraintLayout
    lateinit var clAll: ConstraintLayout
    lateinit var clNotPass: ConstraintLayout
    lateinit var clPass: ConstraintLayout
    lateinit var tvWaitChecked: TextView
    lateinit var tvProcessing: TextView
    lateinit var tvNotPass: TextView
    lateinit var tvAll: TextView
    lateinit var tvPass: TextView

    lateinit var waitCheckedView: View
    lateinit var processingView: View
    lateinit var notPassView: View
    lateinit var allView: View
    lateinit var passView: View
    lateinit var tvProcessingNumber: TextView
    lateinit var tvWaitCheckedNumber: TextView
    lateinit var tvNotPassNumber: TextView
    lateinit var tvPassNumber: TextView
    lateinit var tvAllNumber: TextView

    /**
     * Created in initData. refresh and setDataList both use it, so it must exist before the first
     * tab click.
     */
    lateinit var mAdapter: TaskHallAdapter

    override fun createPresenter(): TaskHallPresenter {
        return TaskHallPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_task_hall
    }


    /**
     * initData runs before initListener and the default tab click. The click handlers call
     * refresh, which needs mAdapter and a presenter ready to request.
     */
    override fun initComponents() {
        recyclerView = findViewById(R.id.recyclerView)
        ivSearch = findViewById(R.id.iv_search)
        clProcessing = findViewById(R.id.cl_processing)
        clWaitChecked = findViewById(R.id.cl_wait_checked)
        clAll = findViewById(R.id.cl_all)
        clNotPass = findViewById(R.id.cl_not_pass)
        clPass = findViewById(R.id.cl_pass)
        ivOnback = findViewById(R.id.iv_onback)
        tvWaitChecked = findViewById(R.id.tv_wait_checked)
        tvProcessing = findViewById(R.id.tv_processing)
        tvNotPass = findViewById(R.id.tv_not_pass)
        tvAll = findViewById(R.id.tv_all)
        tvPass = findViewById(R.id.tv_pass)
        waitCheckedView = findViewById(R.id.wait_checked_view)
        processingView = findViewById(R.id.processing_view)
        notPassView = findViewById(R.id.not_pass_view)
        allView = findViewById(R.id.all_view)
        passView = findViewById(R.id.pass_view)
        // Any value posted under this key reloads page 1 for the current status. The posted string
        // itself is ignored.
        LiveDataBus.get().with("TaskHallDetailsRefresh", String::class.java).observe(this, Observer {
            refresh()
        })

        tvProcessingNumber = findViewById(R.id.tv_processing_number)
        tvWaitCheckedNumber = findViewById(R.id.tv_wait_checked_number)
        tvNotPassNumber = findViewById(R.id.tv_not_pass_number)
        tvPassNumber = findViewById(R.id.tv_pass_badge)
        tvAllNumber = findViewById(R.id.tv_all_number)


        smartRefreshLayout = findViewById(R.id.smartRefreshLayout)

        smartRefreshLayout.setRefreshHeader(ClassicsHeader(this))

        initData()
        initSmartRefresh()
        // The listeners must be installed before the default callOnClick on the processing tab.
        // Otherwise that click would find no handler and nothing would load.
        initListener()
        //默认选中进行中
        clProcessing.callOnClick()


    }

    /**
     * Load-more requests the next page with the same status. For example, num goes from 1 to 2
     * before getTaskHallList, and setDataList appends the result. Pull-down goes through refresh
     * and starts again from page 1.
     */
    private fun initSmartRefresh() {
        smartRefreshLayout.setOnRefreshListener {
            refresh()
        }

        smartRefreshLayout.setOnLoadMoreListener {
            mPresenter.num = mPresenter.num + 1
           
            mPresenter.getTaskHallList()
          
        }
    }

    /**
     * Every tab handler follows the same order. It sets the status code ("0", "1", "", "3", "2"),
     * reloads from page 1 with that filter, clears all highlights, then highlights its own tab.
     */
    private fun initListener() {
        ivOnback.setOnClickListener { finish() }
        // Opens the search screen, passing "type" as "1" in the bundle.
        ivSearch.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "1")
            ActivityUtils.startActivity(bundle, WishListSearchHistoryActivity::class.java)
        }
        clProcessing.setOnClickListener {
            //进行中
            mPresenter.status = "0"
            refresh()
            setSelecetFalse()
            setViewStatus(tvProcessing, processingView, true)
        }
        clWaitChecked.setOnClickListener {
            //待验收
            mPresenter.status = "1"
            refresh()
            setSelecetFalse()
            setViewStatus(tvWaitChecked, waitCheckedView, true)
        }
        clAll.setOnClickListener {
            //全部
            mPresenter.status = ""
            refresh()
            setSelecetFalse()
            setViewStatus(tvAll, allView, true)
        }
        clNotPass.setOnClickListener {
            //未通过
            mPresenter.status = "3"
            refresh()
            setSelecetFalse()
            setViewStatus(tvNotPass, notPassView, true)
        }
        clPass.setOnClickListener {
            //已通过
            mPresenter.status = "2"
            refresh()
            setSelecetFalse()
            setViewStatus(tvPass, passView, true)
        }
    }

    /**
     * Clears the highlight on all five tabs, so exactly one is highlighted after the caller
     * selects its tab.
     */
    fun setSelecetFalse() {
        setViewStatus(tvProcessing, processingView, false)
        setViewStatus(tvWaitChecked, waitCheckedView, false)
        setViewStatus(tvAll, allView, false)
        setViewStatus(tvNotPass, notPassView, false)
        setViewStatus(tvPass, passView, false)
    }

    /**
     * 设置选中状态（默认非选中）
     */
    fun setViewStatus(textView: TextView, view: View, select: Boolean = false) {
        // An unselected indicator is made INVISIBLE rather than GONE, so it keeps its space and
        // the tab row does not shift when the selection changes.
        if (select) {
            view.visibility = View.VISIBLE
            textView.setTextColor(ResUtils.getColor(R.color.color33))
        } else {
            view.visibility = View.INVISIBLE
            textView.setTextColor(ResUtils.getColor(R.color.color66))
        }
    }

    /**
     * Registering smartRefreshLayout with the default LoadSir puts it under loadService's control.
     * The list uses a vertical, non-reversed layout manager.
     */
    fun initData() {
        loadService = LoadSir.getDefault().register(smartRefreshLayout)
        mAdapter =
            TaskHallAdapter(R.layout.item_task_hall)
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = RxLinearLayoutManager(this, RecyclerView.VERTICAL, false)


    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts "1" under the "refreshData" key as this screen is destroyed, which notifies any
        // observer of that key.
        LiveDataBus.get().with("refreshData", String::class.java).postValue("1")
    }
}
