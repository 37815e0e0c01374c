/*
 * Runs a paged search over either task-hall items or wish-list items, chosen by the "type" intent
 * extra, in one RecyclerView inside a pull-to-refresh layout. The presenter holds the keyword,
 * type and page number. search() resets the page to 1, clears the active adapter and asks the
 * presenter to fetch; results come back through setTaskHallListData or setWishListData, which
 * append rows. Load-more raises the page and fetches again without clearing. Typing is debounced
 * before it starts a new search, and keys posted on the "wishListExchange" bus channel are passed
 * to the presenter's exchange.
 */
package cn.tellazo.bzshchild.ui

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.widget.loadsir.EmptyCallback
import cn.tellazo.basiclib.widget.loadsir.core.LoadService
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir
import cn.tellazo.bzshchild.R
import cn.tellazo.bzshchild.adapter.WishListAdapter
import cn.tellazo.bzshchild.entity.TaskListEntity
import cn.tellazo.bzshchild.entity.WishListEntity
import cn.tellazo.bzshchild.mvp.presenter.WishListSearchPresenter
import cn.tellazo.bzshchild.mvp.view.WishListSearchView
import cn.tellazo.templates.adapter.TaskHallAdapter

import com.donkingliang.imageselector.utils.StringUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class WishListSearchActivity : BaseActivity<WishListSearchPresenter>(), WishListSearchView {
    /**
     * Rows are appended, never replaced, so page 1 relies on search() having cleared the adapter.
     * An empty page turns load-more off, and only an empty first page shows the empty view.
     * Running dry on page 3, for example, keeps the rows already shown.
     */
    override fun setTaskHallListData(data: List<TaskListEntity>) {
        smartRefreshLayout.finishLoadMore()
        smartRefreshLayout.finishRefresh()
        if (data.isNotEmpty()) {
            smartRefreshLayout.setEnableLoadMore(true)
            // The adapter gets the presenter's current keyword before the new rows are added.
            taskAdapter.keyWord = mPresenter.keyword
            taskAdapter.addData(data)
            loadService.showSuccess()
        } else {
            if (mPresenter.num == 1) {
                loadService.showCallback(EmptyCallback::class.java)
            }
            smartRefreshLayout.setEnableLoadMore(false)
        }
    }

    override fun refresh() {
        search()
    }

    /**
     * Same flow as setTaskHallListData, applied to the wish-list adapter.
     */
    override fun setWishListData(data: List<WishListEntity>) {
        smartRefreshLayout.finishLoadMore()
        smartRefreshLayout.finishRefresh()
        if (data.isNotEmpty()) {
            wishAdapter.keyWord = mPresenter.keyword
            wishAdapter.addData(data)
            loadService.showSuccess()
            smartRefreshLayout.setEnableLoadMore(true)
        } else {
            smartRefreshLayout.setEnableLoadMore(false)
            if (mPresenter.num == 1) {
                loadService.showCallback(EmptyCallback::class.java)
            }
        }
    }


    override fun getLayoutId() = R.layout.activity_wish_list_search

    override fun createPresenter() = WishListSearchPresenter()
    /**
     * "1" selects the task hall and any other value selects the wish list. Only the matching
     * adapter is ever created, so every adapter access must branch on this value the same way.
     */
    var tyep: String = ""
    lateinit var recyclerView: RecyclerView
    lateinit var editSearch: EditText
    lateinit var textCancel: TextView
    lateinit var smartRefreshLayout: SmartRefreshLayout
    lateinit var wishAdapter: WishListAdapter
    lateinit var taskAdapter: TaskHallAdapter
    lateinit var loadService: LoadService<*>

    @SuppressLint("ClickableViewAccessibility")
    override fun initComponents() {
        // Both extras are copied into the presenter before any view setup, because the search() at
        // the end of this method reads them.
        val searchHistory = intent.getStringExtra("searchHistory")
        tyep = intent.getStringExtra("type")
        mPresenter.type = tyep
        mPresenter.keyword = searchHistory
        //初始化组件
        recyclerView = findViewById(R.id.recyclerView)
        editSearch = findViewById(R.id.edit_search)
        textCancel = findViewById(R.id.tv_cancel)
        editSearch.setText(searchHistory)
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout)
        // 设置刷新头
        smartRefreshLayout.setRefreshHeader(ClassicsHeader(this))
        //初始化RecyclerView
        recyclerView.layoutManager = RxLinearLayoutManager(this, RxLinearLayoutManager.VERTICAL, false)
        // Registering wraps smartRefreshLayout, so loadService can swap its content between the
        // list and the empty view.
        loadService = LoadSir.getDefault().register(smartRefreshLayout)
        initSmartRefresh()
        initRecycler()
        initListener()

        // This runs after initRecycler, so the adapter that search() clears already exists.
        search()
    }

    //设置smartRefreshLayout
    private fun initSmartRefresh() {
        //下拉刷新
        smartRefreshLayout.setOnRefreshListener {
            refresh()
        }
        //上拉加载
        smartRefreshLayout.setOnLoadMoreListener {
            // The page number rises before the fetch, and its rows are appended by the setXxxData
            // callbacks.
            mPresenter.num = mPresenter.num + 1
            mPresenter.search()
        }
    }

    //初始化RecyclerView
    private fun initRecycler() {
        recyclerView.layoutManager = RxLinearLayoutManager(this, RxLinearLayoutManager.VERTICAL, false)
        if (tyep == "1") {
            //任务大厅Adapter
            taskAdapter = TaskHallAdapter(R.layout.item_task_hall)
            recyclerView.adapter = taskAdapter
        } else {
            //心愿adapter
            wishAdapter = WishListAdapter(R.layout.item_wishlist)
            recyclerView.adapter = wishAdapter
        }

    }

    private fun initListener() {
        textCancel.setOnClickListener {
            finish()
        }
        //搜索框改变监听
        val subject: PublishSubject<String> = PublishSubject.create()
        // Keystrokes within 500 ms of each other collapse into their last value, so quickly typing
        // "abc" gives one search for "abc". Debounce emits off the main thread, hence the switch
        // back before touching views.
        subject.debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    it?.let {
                        mPresenter.keyword = it
                        search()
                    }
                }

        editSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //去除空白后不为空才发送原文本
                if (s.toString().trim().isNotEmpty()) {
                    subject.onNext(s.toString())
                }

            }
        })
        //删除搜索框内信息
        editSearch.setOnTouchListener { v, event ->
            val drawableRight = editSearch.compoundDrawables[2]
            // Index 2 of compoundDrawables is the right-hand drawable. Without one, the touch is
            // left to the EditText untouched.
            if (drawableRight == null) {
                false
            } else {
                if (event?.action == MotionEvent.ACTION_UP) {
                    // The touch counts as a hit on the icon when it lands inside the icon's strip
                    // at the right edge. With width 600, right padding 20 and a 48 px icon, any x
                    // above 532 clears the text. The resulting empty text is filtered out above,
                    // so no search starts.
                    if (event.x > editSearch.width - editSearch.paddingRight - drawableRight
                                    .intrinsicWidth) {
                        editSearch.setText("")
                    }
                }
                // Returning false lets the EditText still handle the touch normally.
                false
            }
        }
        //兑换点击事件
        LiveDataBus.get()
                .with("wishListExchange", String::class.java)
                .observe(this, Observer { key ->
                    if (!StringUtils.isEmptyString(key)) mPresenter.exchange(key)
                })
    }

    private fun search() {
        // A new search always restarts at page 1 with an empty list, unlike load-more.
        mPresenter.num = 1
        if (tyep == "1") {
            taskAdapter.setNewData(ArrayList())
        } else {
            wishAdapter.setNewData(ArrayList())
        }
        mPresenter.search()
    }
}
