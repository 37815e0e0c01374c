/*
 * Helpers for EditText input: one tests whether a touch lands outside an EditText's on-screen box,
 * and the other installs a filter that rejects typed or pasted text matching an emoji pattern.
 */
package cn.tellazo.basiclib.util

import android.text.InputFilter
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import java.util.regex.Pattern

object EditUtils {

    /**
     * Returns true only for an EditText when the touch is outside or on its edge; with left 0 and
     * width 100, x 100 fails the strict check and yields true.
     */
    fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }

    /**
     * Assigning filters replaces any filters already on the EditText, such as a length limit.
     */
    fun setEditTextInhibitInputSpeChat(editText: EditText) {


        val emoji = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]"
        val pattern = Pattern.compile(emoji, Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE)

        // Replaces any input containing an emoji with an empty string
        editText.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            var matcher = pattern.matcher(source)


            // find scans all of source, not just start to end, so a single match discards the
            // whole insertion by returning "", while null keeps it unchanged.
            if (!matcher.find()) {
                return@InputFilter null

            }
            ""
        })
    }
}
