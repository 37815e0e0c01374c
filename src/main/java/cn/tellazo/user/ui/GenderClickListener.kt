/*
 * Shows a gender dialog and stores the choice in the activity as a label and a sex code; the
 * default head image is swapped only while no avatar has been set.
 */
package cn.tellazo.user.ui

import android.view.View

import cn.tellazo.basiclib.base.callback.DKCallBackBoolean
import cn.tellazo.basiclib.widget.GenderDialog
import cn.tellazo.user.R

import com.blankj.utilcode.util.StringUtils

class GenderClickListener(private val activity: ChildProfileActivity): View.OnClickListener {

    override fun onClick(v: View) {
        GenderDialog(activity, object : DKCallBackBoolean {
            override fun action(index: Int) {
                // Index 0 maps to sex code "2" with the first default head; any other index maps
                // to "1" with the second.
                if (index == 0) {
                    activity.genderView.text = "女"
                    if (StringUtils.isEmpty(activity.mAvatar)) {
                        activity.avatarView.setImageResource(R.drawable.ic_head_1)
                    }
                    activity.sex = "2"
                } else {
                    activity.genderView.text = "男"
                    if (StringUtils.isEmpty(activity.mAvatar)) {
                        activity.avatarView.setImageResource(R.drawable.ic_head_2)
                    }
                    activity.sex = "1"
                }
            }
        }).show()
    }

}
