/*
 * Shows a centered tip dialog whose text is rendered from HTML, closes it from a close button, and
 * lets the user drag it up and down. create() sets the view mode and gravity, inflates the layout
 * and attaches both listeners. show() fills the content text after the base class has shown the
 * dialog. Dragging moves the window by changing the y offset of its layout params on each move
 * event.
 */
package cn.tellazo.bzshchild.widght;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.tellazo.bzshchild.R;

public class TipImportantDialogView extends AbsDialogBase{
    private String mTipText;


    public TipImportantDialogView(Context context,String tipText) {
        super(context);
        mTipText = tipText;
    }

    @Override
    public void create() {
        super.create();
        this.mViewMode= FULLSCREEN_TOUCHABLE;
        this.mGravity= Gravity.CENTER;
        inflate(R.layout.dialog__important_tip);
        findView(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        mInflate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        // Raw Y is in screen coordinates, so it still tracks the finger while the
                        // window itself moves underneath it.
                        mTouchStartY = (int) motionEvent.getRawY();
                        mStartY = (int) motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE://移动中
                        mTouchCurrentY = (int) motionEvent.getRawY();
                        WindowManager.LayoutParams params = (WindowManager.LayoutParams) mInflate.getLayoutParams();
                        // Adds only the change since the last event: a press at raw Y 500 and a
                        // move to 520 shift the window down by 20 pixels.
                        params.y += mTouchCurrentY - mTouchStartY;
                         /* 更新弹窗位置 */
                        mWindowManager.updateViewLayout(mInflate, params);
                        // Resetting the start point makes the next move add only its own delta
                        // instead of the whole distance dragged so far.
                        mTouchStartY = mTouchCurrentY;
                        break;
                }
                // Returning true consumes the press, so this view keeps receiving the move events
                // that follow it.
                return true;
            }
        });
    }


    @Override
    protected void onAddWindowFailed(Exception e) {
    }

    /**
     * Pixel positions carried from one touch event to the next during a drag.
     */
    int mTouchStartY,mTouchCurrentY,mStartY;

    @Override
    public synchronized void show() {
        super.show();
        ((TextView) findView(R.id.tv_content)).setText(Html.fromHtml(mTipText));
    }
}
