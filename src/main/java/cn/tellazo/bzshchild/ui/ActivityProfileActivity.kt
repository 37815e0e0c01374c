/*
 * Shows one activity's details. initComponents reads the uuid extra, binds the views, wires the
 * clicks and then asks the presenter for details by uuid. The result comes back through setData,
 * which fills the title, date range, phone row and web content. setData also stores the bean and
 * the title in fields that the share, link and phone handlers read later. Until data arrives,
 * share returns early on an empty title, the link passes an empty url, and the phone dialog stays
 * closed. The view lookups must run before initListener and before any setData call.
 */
package cn.tellazo.bzshchild.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.pojo.activity.ActivityDetailBean
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.WebViewUtil
import cn.tellazo.basiclib.widget.DKWebView
import cn.tellazo.basiclib.widget.MediumBoldTextView
import cn.tellazo.basiclib.widget.dialog.CustomDialog
import cn.tellazo.bzshchild.R
import cn.tellazo.bzshchild.mvp.presenter.ActivityProfilePresenter
import cn.tellazo.bzshchild.mvp.view.ActivityProfileView
import cn.tellazo.bzshchild.widght.ShareDialog
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.gyf.immersionbar.ImmersionBar
import java.text.SimpleDateFormat

class ActivityProfileActivity : BaseActivity<ActivityProfilePresenter>(), ActivityProfileView {

    /**
     * Created once per screen, then re-initialised with the current uuid and title on every share
     * click.
     */
    private val shareDialog = ShareDialog()
    /**
     * Null until setData runs, so the link and phone handlers read it with safe calls.
     */
    private var entity: ActivityDetailBean? = null
    /**
     * A null bean title is stored as empty here, which turns the share click into a no-op.
     */
    private var activityTitle: String = ""
    /**
     * Taken from the "uuid" intent extra, or empty when the extra is missing, and used both for
     * the details request and for sharing.
     */
    var uuid: String = ""

    /**
     * Bound in initComponents, and reading any of these before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tvLiang: TextView
    lateinit var ivOnback: ImageView
    lateinit var title: MediumBoldTextView
    lateinit var tvActivityDateTagTime: TextView
    lateinit var tvMobile: TextView
    lateinit var richTextView: DKWebView
    lateinit var iv_mobile: ImageView
    lateinit var tv_activity_mobile_tag: TextView

    override fun setData(entity: ActivityDetailBean) {
        this.entity = entity
        title.text = entity.title
        activityTitle = entity.title ?: ""

        // Each timestamp is parsed with TimeUtils' default pattern, cut down to yyyy-MM-dd, and
        // the two are joined with a full-width tilde.
        tvActivityDateTagTime.text =
            TimeUtils.millis2String(
                TimeUtils.string2Millis(entity.start_time), SimpleDateFormat("yyyy-MM-dd")
            ) + "～" + TimeUtils.millis2String(
                TimeUtils.string2Millis(entity.end_time),
                SimpleDateFormat("yyyy-MM-dd")
            )

        // The phone dialog later both shows and dials this text, so whatever is set here becomes
        // the dial target.
        tvMobile.setText(entity.mobile)

        tvLiang.text = entity.url_name

        // Only the exact string "1" shows the phone row, and INVISIBLE keeps the row's layout
        // space where GONE would collapse it.
        if ("1" == entity.is_mobile) {
            tvMobile.visibility = View.VISIBLE
            tv_activity_mobile_tag.visibility = View.VISIBLE
            iv_mobile.visibility = View.VISIBLE
        } else {
            tvMobile.visibility = View.INVISIBLE
            tv_activity_mobile_tag.visibility = View.INVISIBLE
            iv_mobile.visibility = View.INVISIBLE
        }


        WebViewUtil.loadData(richTextView, entity.content)
    }


    override fun createPresenter() = ActivityProfilePresenter()

    override fun getLayoutId() = R.layout.activity_activity_profile

    override fun initComponents() {
        ImmersionBar.with(this).init()

        uuid = intent.getStringExtra("uuid") ?: ""

        tvLiang = findViewById(R.id.tv_liang)
        ivOnback = findViewById(R.id.iv_onback)
        title = findViewById(R.id.title)
        tvActivityDateTagTime = findViewById(R.id.tv_activity_date_tag_time)
        tvMobile = findViewById(R.id.tv_mobile)
        richTextView = findViewById(R.id.richTextView)
        iv_mobile = findViewById(R.id.iv_mobile)
        tv_activity_mobile_tag = findViewById(R.id.tv_activity_mobile_tag)

        // Until setData supplies a non-empty title, sharing is skipped.
        findViewById<View>(R.id.iv_share).setOnClickListener {
            if (StringUtils.isEmpty(activityTitle)) return@setOnClickListener
            shareDialog.init(this, uuid, activityTitle)
            shareDialog.show()
        }

        // Opens WebViewActivity with the bean's url, passing an empty string when no data has
        // loaded yet.
        tvLiang.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", entity?.url ?: "")
            ActivityUtils.startActivity(intent)
        }

        // Runs after the lookups, because initListener uses ivOnback and tvMobile.
        initListener()

        // The request starts last, so setData always finds the views bound.
        mPresenter.getDetails(uuid)

    }

    private fun initListener() {
        ivOnback.setOnClickListener {
            finish()
        }
        // The is_mobile check also stops the dialog while entity is still null.
        findViewById<ImageView>(R.id.iv_mobile).setOnClickListener {
            if ("1" == entity?.is_mobile) {
                var dialog = CustomDialog.Builder(this)
                    .view(R.layout.dialog_tip_login)
                    .setText(R.id.dismiss, "取消")
                    .setText(R.id.deter, "拨打")
                    .setText(R.id.tv_tips, tvMobile.text.toString())
                    .setTextColor(R.id.deter, R.color.col_00B24C)
                    .build()
                dialog.addViewOnclick(R.id.dismiss, View.OnClickListener {
                    dialog.dismiss()
                })
                // ACTION_DIAL only opens the dialer prefilled with the number, so the app needs no
                // call permission for it.
                dialog.addViewOnclick(R.id.deter, View.OnClickListener {
                    dialog.dismiss()
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvMobile.text)))
                })
                dialog.show()
            }
        }
    }

}
