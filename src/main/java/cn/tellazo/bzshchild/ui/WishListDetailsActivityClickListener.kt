/*
 * Handles the confirm button on the wish list details screen by reading the activity's loaded
 * wishlistEntity. When its status is "1" it shows a confirmation dialog whose exchange choice
 * calls the presenter's exchange with the activity's uuid. Any other status opens
 * WishListPostActivity for the same uuid in update mode.
 */
package cn.tellazo.bzshchild.ui

import android.os.Bundle
import android.view.View

import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.ResUtils
import cn.tellazo.bzshchild.R

import com.vondear.rxui.view.dialog.RxDialogSureCancel

internal class ConfirmClickListener(private val activity: WishListDetailsActivity) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // Clicks do nothing until the entity has been loaded.
        val wishlistEntity = activity.wishlistEntity ?: return
        if (wishlistEntity.status == "1") {  //兑换
            val mRxDialogSure =
                RxDialogSureCancel(ActivityUtils.getTopActivity())
            mRxDialogSure.setContent(ResUtils.getString(R.string.wishlist_dialog_content))
            mRxDialogSure.setSure(ResUtils.getString(R.string.wishlist_dialog_cancel))
            mRxDialogSure.cancelView.setTextColor(ResUtils.getColor(R.color.col_00B24C))
            // The dialog's cancel button carries the exchange label and green color, so the cancel
            // listener runs the exchange and the sure button only closes the dialog.
            mRxDialogSure.setCancel(ResUtils.getString(R.string.exchange))
            mRxDialogSure.titleView.visibility = View.GONE  //隐藏标题

            mRxDialogSure.setCancelListener {
                mRxDialogSure.dismiss()
                // An empty string is passed when uuid is null.
                activity.mPresenter.exchange(activity.uuid ?: "")
            }
            mRxDialogSure.setSureListener { mRxDialogSure.dismiss() }
            mRxDialogSure.show()
        } else {
            val bundle = Bundle()
            // The bundle passes type "update" with the current uuid.
            bundle.putString("type", "update")
            bundle.putString("uuid", activity.uuid)
            ActivityUtils.startActivity(bundle, WishListPostActivity::class.java)
        }

    }
}
