/*
 * Formats millisecond timestamps with SimpleDateFormat patterns, and builds a date string followed
 * by a weekday label and a part-of-day label. It also gives today's local midnight in milliseconds
 * and reports whether today is Saturday or Sunday. All results use the device's default time zone
 * and locale.
 */
package com.android.launcher3.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    public static final String DATE_FORMAT_MM_dd = "MM月dd日";
    public static final String DATE_FORMAT_HH_MM = "HH:mm";
    public static final String DATE_FORMAT_ALL = "yyyy.MM.dd hh:mm:ss";
    public static final String[] WEEK = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    public static final String[] DAY = new String[]{"凌晨", "上午", "下午", "晚上"};
    private static final String TAG = "TimeUtils";

    public static String getTime(long time, String format) {
        Date date = new Date();
        date.setTime(time);
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(format).format(date);
    }

    public static String getDate(long time, String format) {
        Date date = new Date();
        date.setTime(time);
        String data = new SimpleDateFormat(format).format(date);


        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int week = c.get(Calendar.DAY_OF_WEEK);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        String daily = "";
        // Hours 0–5 map to DAY[0], 6–11 to DAY[1], 12–18 to DAY[2] and 19–23 to DAY[3]; for
        // example 18:30 gives hour 18 and DAY[2].
        if (hour < 6) {
            daily = DAY[0];
        } else if (hour < 12) {
            daily = DAY[1];
        } else if (hour <= 18) {
            daily = DAY[2];
        } else if (hour <= 24) {
            daily = DAY[3];
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday whatever the first day of the week,
        // so Sunday maps to WEEK[0].
        // The output is the formatted date, a space, then the weekday and the day period with no
        // space between them.
        return new StringBuilder(data).append(" ").append(WEEK[week - 1]).append(daily).toString();
    }

    public static long getTimeZeroClock() {
        Calendar calendar = Calendar.getInstance();
        // Keeps today's year, month and day but sets 00:00:00; the millisecond field is cleared on
        // the next line, since set() leaves it unchanged.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Logger.e(TAG, "" + calendar.getTime().getTime());
        return calendar.getTime().getTime();
    }


    /*是否是周末*/
    public static boolean isWeekend() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Uses the Calendar constants, so the result does not depend on the locale's first day of
        // the week.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            return true;
        }
        return false;
    }
}
