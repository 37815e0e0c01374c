/*
 * Shows the details of one task. initComponents binds the views, builds two image lists,
 * subscribes to a refresh event and asks the presenter for the task keyed by uuid. The presenter
 * returns the task through setData, which fills the texts and images, stores the entity and calls
 * initView to switch visibilities by status. The stored entity is shared with the confirm click
 * handler, which opens TaskHallPostActivity in one of two modes. Views must be bound before
 * setData runs, because it writes to the lateinit fields.
 */
package cn.tellazo.bzshchild.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.WebViewUtil
import cn.tellazo.basiclib.widget.DKWebView
import cn.tellazo.basiclib.widget.ImportTextView
import cn.tellazo.bzshchild.R
import cn.tellazo.bzshchild.adapter.DetailsImgAdapter
import cn.tellazo.bzshchild.entity.TaskDetailEntity
import cn.tellazo.bzshchild.mvp.view.TaskHallDetailsView
import cn.tellazo.templates.mvp.presenter.TaskHallDetailsPresenter

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.lihang.ShadowLayout
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

import kotlin.jvm.JvmField

@Route(path = "/app/TaskHallDetailsActivity")
class TaskHallDetailsActivity  : BaseActivity<TaskHallDetailsPresenter>(), TaskHallDetailsView {
    @Autowired(name = "uuid")
    @JvmField
    var uuid: String? = null

    lateinit var llConfirm: LinearLayout
    lateinit var tvConfirm: TextView
    lateinit var tvRealizedTime: TextView
    lateinit var tvCreateTime: TextView
    lateinit var tvPassTime: TextView
    lateinit var tvSubmitTime: TextView
    lateinit var clTitle: ConstraintLayout
    lateinit var shadowLayout_submit_details: ShadowLayout
    lateinit var llSubmitDetails: LinearLayout
    lateinit var tvStatus: TextView
    lateinit var shadowLayout_title: ShadowLayout
    lateinit var tvSubmitContent: TextView
    lateinit var tvReason: TextView
    lateinit var tvContent: DKWebView
    lateinit var tvContentTitle: ImportTextView
    lateinit var recyclerView: RecyclerView
    lateinit var recyclerViewSubmit: RecyclerView
    lateinit var detailsImgAdapter: DetailsImgAdapter
    lateinit var submitImgAdapter: DetailsImgAdapter
    lateinit var tvTitle: TextView
    lateinit var ivOnback: ImageView
    /**
     * Stays null until the first setData, so the confirm click and initView both return early
     * before data has loaded.
     */
    var entity: TaskDetailEntity? = null

    /**
     * Null text fields become empty strings, so no label shows "null". Both the pass and reply
     * labels take check_time, with different prefixes. Each image list is replaced only when its
     * source is non-null, so a null list leaves the images already shown.
     */
    override fun setData(entity: TaskDetailEntity) {
        this.entity = entity
        tvContentTitle.setPrefix(entity.gold ?: "")
        tvContentTitle.setText(entity.title?:"")
        tvReason.text = entity.reason ?: ""
        WebViewUtil.loadData(tvContent, entity.content)
        tvSubmitContent.text = entity.submit_content ?: ""
        tvCreateTime.text = "发布：${entity.create_time ?: ""}"
        tvSubmitTime.text = "提交：${entity.submit_time ?: ""}"
        tvPassTime.text = "通过：${entity.check_time ?: ""}"
        tvRealizedTime.text = "回复：${entity.check_time ?: ""}"
        if (entity.img_src != null) {
            // toMutableList hands the adapter a new copy, so the adapter never shares the entity's
            // list.
            detailsImgAdapter.setNewData(entity.img_src?.toMutableList())
        }
        if (entity.submit_img_src != null) {
            // This casts instead of copying, so the adapter receives the entity's own list object.
            submitImgAdapter.setNewData(entity.submit_img_src as MutableList<String>)
        }
        // Runs after the fields are filled, so the status switch reads the entity just stored.
        initView()
    }

    override fun createPresenter(): TaskHallDetailsPresenter {
        return TaskHallDetailsPresenter()
    }

    override fun initComponents() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        ivOnback = findViewById(R.id.iv_onback)
        tvTitle = findViewById(R.id.tv_title)
        shadowLayout_title = findViewById(R.id.shadowLayout_title)
        tvStatus = findViewById(R.id.tv_status)
        llSubmitDetails = findViewById(R.id.ll_submit_details)
        shadowLayout_submit_details = findViewById(R.id.shadowLayout_submit_details)
        clTitle = findViewById(R.id.cl_title)
        tvSubmitTime = findViewById(R.id.tv_submit_time)
        tvPassTime = findViewById(R.id.tv_pass_time)
        tvCreateTime = findViewById(R.id.tv_create_time)
        tvRealizedTime = findViewById(R.id.tv_realized_time)
        tvConfirm = findViewById(R.id.tv_confirm)
        llConfirm = findViewById(R.id.ll_confirm)
        // Reload the task details whenever a refresh is posted on the bus
        LiveDataBus.get().with("TaskHallDetailsRefresh", String::class.java).observe(this, Observer {
            // The posted String value is ignored, and every refresh reloads by the current uuid.
            mPresenter.getTakeDetail(uuid?:"")
        })
        tvContentTitle = findViewById(R.id.tv_content_title)
        tvContent = findViewById(R.id.tv_content)
        tvReason = findViewById(R.id.tv_reason)
        tvSubmitContent = findViewById(R.id.tv_submit_content)
        initRecycler()
        ivOnback.setOnClickListener {
            onBackPressed()
        }
        llConfirm.setOnClickListener {
            // A tap before any detail has loaded does nothing.
            entity?:return@setOnClickListener
            // Status "0" opens the post screen with only the uuid, and every other status adds
            // type "resubmit". initView makes this button visible for "0" and "3".
            if (entity!!.status == "0") {
                val bundle = Bundle()
                bundle.putString("uuid",uuid)
                ActivityUtils.startActivity(bundle, TaskHallPostActivity::class.java)
            } else {
                val bundle = Bundle()
                bundle.putString("type","resubmit")
                bundle.putString("uuid",uuid)
                ActivityUtils.startActivity(bundle, TaskHallPostActivity::class.java)
            }
        }
        // The first fetch is issued only after every view and adapter is bound, because its
        // response path writes to them in setData.
        mPresenter.getTakeDetail(uuid?:"")
    }

    /**
     * Each list gets its own layout manager, because one manager instance can serve only a single
     * RecyclerView. Both adapters use the same item layout, one for the task's images and one for
     * the submitted ones.
     */
    private fun initRecycler() {
        recyclerView = findViewById(R.id.recyclerView)
        recyclerViewSubmit = findViewById(R.id.recyclerView_submit)
        val mLayoutManager =
            RxLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.setLayoutManager(mLayoutManager)
        detailsImgAdapter = DetailsImgAdapter(R.layout.item_wish_img)
        recyclerView.setAdapter(detailsImgAdapter)
        val mLayoutManager2 =
            RxLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerViewSubmit.setLayoutManager(mLayoutManager2)
        submitImgAdapter = DetailsImgAdapter(R.layout.item_wish_img)
        recyclerViewSubmit.setAdapter(submitImgAdapter)
    }

    /**
     * Only the views named in a branch are changed, and nothing is reset between calls. For
     * example, after "1" hides clTitle and shadowLayout_title, a later "2" leaves them hidden. A
     * status outside "0" to "3" changes nothing.
     */
    private fun initView() {
        if (entity == null) {
            return
        }
        when (entity!!.status) {
            "0" -> {
                // The pending state only sets the label to complete_submit, and a tap then opens
                // the post screen without the resubmit type.
                tvStatus.text = getString(R.string.wait_complete)
                llConfirm.visibility = View.VISIBLE
                tvConfirm.text = getText(R.string.complete_submit)
            }
            "1" -> {
                // Under review, the submission block and submit time are shown, while the confirm
                // row, reply time and title block are hidden.
                tvStatus.text = getString(R.string.wait_checked)
                llSubmitDetails.visibility = View.VISIBLE
                llConfirm.visibility = View.GONE
                shadowLayout_submit_details.visibility = View.VISIBLE
                tvSubmitTime.visibility = View.VISIBLE
                tvRealizedTime.visibility = View.GONE
                tvConfirm.visibility = View.GONE
                shadowLayout_title.visibility = View.GONE
                clTitle.visibility = View.GONE
            }
            "2" -> {
                tvStatus.text = getString(R.string.pass)
                llSubmitDetails.visibility = View.VISIBLE
                tvSubmitTime.visibility = View.VISIBLE
                shadowLayout_submit_details.visibility = View.VISIBLE
                tvPassTime.visibility = View.VISIBLE
            }
            "3" -> {
                // In the rejected state the button turns into a resubmit action. The title block
                // hidden by "1" is shown again, and the reply time shows check_time.
                tvStatus.text = getString(R.string.check_not_pass)
                tvConfirm.text = getString(R.string.resubmit)
                llSubmitDetails.visibility = View.VISIBLE
                llConfirm.visibility = View.VISIBLE
                tvConfirm.visibility = View.VISIBLE
                shadowLayout_submit_details.visibility = View.VISIBLE
                shadowLayout_title.visibility = View.VISIBLE
                clTitle.visibility = View.VISIBLE
                tvRealizedTime.visibility = View.VISIBLE
            }
        }
    }

    /**
     * This layout must contain every id looked up in initComponents and initRecycler.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_task_hall_details
    }
}
