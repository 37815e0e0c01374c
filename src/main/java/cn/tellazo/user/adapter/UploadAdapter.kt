/*
 * Shows a list of image paths as grid cells, where an empty string marks the add slot. Non-empty
 * items load through GlideUtils and show a delete icon, while the empty slot hides it. Tapping the
 * empty slot opens ChangeAvatarDialog on the top activity unless nine images are held. Tapping
 * delete removes that row and then calls onRemove.
 */
package cn.tellazo.user.adapter

import android.view.View
import android.widget.ImageView

import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.GlideUtils
import cn.tellazo.basiclib.util.ToastUtils
import cn.tellazo.user.R
import cn.tellazo.user.dialog.ChangeAvatarDialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.donkingliang.imageselector.utils.StringUtils

class UploadAdapter(var layoutRes: Int, var datas: MutableList<String>, var onRemove: () -> Unit = {}) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutRes, datas) {
    override fun convert(helper: BaseViewHolder, item: String) {
        if (StringUtils.isEmptyString(item)) {
            helper.setVisible(R.id.deleteIcon, false)
        } else {
            GlideUtils.loadImage(
                ActivityUtils.getTopActivity(),
                GlideUtils.addHeaderUrl(item),
                helper.getView<ImageView>(R.id.img)
            )
            helper.setVisible(R.id.deleteIcon, true)
        }

        // An empty item is the "add" slot: it opens the picker unless the limit is reached
        helper.itemView.setOnClickListener {
            if (StringUtils.isEmptyString(item)) {
                // One entry is taken off for the empty slot, so a list of ten entries counts as
                // nine images and shows the limit toast instead of the dialog.
                if (datas.size - 1 == 9) {
                    ToastUtils.showShort("最多只能上传9张")
                    return@setOnClickListener
                } else {
                    val dialog = ChangeAvatarDialog()
                    val activity = ActivityUtils.getTopActivity()
                    dialog.init(activity)
                    dialog.show()
                }
            }
        }

        helper.getView<View>(R.id.deleteIcon).setOnClickListener {
            // The position is read at click time, not bind time, so it stays correct after earlier
            // rows were removed; onRemove runs after the list has shrunk.
            remove(helper.adapterPosition)
            onRemove()
        }
    }
}
