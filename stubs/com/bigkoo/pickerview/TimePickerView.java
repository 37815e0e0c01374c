// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.TimePickerView) and the dialog that the
// 4.x TimePickerBuilder builds: year/month/day wheels within the range of setRangDate, starting on
// setDate (default today); 确定 hands the picked date to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    /** The 3.x name of the listener; the same as the 4.x one. */
    public interface OnTimeSelectListener extends com.bigkoo.pickerview.listener.OnTimeSelectListener {
    }

    public static class Builder {
        private final Context context;
        private final com.bigkoo.pickerview.listener.OnTimeSelectListener listener;
        private Calendar date, start, end;
        private Integer cancelColor, submitColor;

        public Builder(Context context, com.bigkoo.pickerview.listener.OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final com.bigkoo.pickerview.listener.OnTimeSelectListener listener;
    private final Calendar start, end;
    private final NumberPicker year, month, day;

    private TimePickerView(Builder b) {
        super(b.context);
        listener = b.listener;
        if (b.cancelColor != null) cancelView.setTextColor(b.cancelColor);
        if (b.submitColor != null) submitView.setTextColor(b.submitColor);
        Calendar date = b.date != null ? b.date : Calendar.getInstance();
        // With no range set, the year wheel spans 100 years either side of the start date, where
        // the library defaults to the years 1900 to 2100.
        start = b.start != null ? b.start : yearsFrom(date, -100);
        end = b.end != null ? b.end : yearsFrom(date, 100);
        year = addWheel();
        month = addWheel();
        day = addWheel();
        year.setMinValue(start.get(Calendar.YEAR));
        year.setMaxValue(end.get(Calendar.YEAR));
        year.setValue(date.get(Calendar.YEAR));
        month.setMinValue(1);
        month.setMaxValue(12);
        month.setValue(date.get(Calendar.MONTH) + 1);
        day.setMinValue(1);
        day.setMaxValue(31);
        day.setValue(date.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener clamp = (p, o, n) -> clamp();
        year.setOnValueChangedListener(clamp);
        month.setOnValueChangedListener(clamp);
        clamp();
    }

    private static Calendar yearsFrom(Calendar date, int years) {
        Calendar c = (Calendar) date.clone();
        c.add(Calendar.YEAR, years);
        return c;
    }

    /** Keeps the month and day wheels inside the range and the month's length. */
    private void clamp() {
        boolean first = year.getValue() == start.get(Calendar.YEAR), last = year.getValue() == end.get(Calendar.YEAR);
        int m = month.getValue(), d = day.getValue();
        month.setMinValue(first ? start.get(Calendar.MONTH) + 1 : 1);
        month.setMaxValue(last ? end.get(Calendar.MONTH) + 1 : 12);
        month.setValue(Math.max(month.getMinValue(), Math.min(m, month.getMaxValue())));
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        first &= month.getValue() == start.get(Calendar.MONTH) + 1;
        last &= month.getValue() == end.get(Calendar.MONTH) + 1;
        day.setMinValue(first ? start.get(Calendar.DAY_OF_MONTH) : 1);
        day.setMaxValue(last ? end.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setValue(Math.max(day.getMinValue(), Math.min(d, day.getMaxValue())));
    }

    @Override
    protected void onSubmit() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, day.getValue());
        listener.onTimeSelect(c.getTime(), clickView);
    }
}
