package cn.tellazo.basiclib.widget.wheelview;

import android.content.Context;

/**
 * Items of a WheelView, shown as text.
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    /**
     * index runs from 0 to getItemsCount() - 1. WheelView skips a null text.
     */
    protected abstract CharSequence getItemText(int index);
}
