/*
 * Shows the user's saved wish-list search keywords as clickable tags and opens the wish-list
 * search screen from them. initComponents binds the views and listeners, builds the tag adapter
 * over the shared `list`, and only then asks the presenter for the history of the current `type`.
 * The presenter answers through setData or deleteHistory, which change `list` in place and refresh
 * the adapter. Tapping the search box or a tag goes through skip, which passes the keyword and
 * `type` on to the search screen.
 */
package cn.tellazo.bzshchild.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.bzshchild.R
import cn.tellazo.bzshchild.entity.SearchListEntity
import cn.tellazo.bzshchild.mvp.presenter.WishListSearchHistoryPresenter
import cn.tellazo.bzshchild.mvp.view.WishListSearchHistoryView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * 心愿单--搜索历史记录
 */
class WishListSearchHistoryActivity : BaseActivity<WishListSearchHistoryPresenter>(), WishListSearchHistoryView {
    /**
     * Backing list for the tag adapter; the adapter holds this same instance, so it is only ever
     * cleared and refilled, never reassigned.
     */
    val list = mutableListOf<SearchListEntity>()

    lateinit var adapter: TagAdapter<SearchListEntity>


    /**
     * Presenter callback after the history for `type` has been deleted; it empties the on-screen
     * tags.
     */
    override fun deleteHistory() {
        list.clear()
        adapter.notifyDataChanged()
    }

    override fun setData(entity: List<SearchListEntity>) {
        // Replaces the contents rather than the list object, because the adapter keeps a reference
        // to `list` and would not see a new one.
        list.clear()
        list.addAll(entity)
        adapter.notifyDataChanged()
    }

    override fun createPresenter(): WishListSearchHistoryPresenter = WishListSearchHistoryPresenter()
    /**
     * Category key taken from the launching intent; it selects whose history is loaded or deleted
     * and is forwarded to the search screen.
     */
    var type: String = ""
    lateinit var flowlayout: TagFlowLayout
    lateinit var tvSearch: TextView
    lateinit var ivClean: ImageView
    override fun getLayoutId(): Int = R.layout.activity_wish_list_search_history

    override fun initComponents() {
        addSindleTitleBar(resources.getString(R.string.search_history_title))
        type = intent.getStringExtra("type")
        flowlayout = findViewById<TagFlowLayout>(R.id.id_flowlayout)
        tvSearch = findViewById<TextView>(R.id.tv_search)
        ivClean = findViewById<ImageView>(R.id.iv_clean)
        setListener()
        // The adapter must exist before the history request, since setData and deleteHistory call
        // `adapter.notifyDataChanged()` on the lateinit field.
        initFlowLayout()
        mPresenter.getHistoryList(type)
    }

    private fun setListener() {
        tvSearch.setOnClickListener {
            skip()
        }
        ivClean.setOnClickListener {
            mPresenter.deleteSearchHistory(type)
        }
    }

    /**
     * 初始化FlowLayout
     */
    private fun initFlowLayout() {
        adapter = object : TagAdapter<SearchListEntity>(list) {
            override fun getView(parent: FlowLayout, position: Int, entity: SearchListEntity): View {
                // Inflates with `flowlayout` as parent but not attached, so the tag gets that
                // layout's params while the flow layout adds it itself.
                val tv = LayoutInflater.from(ActivityUtils.getTopActivity()).inflate(
                    R.layout.search_history_tv,
                    flowlayout,
                    false
                ) as TextView
                tv.text = entity.keyword;
                return tv
            }
        }
        flowlayout.adapter = adapter
        flowlayout.setOnTagClickListener { view, position, parent -> //点击item跳转
            skip(list[position]?.keyword ?: "")
            true
        }
    }

    /**
     * 跳转搜索页
     * 1.点击搜索框：不带关键字直接跳转搜索
     * 2.点击历史标签：携带该关键字跳转搜索
     */
    private fun skip(search: String = "") {
        // Tapping the search box calls this with the default empty string, so the search screen
        // gets an empty "searchHistory" value.
        val bundle = Bundle()
        bundle.putString("searchHistory", search)
        bundle.putString("type", type)
        ActivityUtils.startActivity(bundle, WishListSearchActivity::class.java)
    }
}
