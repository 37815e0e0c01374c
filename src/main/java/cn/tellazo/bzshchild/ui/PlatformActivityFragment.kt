/*
 * Shows a horizontal row of activity category tabs above a paged, pull-to-refresh list of
 * activities for the selected category. initComponents sets up the views first and then fetches
 * the categories; when any come back, the first one is selected and its first page is loaded.
 * Tapping a tab or pulling to refresh resets to page one, clears the list and reloads, while
 * load-more moves to the next page. The fields num and categoryUuid are shared state that
 * getActivityList reads when it builds each request, so callers set them before calling it.
 */
package cn.tellazo.bzshchild.ui

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import api.KidActivityServiceFactory

import cn.tellazo.basiclib.api.BaseListResponse
import cn.tellazo.basiclib.base.fragment.BaseFragment
import cn.tellazo.basiclib.base.lifecycle.LifecycleTransformer
import cn.tellazo.basiclib.exception.ExceptionHandle
import cn.tellazo.basiclib.pojo.activity.ActivityBean
import cn.tellazo.basiclib.pojo.activity.ActivityCategoryBean
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.basiclib.widget.loadsir.EmptyCallback
import cn.tellazo.basiclib.widget.loadsir.ErrorCallback
import cn.tellazo.basiclib.widget.loadsir.core.LoadService
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir
import cn.tellazo.bzshchild.R
import cn.tellazo.bzshchild.adapter.NewsContentAdapter
import cn.tellazo.bzshchild.adapter.NewsTabAdapter

import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 平台活动
 */
class PlatformActivityFragment : BaseFragment() {

    private var newsTabList: RecyclerView? = null
    private var newsContentList: RecyclerView? = null
    private var newsTabAdapter: NewsTabAdapter? = null
    private var newsContentAdapter: NewsContentAdapter? = null
    /**
     * One-based page index sent with a page size of 10; for example, after two successful
     * load-mores from page one it is 3.
     */
    var num = 1
    /**
     * Category sent with every list request; set from the first category on load or from the
     * tapped tab.
     */
    var categoryUuid = ""
    private lateinit var smartRefreshLayout: SmartRefreshLayout

    /**
     * Wraps smartRefreshLayout so the same area can switch between the empty state, the error
     * state and the loaded list.
     */
    lateinit var loadService: LoadService<*>

    override fun initComponents() {
        // The body is skipped while the fragment has no view.
        view?.let {
            ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init()
            newsTabList = it.findViewById(R.id.news_tab_list)
            newsContentList = it.findViewById(R.id.news_content_list)
            // Must run before getCategroyList, because its callback uses the adapters and
            // smartRefreshLayout, which is a lateinit field that would throw if still unset.
            initTab()
            getCategroyList()
        }
    }

    private fun initTab() {

        newsTabList!!.layoutManager = RxLinearLayoutManager(activity, RxLinearLayoutManager.HORIZONTAL, false)
        newsTabAdapter = NewsTabAdapter(R.layout.item_news_tab)
        newsTabList!!.adapter = newsTabAdapter

        newsContentList!!.layoutManager = RxLinearLayoutManager(activity, RxLinearLayoutManager.VERTICAL, false)
        newsContentAdapter = NewsContentAdapter(R.layout.item_news_content)
        newsContentList!!.adapter = newsContentAdapter

        smartRefreshLayout = mContentView.findViewById(R.id.smartRefreshLayout)
        smartRefreshLayout.setRefreshHeader(ClassicsHeader(context!!))
        loadService = LoadSir.getDefault()
            .register(smartRefreshLayout)

        // A tap selects the tab's category, returns to page one with an empty list and requests
        // that category's first page.
        newsTabAdapter!!.setOnItemClickListener { adapter, view, position ->

            categoryUuid = (adapter.data[position] as ActivityCategoryBean).uuid ?: ""
            refresh()
            getActivityList()

        }
        initSmartRefresh()
    }

    private fun initSmartRefresh() {

        // The page is advanced before the request; if the request fails, onError moves it back so
        // the same page is asked for again.
        smartRefreshLayout.setOnLoadMoreListener {
            num++
            getActivityList()
        }

        smartRefreshLayout.setOnRefreshListener {
            refresh()
            getActivityList()
        }

    }


    private fun getCategroyList() {

        showLoadingDialog()
        KidActivityServiceFactory.getActivityCategoryList()
            .subscribe(object : Observer<BaseListResponse<ActivityCategoryBean>> {
                override fun onNext(response: BaseListResponse<ActivityCategoryBean>) {

                    dismissLoadingDialog()

                    newsTabAdapter!!.setNewData(response.data)
                    // A null or empty category list leaves the tabs empty and loads no activities.
                    if (response.data != null && response.data.size > 0) {
                        refresh()
                        categoryUuid = response.data[0].uuid
                            ?: ""
                        getActivityList()
                    }

                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                    dismissLoadingDialog()
                    ToastUtils.showShort(ExceptionHandle.handleException(e).msg)
                }

                override fun onSubscribe(d: Disposable) {
                    addNetworkRequest(d)
                }

            })

    }

    override fun initView() {
    }

    override fun <T> bindUntilEvent(event: Lifecycle.Event): LifecycleTransformer<T>? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_platform_activity
    }

    /**
     * Only resets local state and sends no request, so every caller follows it with
     * getActivityList.
     */
    private fun refresh() {
        num = 1
        newsContentAdapter!!.setNewData(arrayListOf())
    }

    private fun getActivityList() {
        showLoadingDialog()
        KidActivityServiceFactory.getActivityList(categoryUuid, num, 10)
            .subscribe(object : Observer<BaseListResponse<ActivityBean>> {
                override fun onNext(response: BaseListResponse<ActivityBean>) {

                    dismissLoadingDialog()
                    // Both indicators are stopped because this one callback serves
                    // pull-to-refresh, load-more and tab taps alike.
                    smartRefreshLayout.finishLoadMore()
                    smartRefreshLayout.finishRefresh()
                    // An empty page shows the empty state only on page one; on later pages the
                    // loaded items stay. For example, with 25 items, pages one to three return 10,
                    // 10 and 5, and page four comes back empty and turns off load-more.
                    if (response.data == null || response.data.size == 0) {
                        if (num == 1) {
                            loadService.showCallback(EmptyCallback::class.java);
                        }

                        //没有更多数据 停止加载更多
                        smartRefreshLayout.setEnableLoadMore(false);
                        return
                    }

                    // Appends to the list, so refresh's clearing is what keeps a reload from
                    // repeating rows.
                    newsContentAdapter!!.addData(response.data)

                    loadService.showSuccess();
                    // Turns load-more back on after an earlier empty page had disabled it, such as
                    // when switching to another tab.
                    smartRefreshLayout.setEnableLoadMore(true);

                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                    dismissLoadingDialog()
                    smartRefreshLayout.finishLoadMore()
                    smartRefreshLayout.finishRefresh()
                    ToastUtils.showLong(ExceptionHandle.handleException(e).msg)
                    // A failed load more keeps the list and asks for the same page next time; a
                    // failed first page shows the error state.
                    if (num > 1) num-- else loadService.showCallback(ErrorCallback::class.java);
                }

                override fun onSubscribe(d: Disposable) {
                    addNetworkRequest(d)
                }

            })
    }
}
