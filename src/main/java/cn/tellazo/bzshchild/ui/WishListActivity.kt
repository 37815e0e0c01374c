/*
 * Shows a paged list of wishes filtered by four tabs, with WishListPresenter holding the page
 * number num and the filter status. Tab clicks, pull-to-refresh and a LiveDataBus message all go
 * through refresh(), which restarts at page 1; load-more raises num and fetches the next page. The
 * presenter replies through setWishListData, setError and setWishCategoryData. These stop the
 * refresh animations, append rows or show the empty/error view, and update the count badges. When
 * the screen is destroyed, it posts a refreshData message on LiveDataBus.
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
import cn.tellazo.basiclib.widget.loadsir.WishErrorCallback
import cn.tellazo.basiclib.widget.loadsir.core.LoadService
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir
import cn.tellazo.bzshchild.R
import cn.tellazo.bzshchild.adapter.WishListAdapter
import cn.tellazo.bzshchild.entity.WishCategoryEntity
import cn.tellazo.bzshchild.entity.WishListEntity
import cn.tellazo.bzshchild.mvp.presenter.WishListPresenter
import cn.tellazo.bzshchild.mvp.view.WishListView

import com.donkingliang.imageselector.utils.StringUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.vondear.rxtool.RxDataTool
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

class WishListActivity : BaseActivity<WishListPresenter>(), WishListView {

    override fun createPresenter(): WishListPresenter = WishListPresenter()

    /**
     * loadService wraps smartRefreshLayout (registered in initRecycler), so showCallback and
     * showSuccess swap what is shown in the list area.
     */
    lateinit var adapter: WishListAdapter
    lateinit var recyclerView: RecyclerView
    lateinit var loadService: LoadService<*>

    lateinit var ivSearch: ImageView
    lateinit var clWishlist: ConstraintLayout
    lateinit var clNotPass: ConstraintLayout
    lateinit var clAll: ConstraintLayout
    lateinit var clWaitRealized: ConstraintLayout

    lateinit var ivOnback: ImageView
    lateinit var tvPost: TextView
    lateinit var tvWishlist: TextView
    lateinit var tvNotPass: TextView
    lateinit var tvAll: TextView
    lateinit var tvWaitRealized: TextView

    lateinit var wishlistView: View
    lateinit var notPassView: View
    lateinit var allView: View
    lateinit var waitRealizedView: View

    lateinit var tvWishlistNumber: TextView
    lateinit var tvNotPassNumber: TextView
    lateinit var tvAllNumber: TextView
    lateinit var tvWaitRealizedNumber: TextView
    lateinit var smartRefreshLayout: SmartRefreshLayout

    /**
     * Finishes both refresh and load-more because the failed request could have come from either
     * gesture.
     */
    override fun setError() {
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
        // Uses the same callback as an empty first page; a failed later page keeps the list.
        if (mPresenter.num == 1) {
            loadService.showCallback(WishErrorCallback::class.java)
        }
    }

    /**
     * Each badge is hidden at zero, shows the count up to 99, and shows "..." above that. For
     * example, unpass_number "7" shows 7, while "150" shows "...".
     */
    override fun setWishCategoryData(entity: WishCategoryEntity) {
        // The All tab's badge is hidden on every category update, whatever the counts.
        tvAllNumber.visibility = View.GONE
        if (RxDataTool.stringToInt(entity.unrealize_number) == 0) {
            tvWaitRealizedNumber.visibility = View.GONE
        } else {
            tvWaitRealizedNumber.visibility = View.VISIBLE
            tvWaitRealizedNumber.text = if (RxDataTool.stringToInt(entity.unrealize_number) > 99) "..." else entity.unrealize_number
        }
        if (RxDataTool.stringToInt(entity.unpass_number) == 0) {
            tvNotPassNumber.visibility = View.GONE
        } else {
            tvNotPassNumber.visibility = View.VISIBLE
            tvNotPassNumber.text = if (RxDataTool.stringToInt(entity.unpass_number) > 99) "..." else entity.unpass_number
        }
        if (RxDataTool.stringToInt(entity.list_number) == 0) {
            tvWishlistNumber.visibility = View.GONE
        } else {
            tvWishlistNumber.visibility = View.VISIBLE
            tvWishlistNumber.text = if (RxDataTool.stringToInt(entity.list_number) > 99) "..." else entity.list_number
        }
    }

    /**
     * num must be reset before the fetch so the presenter asks for the first page. The adapter is
     * cleared because setWishListData only appends.
     */
    override fun refresh() {
        mPresenter.num = 1
        adapter.setNewData(ArrayList())
        mPresenter.getKidWishList()
    }

    override fun setWishListData(data: List<WishListEntity>) {
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
        // A non-empty page turns load-more back on, in case an earlier empty page turned it off.
        if (data.isNotEmpty()) {
            smartRefreshLayout.setEnableLoadMore(true)
            adapter.addData(data)
            loadService.showSuccess()
        } else {
            // An empty later page keeps the rows already loaded and only stops further load-more.
            if (mPresenter.num == 1) {
                loadService.showCallback(WishErrorCallback::class.java)
            }
            smartRefreshLayout.setEnableLoadMore(false)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_wish_list

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and sends "1" to any observer of "refreshData".
        LiveDataBus.get().with("refreshData", String::class.java).postValue("1")
    }

    override fun initComponents() {
        recyclerView = findViewById(R.id.recyclerView)
        ivSearch = findViewById(R.id.iv_search)
        clWishlist = findViewById(R.id.cl_wishlist)
        clAll = findViewById(R.id.cl_all)
        clNotPass = findViewById(R.id.cl_not_pass)
        clWaitRealized = findViewById(R.id.cl_wait_realized)
        ivOnback = findViewById(R.id.iv_onback)
        tvWishlist = findViewById(R.id.tv_wishlist)
        tvNotPass = findViewById(R.id.tv_not_pass)
        tvAll = findViewById(R.id.tv_all)
        tvWaitRealized = findViewById(R.id.tv_wait_realized)
        wishlistView = findViewById(R.id.wishlist_view)
        notPassView = findViewById(R.id.not_pass_view)
        allView = findViewById(R.id.all_view)
        waitRealizedView = findViewById(R.id.wait_realized_view)

        tvWishlistNumber = findViewById(R.id.tv_wishlist_number)
        tvNotPassNumber = findViewById(R.id.tv_not_pass_number)
        tvAllNumber = findViewById(R.id.tv_all_number)
        tvWaitRealizedNumber = findViewById(R.id.tv_wait_realized_badge)
        tvPost = findViewById(R.id.tv_confirm)
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout)
        // The header must be set before initRecycler registers this layout with LoadSir.
        smartRefreshLayout.setRefreshHeader(ClassicsHeader(this))
        initRecycler()

    // A non-empty message on "wishListExchange" is passed to the presenter's exchange. Empty
    // strings are skipped.
    LiveDataBus.get().with("wishListExchange", String::class.java).observe(this,
        Observer<String> {
            if (!StringUtils.isEmptyString(it)){
                mPresenter.exchange(it)
            }

    })

        // Any value on this key reloads page 1, using whichever tab status is current.
        LiveDataBus.get().with("wishList_REFESH", String::class.java).observe(this,
            Observer<String> {
               refresh()
            })

        initListener()
        initSmartRefresh()
        // Selects the wish-list tab through its listener, which also starts the first load. This
        // needs initListener and initRecycler to have run first.
        clWishlist.callOnClick()
    }

    private fun initListener() {
        ivOnback.setOnClickListener {
            finish()
        }
        // Opens the search history screen with type "2"; the post button below passes an empty
        // type.
        ivSearch.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type","2")
            ActivityUtils.startActivity(bundle, WishListSearchHistoryActivity::class.java)
        }
        tvPost.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type","")
            ActivityUtils.startActivity(bundle, WishListPostActivity::class.java)
        }
        // Every tab listener follows the same order: clear all highlights, set status, refresh,
        // then highlight itself. Status must be set before refresh so the fetch uses the new
        // filter.
        clWishlist.setOnClickListener {
            //心愿清单
            setSelecetFalse()
            mPresenter.status = "0"
            refresh()
            setViewStatus(tvWishlist, wishlistView, true)
        }
        clAll.setOnClickListener {
            ////全部
            setSelecetFalse()
            // An empty status is the All tab's filter value.
            mPresenter.status = ""
            refresh()
            setViewStatus(tvAll, allView, true)
        }
        clNotPass.setOnClickListener {
            //未通过
            setSelecetFalse()
            mPresenter.status = "4"
            refresh()
            setViewStatus(tvNotPass, notPassView, true)
        }
        clWaitRealized.setOnClickListener {
            setSelecetFalse()
            mPresenter.status = "2"
            refresh()
            setViewStatus(tvWaitRealized, waitRealizedView, true)
        }
    }

    private fun initSmartRefresh() {
        smartRefreshLayout.setOnRefreshListener {
            refresh()
        }
        // While this tab stays selected, each pull raises num by one, so pages 2, 3 and so on are
        // appended to the list.
        smartRefreshLayout.setOnLoadMoreListener {
            mPresenter.num++
            mPresenter.getKidWishList()
        }
    }

    /**
     * Returns all four tabs to the unselected look before one is highlighted again.
     */
    private fun setSelecetFalse() {
        setViewStatus(tvWishlist, wishlistView)
        setViewStatus(tvAll, allView)
        setViewStatus(tvNotPass, notPassView)
        setViewStatus(tvWaitRealized, waitRealizedView)
    }

    /**
     * Selected shows the underline view and color33 text. Otherwise the view is INVISIBLE, keeping
     * its space so the layout does not shift, and the text uses color66.
     */
    private fun setViewStatus(textView: TextView, view: View, status: Boolean = false) {
        view.visibility = if (status) View.VISIBLE else View.INVISIBLE
        textView.setTextColor(if (status) ResUtils.getColor(R.color.color33) else ResUtils.getColor(R.color.color66))
    }

    private fun initRecycler() {
        adapter = WishListAdapter(R.layout.item_wishlist)
        recyclerView.layoutManager = RxLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        // Must run before the first refresh, since the data callbacks use loadService.
        loadService = LoadSir.getDefault().register(smartRefreshLayout)
    }
}
