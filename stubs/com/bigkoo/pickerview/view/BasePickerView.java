// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.BasePickerView): a dialog at the bottom of
// the screen with a 取消/确定 bar above a row of wheels (NumberPickers); 确定 reports the picked value.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class BasePickerView {
    protected final Context context;
    private final Dialog dialog;
    private final LinearLayout wheels;
    protected final TextView cancelView, submitView;

    protected BasePickerView(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        cancelView = button("取消", v -> dialog.dismiss());
        View gap = new View(context);
        submitView = button("确定", v -> {
            onSubmit();
            dialog.dismiss();
        });
        bar.addView(cancelView);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submitView);
        root.addView(bar);
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView button(String text, View.OnClickListener click) {
        TextView v = new TextView(context);
        v.setText(text);
        v.setTextSize(16);
        v.setTextColor(0xFF057DFF);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        v.setPadding(pad, pad, pad, pad);
        v.setOnClickListener(click);
        return v;
    }

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Called on 确定 with the wheels as the user left them. */
    protected abstract void onSubmit();

    /** The view that opened the picker (show(View)); handed back with the picked value. */
    protected View clickView;

    public void show() {
        dialog.show();
    }

    public void show(View v) {
        clickView = v;
        show();
    }
}
