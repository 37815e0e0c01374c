/*
 * Shows the user's gold balance, the gold-to-yuan exchange rate and a list of past exchanges, and
 * lets the user exchange gold for yuan. The balance and rate are read from DKUserManager in
 * refreshUserInfo. The presenter loads the records into refreshRecord and carries out an exchange
 * after the user confirms it in a dialog. Closing the screen posts "1" on the "refreshData"
 * LiveDataBus channel so that observers elsewhere can reload.
 */
package cn.tellazo.user.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.base.activity.BaseActivity
import cn.tellazo.basiclib.pojo.user.ExchangeRecordResponse
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.basiclib.widget.dialog.TipToLoginDialog
import cn.tellazo.basiclib.widget.loadsir.NormalEmptyCallback
import cn.tellazo.basiclib.widget.loadsir.core.LoadService
import cn.tellazo.basiclib.widget.loadsir.core.LoadSir
import cn.tellazo.user.R
import cn.tellazo.user.adapter.PocketMoneyAdapter
import cn.tellazo.user.mvp.presenter.PocketMoneyPresenter
import cn.tellazo.user.mvp.view.PocketMoneyView

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ColorUtils
import com.donkingliang.imageselector.utils.StringUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.vondear.rxtool.RxDataTool
import com.vondear.rxui.view.recyclerview.RxLinearLayoutManager

@Route(path = "/user/PocketMoneyActivity")
class PocketMoneyActivity : BaseActivity<PocketMoneyPresenter>(), PocketMoneyView {
    private lateinit var loadService: LoadService<*>
    private lateinit var refreshView: SmartRefreshLayout

    private lateinit var rewardsRecordList: RecyclerView
    private lateinit var recordAdapter: PocketMoneyAdapter

    private lateinit var goldView: TextView

    private lateinit var etExchangeValue: EditText
    private lateinit var exchangeGoldTextView: TextView
    /**
     * Gold needed per yuan, kept as a string. It stays "0" until refreshUserInfo runs, and a rate
     * of 0 blocks any exchange.
     */
    var exchangeGold = "0"

    override fun initComponents() {
        addSindleTitleBar("零用钱")
        rewardsRecordList = findViewById(R.id.rewards_record_list)
        rewardsRecordList.layoutManager = RxLinearLayoutManager(this)
        goldView = findViewById(R.id.money)
        refreshView = findViewById(R.id.sr_refresh_view)


        // Only pull-to-refresh is turned on here, and it reloads the exchange records.
        refreshView.setEnableRefresh(true)
        refreshView.setOnRefreshListener {
            mPresenter.fetchExchangeRecord()
        }
        exchangeGoldTextView = findViewById(R.id.tv_exchange_gold)
        etExchangeValue = findViewById(R.id.et_rewards)

        loadService = LoadSir.getDefault().register(refreshView)

        recordAdapter = PocketMoneyAdapter(R.layout.user_item_money)
        rewardsRecordList.adapter = recordAdapter

        // Fills the balance and rate from the user info already held locally, before any network
        // result arrives.
        refreshUserInfo()

        // The checks run in this order: an empty input, then input that does not parse as a Long,
        // then a zero rate. Only input that passes all three opens the confirmation dialog.
        findViewById<View>(R.id.tv_rewards).setOnClickListener {
            val amount = etExchangeValue.text.toString()
            if (StringUtils.isEmptyString(amount)) {
                ToastUtils.showShort("请输入兑换数量")
            } else if (amount.toLongOrNull() == null) {
                ToastUtils.showShort("请输入正确的兑换数量")
            } else if (RxDataTool.stringToInt(exchangeGold) == 0) {// 不能兑换
                ToastUtils.showShort("暂时不能兑换")
            } else {
                val dialog = TipToLoginDialog(this)
                dialog.setText(R.id.deter, "确定")
                // The gold cost is amount times rate. For example, input "5" at a rate of "100"
                // asks to use 500 gold for 5 yuan.
                dialog.setText(R.id.tv_tips, "确定使用" + amount.toLong() * exchangeGold.toInt() + "金币兑换" + amount + "元吗？")
                dialog.setText(R.id.dismiss, "取消")
                dialog.setTextColor(R.id.deter, ColorUtils.getColor(R.color.user_31D04B))
                dialog.setViewClick(R.id.deter) {
                    dialog.dismiss()
                    // Converting through Long sends the parsed number rather than the raw text, so
                    // "007" is sent as "7".
                    mPresenter.doExchange(amount.toLong().toString())
                }
                dialog.setViewClick(R.id.dismiss) {
                    dialog.dismiss()
                }
                dialog.show()
            }
        }
        // Loads the records and the user info when the screen opens; refreshUserInfo is part of
        // the view interface for the presenter to call.
        mPresenter.fetchExchangeRecord()
        mPresenter.getUserInfo()
    }


    /**
     * Stops the refresh animation first so it ends whatever the result. Null and empty results
     * both show the empty callback; only a non-empty list replaces the adapter data.
     */
    override fun refreshRecord(data: MutableList<ExchangeRecordResponse>?) {
        refreshView.finishRefresh()
        if (data == null) {
            loadService.showCallback(NormalEmptyCallback::class.java)
        } else if (data.isEmpty()) {
            loadService.showCallback(NormalEmptyCallback::class.java)
        } else {
            loadService.showSuccess()
            recordAdapter.setNewData(data)
        }
    }

    override fun refreshUserInfo() {
        val gold = DKUserManager.getUserInfo().gold
        exchangeGold = DKUserManager.getUserInfo().exchangeRate
        exchangeGoldTextView.text = "每${exchangeGold}个可兑换1元（人民币）"
        goldView.text = gold
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_pocket_money
    }

    override fun createPresenter(): PocketMoneyPresenter {
        return PocketMoneyPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The value "1" is posted after the screen closes, which lets other observers of
        // "refreshData" reload.
        LiveDataBus.get().with("refreshData", String::class.java).postValue("1")
    }

}
