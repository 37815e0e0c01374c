// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.OptionsPickerView): one wheel with the
// options of setPicker, starting on setSelectOptions; 确定 hands the picked index to the listener as
// options1 (option2/options3 are 0: there is one wheel; v is the view given to show(View), or null).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

public class OptionsPickerView extends BasePickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int selected;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSelectOptions(int option1) {
            selected = option1;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final OnOptionsSelectListener listener;
    private final int selected;
    private final NumberPicker wheel;

    private OptionsPickerView(Builder b) {
        super(b.context);
        listener = b.listener;
        selected = b.selected;
        wheel = addWheel();
    }

    public void setPicker(List<?> options) {
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(options.get(i));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, labels.length - 1));
        if (labels.length > 0) wheel.setDisplayedValues(labels);
        // An empty list gives min(selected, -1), raised to 0.
        wheel.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
    }

    @Override
    protected void onSubmit() {
        // With no options (e.g. a list not loaded yet) there is nothing to pick.
        if (wheel.getDisplayedValues() != null) listener.onOptionsSelect(wheel.getValue(), 0, 0, clickView);
    }
}
