/*
 * Shows a grade dialog filled from the activity's grade list and, on selection, copies the chosen
 * grade's name into both the grade field and its label.
 */
package cn.tellazo.user.ui

import android.view.View

import cn.tellazo.basiclib.api.user.GradeResponse
import cn.tellazo.basiclib.base.callback.DKCallBackObject
import cn.tellazo.user.GradeDialog

class GradeClickListener(private val activity: ChildProfileActivity): View.OnClickListener {

    override fun onClick(v: View) {
        val dialog = GradeDialog()
        dialog.setGrade(activity.gradeList)
        dialog.setListener(object : DKCallBackObject<GradeResponse> {
            override fun action(t: GradeResponse) {
                activity.grade = t.getName()
                activity.gradeView.text = t.getName()
            }
        })
        dialog.show(activity.supportFragmentManager, "")
    }

}
