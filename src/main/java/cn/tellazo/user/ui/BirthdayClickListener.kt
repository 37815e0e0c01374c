/*
 * Opens a date picker for the child's birthday and writes the chosen day, formatted as yyyy-MM-dd,
 * into both the activity's birthday label and its birthday field, so the two always show the same
 * value.
 */
package cn.tellazo.user.ui

import android.view.View

import cn.tellazo.user.R

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.TimeUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class BirthdayClickListener(private val activity: ChildProfileActivity): View.OnClickListener {

    override fun onClick(v: View) {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        // The range runs from one hundred years before now up to now, so a picker opened in year Y
        // allows Y minus 100 through today and no future day.
        startDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR) - 100)
        TimePickerBuilder(activity, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                val dateStr = TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd"))
                activity.birthdayView.text = dateStr
                activity.birthday = dateStr
            }
        })
                .setDate(selectedDate)
                .setCancelColor(ColorUtils.getColor(R.color.color00B24C))
                .setSubmitColor(ColorUtils.getColor(R.color.color00B24C))
                .setRangDate(startDate, selectedDate)
                .build()
                .show()
    }

}
