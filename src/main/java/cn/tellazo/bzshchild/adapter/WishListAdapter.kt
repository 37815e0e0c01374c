/*
 * Binds wish-list entries: the title with the search keyword highlighted, a star when is_parent is
 * "1", status text and an action button that depend on status, and the time and gold cost. Tapping
 * the row opens the details route by uuid. The action button either checks the user's gold and
 * asks for confirmation before posting the uuid on the "wishListExchange" LiveDataBus channel, or
 * opens WishListPostActivity to edit the wish.
 */
package cn.tellazo.bzshchild.adapter

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.tellazo.basiclib.DKUserManager
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.LiveDataBus
import cn.tellazo.basiclib.util.Logger
import cn.tellazo.basiclib.util.ResUtils
import cn.tellazo.basiclib.util.StringUtil
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.bzshchild.R
import cn.tellazo.bzshchild.entity.WishListEntity
import cn.tellazo.bzshchild.ui.WishListPostActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vondear.rxtool.RxDataTool
import com.vondear.rxui.view.dialog.RxDialogSureCancel

class WishListAdapter(layoutResId: Int) : BaseQuickAdapter<WishListEntity, BaseViewHolder>(layoutResId) {

    /**
     * Text highlighted in col_FE7676 inside each title; it is empty by default, and a change only
     * shows on rows bound afterwards.
     */
    var keyWord = ""

    override fun convert(helper: BaseViewHolder, item: WishListEntity) {
        StringUtil.stringKey(helper.getView(R.id.tv_content), item.title, keyWord, ResUtils.getColor(R.color.col_FE7676))
        Logger.e(item.is_parent.toString())
        helper.setVisible(R.id.iv_xing, item.is_parent == "1")
        // Only status "1" (exchange) and status "5" (republish, with the prompt) show the action
        // button; a status outside "0" to "5" sets none of the status views.
        when(item.status){
            "0"->{ //待审批
                helper.setText(R.id.tv_status, ResUtils.getString(R.string.wait_review))
                helper.setVisible(R.id.item_tv_confirm,false)
                helper.setVisible(R.id.tv_prompt,false)
            }
            "1"->{//待兑换
                helper.setText(R.id.tv_status, ResUtils.getString(R.string.wait_exchange))
                helper.setVisible(R.id.item_tv_confirm,true)
                helper.setText(R.id.item_tv_confirm,ResUtils.getString(R.string.exchange))
                helper.setVisible(R.id.tv_prompt,false)
            }
            "2"->{//待实现
                helper.setText(R.id.tv_status, ResUtils.getString(R.string.wait_realized))
                helper.setVisible(R.id.item_tv_confirm,false)
                helper.setVisible(R.id.tv_prompt,false)
            }
            "3"->{//已实现
                helper.setVisible(R.id.item_tv_confirm,false)
                helper.setVisible(R.id.tv_prompt,false)
                helper.setText(R.id.tv_status, ResUtils.getString(R.string.realized))
            }
            "4"->{//已取消
                helper.setVisible(R.id.item_tv_confirm,false)
                helper.setVisible(R.id.tv_prompt,false)
                helper.setText(R.id.tv_status, ResUtils.getString(R.string.cancelled))
            }
            "5"->{//未通过
                helper.setText(R.id.tv_status, ResUtils.getString(R.string.not_pass))
                helper.setText(R.id.item_tv_confirm,ResUtils.getString(R.string.republish))
                helper.setVisible(R.id.item_tv_confirm,true)
                helper.setVisible(R.id.tv_prompt,true)
            }
        }
        helper.setText(R.id.tv_time, item.create_time)
        helper.setText(R.id.tv_money, item.gold)
        // The details screen is reached by ARouter path rather than by class, with the wish uuid
        // as its only extra.
        helper.getView<ConstraintLayout>(R.id.item_layout).setOnClickListener {
            ARouter.getInstance().build("/app/WishListDetailsActivity")
                    .withString("uuid", item.uuid)
                    .navigation()
        }
        helper.getView<TextView>(R.id.item_tv_confirm).setOnClickListener {
            if (item.status == "1") {
                val user = DKUserManager.getUserInfo()
                // Gold values are strings compared as ints: user gold "30" against wish gold "50"
                // shows the toast and no dialog.
                if (RxDataTool.stringToInt(user.gold) < RxDataTool.stringToInt(item.gold)) {
                    ToastUtils.showShort("金币不足")
                } else {
                    val rxDialogSureCancel = RxDialogSureCancel(ActivityUtils.getTopActivity())
                    rxDialogSureCancel.setContent(ResUtils.getString(R.string.wishlist_dialog_content))
                    // Button roles are swapped: the sure button carries the cancel wording, and
                    // the cancel button, coloured col_00B24C, is labelled as exchange, which is
                    // why the exchange step sits in the cancel listener.
                    rxDialogSureCancel.setSure(ResUtils.getString(R.string.wishlist_dialog_cancel))
                    rxDialogSureCancel.cancelView.setTextColor(ResUtils.getColor(R.color.col_00B24C))
                    rxDialogSureCancel.setCancel(ResUtils.getString(R.string.exchange))
                    rxDialogSureCancel.titleView.visibility = View.GONE
                    rxDialogSureCancel.setCancelListener {
                        // The adapter does not perform the exchange itself; it only posts the wish
                        // uuid for whichever observer listens on "wishListExchange".
                        LiveDataBus.get().with("wishListExchange", String::class.java).postValue(item.uuid)
                        rxDialogSureCancel.dismiss()
                    }
                    rxDialogSureCancel.setSureListener {
                        rxDialogSureCancel.dismiss()
                    }
                    rxDialogSureCancel.show()
                }
            }else{
                val bundle = Bundle()
                bundle.putString("type", "update")
                bundle.putString("uuid", item.uuid)
                ActivityUtils.startActivity(bundle, WishListPostActivity::class.java)
            }
        }
    }

}
