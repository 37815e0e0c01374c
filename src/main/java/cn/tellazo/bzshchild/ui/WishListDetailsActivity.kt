/*
 * Shows one wish's details, fetched by the uuid route parameter, and lays the screen out according
 * to the wish's status. initComponents binds the views, sets up two image lists that do not
 * scroll, wires the click handlers and asks the presenter for the detail. The presenter's answer
 * comes back through setData, which fills every text and both image lists and then calls initView
 * for visibility and button state by status. A String posted on the LiveDataBus key
 * "WishListDetails" repeats the same request, so the screen refreshes in place and initView runs
 * again over views it may already have shown.
 */
package cn.tellazo.bzshchild.ui

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.widget.ImportTextView
import cn.tellazo.bzshchild.R
import cn.tellazo.bzshchild.adapter.DetailsImgAdapter
import cn.tellazo.bzshchild.entity.WishDetailsEntity
import cn.tellazo.bzshchild.mvp.presenter.WishListDetailsPresenter
import cn.tellazo.bzshchild.mvp.view.WishListDetailsView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.donkingliang.imageselector.utils.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.lihang.ShadowLayout
import com.vondear.rxtool.RxDataTool
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

import kotlin.jvm.JvmField

@Route(path = "/app/WishListDetailsActivity")
class WishListDetailsActivity : BaseActivity<WishListDetailsPresenter>(), WishListDetailsView {

    /**
     * Route parameter keyed "uuid"; every detail request sends "" in its place when it is null.
     */
    @Autowired(name = "uuid")
    @JvmField
    var uuid: String? = null

    /**
     * 标题 和下方title
     */
    lateinit var clTitle: ConstraintLayout

    lateinit var ivOnback: ImageView
    lateinit var tvTitle: TextView
    lateinit var tvStatus: TextView
    lateinit var tvPrompt: TextView

    /**
     * 标题
     */
    lateinit var shadowLayout_title: ShadowLayout
    /**
     * Timeline rows: setData writes text into every one of them on each call, and initView decides
     * which ones become visible.
     */
    lateinit var tvPassTime: TextView
    lateinit var tvExchangeTime: TextView
    lateinit var tvRealizedTime: TextView
    lateinit var tvCancelTime: TextView
    lateinit var tvNotPassTime: TextView

    /**
     * 确认金额 和 按钮
     */
    lateinit var tvConfirm: TextView
    /**
     * Parts of the button row: tvConfirm carries the action label, "use" for status "1" and
     * "republish" for "5", and tvConfirmNumber shows the wish's gold.
     */
    lateinit var tvConfirmNumber: TextView
    lateinit var ivConfirmJinbe: ImageView
    lateinit var tvConfirmExchange: TextView
    lateinit var llConfirm: LinearLayout

    /**
     * 内容 原因
     */
    lateinit var tvContentTitle: ImportTextView
    lateinit var tvContent: TextView
    lateinit var tvReason: TextView
    lateinit var tvCreateTime: TextView

    /**
     * 列表
     */
    lateinit var recyclerView: RecyclerView
    lateinit var recyclerViewReason: RecyclerView

    /**
     * Two instances of the same adapter class with the same item layout: one holds the wish's own
     * images and the other holds the images attached to the review reason.
     */
    lateinit var detailsImgAdapter: DetailsImgAdapter
    lateinit var reasonDetailsImgAdapter: DetailsImgAdapter

    /**
     * Assigned only in setData, and initView reads it, so initView must never run before the first
     * setData.
     */
    lateinit var wishlistEntity: WishDetailsEntity

    override fun createPresenter(): WishListDetailsPresenter {
        return WishListDetailsPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wish_list_details
    }

    /**
     * Every view is bound before initRecycler and setOnClick use it, and the first detail request
     * is sent before the bus observer is registered.
     */
    override fun initComponents() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        ivOnback = findViewById(R.id.iv_onback)
        tvTitle = findViewById(R.id.tv_title)
        shadowLayout_title = findViewById(R.id.shadowLayout_title)
        tvTitle.text = getString(R.string.wishlist_details_title)

        tvStatus = findViewById(R.id.tv_status)
        tvPrompt = findViewById(R.id.tv_prompt)
        clTitle = findViewById(R.id.cl_title)

        tvPassTime = findViewById(R.id.tv_pass_time)
        tvExchangeTime = findViewById(R.id.tv_exchange_time)
        tvRealizedTime = findViewById(R.id.tv_realized_time)
        tvCancelTime = findViewById(R.id.tv_cancel_time)
        tvNotPassTime = findViewById(R.id.tv_not_pass_time)

        tvConfirm = findViewById(R.id.tv_confirm)
        tvConfirmNumber = findViewById(R.id.tv_confirm_number)
        ivConfirmJinbe = findViewById(R.id.iv_confirm_jinbe)
        tvConfirmExchange = findViewById(R.id.tv_confirm_exchange)
        llConfirm = findViewById(R.id.ll_confirm)

        tvContentTitle = findViewById(R.id.tv_content_title)
        tvContent = findViewById(R.id.tv_content)
        tvReason = findViewById(R.id.tv_reason)
        tvCreateTime = findViewById(R.id.tv_create_time)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerViewReason = findViewById(R.id.recyclerViewReason)
        initRecycler()

        setOnClick()

        mPresenter.getDetail(uuid ?: "")

        initLiveData()
    }

    private fun initLiveData() {
        // The posted string is ignored, because only the event matters: each change sends a fresh
        // request with the same uuid, and its result goes through setData again.
        LiveDataBus.get()
            .with("WishListDetails", String::class.java)
            .observe(this, object : Observer<String> {
                override fun onChanged(t: String?) {
                    mPresenter.getDetail(uuid ?: "")
                }
            })
    }

    private fun initRecycler() {
        // Vertical scrolling is switched off, so this list never takes scroll gestures itself; the
        // reason list below gets the same setup.
        recyclerView.layoutManager = object : RxLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        detailsImgAdapter = DetailsImgAdapter(R.layout.item_wish_img)
        recyclerView.adapter = detailsImgAdapter

        recyclerViewReason.layoutManager = object : RxLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        reasonDetailsImgAdapter = DetailsImgAdapter(R.layout.item_wish_img)
        recyclerViewReason.adapter = reasonDetailsImgAdapter
    }

    private fun setOnClick() {
        ivOnback.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        // Clicks reach this listener only while llConfirm is enabled, and initView switches that
        // state only for status "1".
        llConfirm.setOnClickListener(ConfirmClickListener(this))
    }

    @SuppressLint("SetTextI18n")
    override fun setData(entity: WishDetailsEntity) {
        wishlistEntity = entity
        tvContentTitle.setPrefix(wishlistEntity.gold ?: "")
        tvContentTitle.text = wishlistEntity.title ?: ""
        tvContent.text = wishlistEntity.content ?: ""
        tvCreateTime.text = "愿望发布：" + (wishlistEntity.create_time ?: "")
        // Statuses "2" and "3" rewrite this line with spaces around the amount, while status "4"
        // shows it as it is built here.
        tvExchangeTime.text = "请求兑换：" + (wishlistEntity.exchange_time ?: "") + " 消耗" + wishlistEntity.gold + "金币"
        tvRealizedTime.text = "实现：" + (wishlistEntity.achieve_time ?: "")
        tvPassTime.text = "通过：" + (wishlistEntity.check_time ?: "")
        tvCancelTime.text = "取消：" + (wishlistEntity.cancel_time ?: "")
        tvNotPassTime.text = "未通过：" + (wishlistEntity.reason_time ?: "")

        tvConfirmNumber.text = wishlistEntity.gold ?: ""

        // Both source lists are copied into new mutable lists before they go to the adapters, and
        // a null source passes null.
        detailsImgAdapter.setNewData(entity.img_src?.toMutableList())
        reasonDetailsImgAdapter.setNewData(entity.reason_img?.toMutableList())

        initView()
    }

    /**
     * Branches only switch views to VISIBLE and never hide them again, apart from clTitle and the
     * confirm button, which statuses "0" and "2" hide. Any other view keeps whatever visibility it
     * already had when setData runs again.
     */
    private fun initView(){
        // Statuses are compared as the strings "0" to "5". Any other value, null included, matches
        // no branch, and texts and visibilities stay as they were.
        when {
            "0" == wishlistEntity.status -> {//待审核
                tvStatus.text = getString(R.string.wait_review)
                tvPrompt.text = getString(R.string.wait_review_prompt)

                // No remark box and no button are shown while the wish waits for review.
                clTitle.visibility = View.GONE
                llConfirm.visibility = View.GONE
            }
            "1" == wishlistEntity.status -> {//待兑换
                tvStatus.text = getString(R.string.wait_exchange)
                // A null or non-numeric gold, the wish's or the user's, counts as 0, as below.
                if(RxDataTool.stringToInt(wishlistEntity.gold) > RxDataTool.stringToInt(DKUserManager.getUserInfo().gold)){
                    tvPrompt.text = "还需要再多一点点金币哦！加油！Fighting！"
                }else{
                    tvPrompt.text = getString(R.string.wait_exchange_prompt)
                }
                tvConfirm.text = getString(R.string.use)

                tvPassTime.visibility = View.VISIBLE
                llConfirm.visibility = View.VISIBLE
                tvConfirmNumber.visibility = View.VISIBLE
                ivConfirmJinbe.visibility = View.VISIBLE
                tvConfirmExchange.visibility = View.VISIBLE
                shadowLayout_title.visibility = View.VISIBLE
                // The remark goes into the shared reason text view, and its box is shown only when
                // the remark is non-empty. Statuses "4" and "5" use the same view for cancel and
                // reason.
                tvReason.text = wishlistEntity.remark

                if(!StringUtils.isEmptyString(wishlistEntity.remark)){
                    clTitle.visibility = View.VISIBLE
                }else{//没有备注不显示
                    clTitle.visibility = View.GONE
                }
                //金币够才能点
                var gold = RxDataTool.stringToInt(DKUserManager.getUserInfo().gold)
                if(gold >= RxDataTool.stringToInt(wishlistEntity.gold)){
                    llConfirm.isEnabled = true
                    // Background alpha runs from 0 to 255: 255 draws the button fully opaque when
                    // it is enabled, and 63, about a quarter, dims it when it is disabled.
                    llConfirm.background.alpha = 255
                }else{
                    llConfirm.isEnabled = false
                    llConfirm.background.alpha = 63
                }
            }
            "2" == wishlistEntity.status -> {//已兑换
                // An exchanged wish shows the pass and exchange rows and hides both the remark box
                // and the button row.
                tvStatus.text = getString(R.string.wait_realized)
                tvPrompt.text = getString(R.string.wait_realized_prompt)

                tvPassTime.visibility = View.VISIBLE
                tvExchangeTime.visibility = View.VISIBLE
                tvExchangeTime.text = "请求兑换：" + wishlistEntity.exchange_time + " " + "消耗 " + wishlistEntity.gold + " 金币"

                clTitle.visibility = View.GONE
                llConfirm.visibility = View.GONE
            }
            "3" == wishlistEntity.status -> {//已实现
                // A realized wish adds the realized row to the timeline, and the remark box is
                // hidden.
                tvStatus.text = getString(R.string.realized)
                tvPrompt.text = getString(R.string.realized_prompt)

                tvPassTime.visibility = View.VISIBLE
                tvExchangeTime.visibility = View.VISIBLE
                tvRealizedTime.visibility = View.VISIBLE
                tvExchangeTime.text = "请求兑换：" + wishlistEntity.exchange_time + " " + "消耗 " + wishlistEntity.gold + " 金币"

                clTitle.visibility = View.GONE
            }
            "4" == wishlistEntity.status -> {//已取消
                // A cancelled wish shows the cancel row and reuses the reason box for the cancel
                // text.
                tvStatus.text = getString(R.string.cancelled)
                tvPrompt.text = getString(R.string.cancel_prompt)

                shadowLayout_title.visibility = View.VISIBLE
                tvPassTime.visibility = View.VISIBLE
                tvExchangeTime.visibility = View.VISIBLE
                tvCancelTime.visibility = View.VISIBLE
                tvReason.text = wishlistEntity.cancel

                if(!StringUtils.isEmptyString(wishlistEntity.cancel)){
                    clTitle.visibility = View.VISIBLE
                }else{
                    clTitle.visibility = View.GONE
                }
            }
            "5" == wishlistEntity.status -> {//未通过
                tvStatus.text = getString(R.string.not_pass)
                tvPrompt.text = getString(R.string.not_pass_prompt)

                shadowLayout_title.visibility = View.VISIBLE
                tvNotPassTime.visibility = View.VISIBLE
                tvConfirm.text = getString(R.string.republish)
                llConfirm.visibility = View.VISIBLE
                // The review reason is shown in the same box as remark and cancel, and its images
                // are already in recyclerViewReason from setData.
                tvReason.text = wishlistEntity.reason

                if(!StringUtils.isEmptyString(wishlistEntity.reason)){
                    clTitle.visibility = View.VISIBLE
                }else{
                    clTitle.visibility = View.GONE
                }
            }
        }
    }
}
