/*
 * Binds each ActivityBean to a card that shows its title, a date range and its image, and makes
 * the whole card open ActivityProfileActivity for that activity's uuid.
 */
package cn.tellazo.bzshchild.adapter

import android.os.Bundle

import cn.tellazo.basiclib.pojo.activity.ActivityBean
import cn.tellazo.basiclib.util.ActivityUtils
import cn.tellazo.basiclib.util.GlideUtils
import cn.tellazo.bzshchild.R
import cn.tellazo.bzshchild.ui.ActivityProfileActivity

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.donkingliang.imageselector.utils.StringUtils

import java.text.SimpleDateFormat

class NewsContentAdapter(layoutResId: Int) : BaseQuickAdapter<ActivityBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: ActivityBean) {
        helper.setText(R.id.content_title, item.title)
        // Each end is parsed by TimeUtils.string2Millis and printed again as yyyy-MM-dd; an empty
        // time becomes an empty string, so a missing end date leaves the start date followed by a
        // bare full-width tilde.
        helper.setText(R.id.content_desc, "${if (!StringUtils.isEmptyString(item.start_time)) TimeUtils.millis2String(TimeUtils.string2Millis(item.start_time), SimpleDateFormat("yyyy-MM-dd")) else ""}\uff5e${if (!StringUtils.isEmptyString(item.end_time)) TimeUtils.millis2String(TimeUtils.string2Millis(item.end_time), SimpleDateFormat("yyyy-MM-dd")) else ""}")
        GlideUtils.loadImage(context, GlideUtils.addHeaderUrl(item.img_src), helper.getView(R.id.content_img))
        // A new listener replaces the old one on each bind, so a recycled row always opens the
        // item it currently shows.
        helper.itemView.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("uuid", item.uuid)
            ActivityUtils.startActivity(bundle,ActivityProfileActivity::class.java)
        }
    }

}
