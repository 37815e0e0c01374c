/*
 * Shows the signed-in user's gold balance above a paged list of gold detail records, with
 * pull-to-refresh and load-more from a SmartRefreshLayout. initComponents wires the views and
 * calls initData once. A refresh resets pageIndex to 1 and calls initData again, while pulling up
 * calls loadMore. Both fetches share pageIndex, which moves on by one only after a page arrives,
 * so each request asks for the page after the last one received.
 */
package cn.tellazo.bzshchild.ui

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import api.UserServiceFactory

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.widget.loadsir.NormalEmptyCallback
import cn.tellazo.basiclib.widget.loadsir.core.LoadService
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir
import cn.tellazo.bzshchild.R
import cn.tellazo.bzshchild.adapter.MyCoinAdapter
import cn.tellazo.user.mvp.presenter.EmptyPresenter

import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

import io.reactivex.rxkotlin.subscribeBy

class MyCoinActivity :BaseActivity<EmptyPresenter>() {
    /**
     * 1-based number of the next page to request; after pages 1 and 2 have loaded it holds 3.
     */
    private var pageIndex = 1
    private var pageSize = 10
    private lateinit var adapter: MyCoinAdapter
    lateinit var ivBack: ImageView
    lateinit var recyclerView: RecyclerView
    lateinit var loadService: LoadService<*>
    private lateinit var refreshView: SmartRefreshLayout
    private lateinit var goldView: TextView

    override fun createPresenter(): EmptyPresenter {
        return EmptyPresenter()
    }

    override fun initComponents() {
        ImmersionBar.with(this).init()
        ivBack = findViewById(R.id.iv_onback)
        ivBack.setOnClickListener { finish() }
        refreshView = findViewById(R.id.sr_refresh_view)
        goldView = findViewById(R.id.tv_gold)
        goldView.text = DKUserManager.getUserInfo().gold

        //下拉刷新可用
        refreshView.setEnableRefresh(true)
        //上拉加载可用
        refreshView.setEnableLoadMore(true)
        //刷新头部
        refreshView.setRefreshHeader(ClassicsHeader(this))
        //加载更多尾部
        refreshView.setRefreshFooter(ClassicsFooter(this))
        //加载
        refreshView.setOnLoadMoreListener {
            loadMore()
        }
        //刷新监听
        refreshView.setOnRefreshListener {
            // Resetting before initData makes a refresh reload page 1 and replace the list rather
            // than append to it.
            pageIndex = 1
            initData()
        }

        recyclerView = findViewById(R.id.recyclerView)
        adapter = MyCoinAdapter(R.layout.item_my_coin)
        recyclerView.layoutManager =
            RxLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter

        // loadService wraps refreshView so the fetches can switch between showing the list and the
        // empty callback.
        loadService = LoadSir.getDefault().register(refreshView)
        initData()
    }

    /**
     * Reloads the stored user info and gold text separately from the list; errors from that call
     * are ignored, so the old balance stays on screen.
     */
    fun initData() {
        UserServiceFactory.getUserInfo().subscribeBy(
            onNext = {
                DKUserManager.updateUserInfo(it)
                goldView.text = DKUserManager.getUserInfo().gold
            },
            onError = {

            }
        )

        showLoadingDialog()
        // Replaces the whole list with page pageIndex; an empty or failed result shows the empty
        // callback instead and leaves pageIndex unchanged.
        UserServiceFactory.goldDetail(pageIndex.toString(), pageSize.toString()).subscribeBy(
            onNext = {
                dismissLoadingDialog()
                refreshView.finishRefresh()
                if (it.data.isEmpty()) {
                    loadService.showCallback(NormalEmptyCallback::class.java)
                } else {
                    adapter.setNewData(it.data)
                    // Starting from 1, a successful first load moves pageIndex to 2, so the first
                    // load-more asks for page 2.
                    pageIndex++
                    loadService.showSuccess()
                }
            },
            onError = {
                dismissLoadingDialog()
                refreshView.finishRefresh()
                loadService.showCallback(NormalEmptyCallback::class.java)
            }
        )

    }

    fun loadMore() {
        // Appends the next page to the list without touching loadService; on error pageIndex stays
        // the same, so the next pull-up requests that page again.
        UserServiceFactory.goldDetail(pageIndex.toString(), pageSize.toString()).subscribeBy(
            onNext = {
                dismissLoadingDialog()
                refreshView.finishLoadMore()
                adapter.addData(it.data)
                pageIndex++
            },
            onError = {
                dismissLoadingDialog()
                refreshView.finishLoadMore()
            }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_coin
    }
}
