// Stand-in for RxTool's RxDialogSureCancel (com.vondear.rxui.view.dialog): a confirm dialog with a
// title, a content text and two buttons, 确定 (sure) and 取消 (cancel); each button dismisses the
// dialog until the caller sets its own listener.
package com.vondear.rxui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RxDialogSureCancel extends Dialog {
    private final TextView titleView, contentView, sureView, cancelView;

    public RxDialogSureCancel(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth((int) (280 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * dp);
        root.setBackground(bg);
        int pad = (int) (16 * dp);
        titleView = text("消息提示", 18, Color.BLACK, pad);
        contentView = text("", 15, 0xFF666666, pad);
        LinearLayout buttons = new LinearLayout(context);
        sureView = text("确定", 16, 0xFF333333, pad);
        cancelView = text("取消", 16, 0xFF333333, pad);
        buttons.addView(sureView, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(titleView);
        root.addView(contentView);
        root.addView(buttons);
        setContentView(root);
        if (getWindow() != null) getWindow().setBackgroundDrawable(null);
        sureView.setOnClickListener(v -> dismiss());
        cancelView.setOnClickListener(v -> dismiss());
    }

    private TextView text(String text, int sp, int color, int pad) {
        TextView v = new TextView(getContext());
        v.setText(text);
        v.setTextSize(sp);
        v.setTextColor(color);
        v.setGravity(Gravity.CENTER);
        v.setPadding(pad, pad, pad, pad);
        return v;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setSure(String text) {
        sureView.setText(text);
    }

    public void setCancel(String text) {
        cancelView.setText(text);
    }

    public void setSureListener(View.OnClickListener listener) {
        sureView.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }
}
