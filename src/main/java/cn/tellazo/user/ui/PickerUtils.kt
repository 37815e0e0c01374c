package cn.tellazo.user.ui

import android.app.Activity
import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import java.util.Calendar

/**
 * The pickers of the child profile: gender, birthday and grade.
 */
object PickerUtils {

    /**
     * Row 0 is "女" (code "2"), row 1 is "男" (code "1"), as ChildProfileActivity reads them.
     */
    fun buildSex(activity: Activity, listener: OptionsPickerView.OnOptionsSelectListener, selected: Int): OptionsPickerView =
        buildOptions(activity, listener, listOf("女", "男"), selected)

    fun buildGrade(activity: Activity, listener: OptionsPickerView.OnOptionsSelectListener, grades: MutableList<String>): OptionsPickerView =
        buildOptions(activity, listener, grades, 0)

    private fun buildOptions(activity: Activity, listener: OptionsPickerView.OnOptionsSelectListener, options: List<String>, selected: Int): OptionsPickerView {
        val picker = OptionsPickerView.Builder(activity, listener).setSelectOptions(selected).build()
        picker.setPicker(options)
        return picker
    }

    /**
     * A date picker from startYear/startMonth/startDay to year/endMonth/endDay (months 1-12), opening on
     * year/month/day (month 0-11, as Calendar gives it). It picks dates only, so the hour, minute and
     * second arguments are not shown.
     */
    fun buildTime(activity: Activity, listener: TimePickerView.OnTimeSelectListener,
                  startYear: Int, startMonth: Int, startDay: Int, endMonth: Int, endDay: Int,
                  year: Int, month: Int, day: Int,
                  startHour: Int, startMinute: Int, startSecond: Int, hour: Int, minute: Int, second: Int): TimePickerView {
        val start = Calendar.getInstance().apply { set(startYear, startMonth - 1, startDay) }
        val end = Calendar.getInstance().apply { set(year, endMonth - 1, endDay) }
        val date = Calendar.getInstance().apply { set(year, month, day) }
        return TimePickerView.Builder(activity, listener).setRangDate(start, end).setDate(date).build()
    }
}
