// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.builder.TimePickerBuilder): builds the
// date picker dialog (the same dialog as 3.x TimePickerView.Builder).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

public class TimePickerBuilder extends TimePickerView.Builder {
    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        super(context, listener);
    }
}
