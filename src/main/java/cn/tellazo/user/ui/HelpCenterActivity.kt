/*
 * Shows a searchable, paged list of help questions, with pull-to-refresh and load-more both driven
 * by the text in the search box. The presenter does the fetching and calls back through the
 * HelpCenterView methods. refreshList replaces the list or shows an empty state, and addList
 * appends a further page. finishRefresh and finishLoadMore stop the matching SmartRefreshLayout
 * animation.
 */
package cn.tellazo.user.ui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.api.user.HelperCenterResponse
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.widget.loadsir.NormalEmptyCallback
import cn.tellazo.basiclib.widget.loadsir.core.LoadService
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir
import cn.tellazo.user.R
import cn.tellazo.user.adapter.HelpAdapter
import cn.tellazo.user.mvp.presenter.HelpCenterPresenter
import cn.tellazo.user.mvp.presenter.HelpCenterView

import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

@Route(path = "/user/HelpCenterActivity")
class HelpCenterActivity : BaseActivity<HelpCenterPresenter>(), HelpCenterView {
    /**
     * Registered on refreshView, so its empty callback and success state take the place of the
     * whole refreshable list area.
     */
    private lateinit var loadService: LoadService<*>
    private lateinit var refreshView: SmartRefreshLayout
    private lateinit var questionList: RecyclerView
    private lateinit var adapter: HelpAdapter

    private lateinit var searchView: TextView
    private lateinit var searchValueView: EditText

    override fun getLayoutId(): Int {
        return R.layout.user_activity_help_center
    }

    override fun initComponents() {
        addTransparentSindleTitleBar("常见问题")

        questionList = findViewById(R.id.questionList)
        refreshView = findViewById(R.id.sr_refresh_view)
        refreshView.setRefreshHeader(ClassicsHeader(this))
        refreshView.setRefreshFooter(ClassicsFooter(this))
        refreshView.setEnableLoadMore(true)
        refreshView.setEnableRefresh(true)
        loadService = LoadSir.getDefault().register(refreshView)
        // These listeners read searchValueView only when they fire, so assigning it a few lines
        // below, before any user gesture, is enough.
        refreshView.setOnLoadMoreListener {
            val s = searchValueView.text.toString()
            // The false flag asks the presenter for the next page of the current query; a true
            // flag, as in the listener below, starts over from the first page.
            mPresenter.fetchHelperCenterData(s, false)
        }
        refreshView.setOnRefreshListener {
            val s = searchValueView.text.toString()
            mPresenter.fetchHelperCenterData(s, true)
        }

        searchValueView = findViewById(R.id.et_search_view)
        searchView = findViewById(R.id.tv_search)


        // to load first page
        mPresenter.fetchHelperCenterData(refresh = true)

        // Either the IME send action or a hardware Enter key runs a fresh search from page one and
        // consumes the event; any other action returns false so the default handling still runs.
        searchValueView.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                val s = searchValueView.text.toString()
                mPresenter.fetchHelperCenterData(s, true)
                true
            } else {
                false
            }
        }

        // Tapping the search label does the same as pressing send: it searches from page one with
        // the current text.
        searchView.setOnClickListener {
            val s = searchValueView.text.toString()
            mPresenter.fetchHelperCenterData(s, true)
        }

        questionList.layoutManager = RxLinearLayoutManager(this)
        adapter = HelpAdapter(R.layout.user_item_help)
        questionList.adapter = adapter
    }

    /**
     * Called for a first-page result. An empty list shows the empty callback and leaves the
     * adapter's contents unchanged; otherwise the success state is restored and the items replace
     * the old ones.
     */
    override fun refreshList(data: MutableList<HelperCenterResponse>) {
        if (data.isEmpty()) {
            loadService.showCallback(NormalEmptyCallback::class.java)
        } else {
            loadService.showSuccess()
            adapter.setNewData(data)
        }
    }

    /**
     * Appends a later page and leaves the load state as it is.
     */
    override fun addList(data: MutableList<HelperCenterResponse>) {
        adapter.addData(data)
    }

    /**
     * The presenter calls this to stop the load-more footer animation.
     */
    override fun finishLoadMore() {
        refreshView.finishLoadMore()
    }

    override fun finishRefresh() {
        refreshView.finishRefresh()
    }

    override fun createPresenter(): HelpCenterPresenter {
        return HelpCenterPresenter()
    }
}
