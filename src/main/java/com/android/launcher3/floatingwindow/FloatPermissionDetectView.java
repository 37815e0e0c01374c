package com.android.launcher3.floatingwindow;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.launcher3.R;

/**
 * Shows a floating tip window whose body is the HTML text given to the constructor. create centers
 * the window, inflates the tip layout, makes the close view call remove, and lets the user drag
 * the window vertically. show calls the base show first and then sets the tip text.
 */
public class FloatPermissionDetectView extends AbsFloatBase {
    private String mTipText;
    int mStartY;
    int mTouchStartY;
    int mTouchCurrentY;

    public FloatPermissionDetectView(Context context, String tipText) {
        super(context);
        this.mTipText = tipText;
    }

    @Override
    public void create() {
        super.create();
        mViewMode = 3;
        mGravity = Gravity.CENTER;

        inflate(R.layout.dialog_permission_tip_ui);
        View close = findView(R.id.tv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remove();
            }
        });
        // Drag the tip window vertically
        mInflate.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each move adds only the raw-Y change since the previous event to the window's y,
                // then resets the reference point; for example, a down at 500 followed by moves to
                // 520 and then 530 shifts y by 20 and then by 10.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mTouchStartY = (int) event.getRawY();
                        mStartY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mTouchCurrentY = (int) event.getRawY();
                        WindowManager.LayoutParams params = (WindowManager.LayoutParams) mInflate.getLayoutParams();
                        params.y += mTouchCurrentY - mTouchStartY;
                        mWindowManager.updateViewLayout(mInflate, params);
                        mTouchStartY = mTouchCurrentY;
                        break;
                }
                // Returning true consumes every touch, including the down event, so the listener
                // keeps receiving the move events the drag depends on.
                return true;
            }
        });
    }

    @Override
    public synchronized void show() {
        super.show();
        TextView content = findView(R.id.tv_content);
        content.setText(Html.fromHtml(mTipText));
    }

    @Override
    protected void onAddWindowFailed(Exception e) {

    }
}
