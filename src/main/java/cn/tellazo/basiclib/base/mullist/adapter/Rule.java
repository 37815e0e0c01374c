/*
 * Describes one item type of a multi-type list: a layout id, a doBindData test deciding which data
 * it handles, and the bind callback.
 */
package cn.tellazo.basiclib.base.mullist.adapter;

import androidx.annotation.LayoutRes;

import cn.tellazo.basiclib.base.mullist.holder.SuperHolder;

public abstract class Rule<T> {

    public Rule(@LayoutRes int layout){
        this.layout = layout;
    }

    public int layout;

     public abstract void onDataBind(SuperHolder holder, T data, State state, int position);

     public abstract boolean doBindData(Object data);
}
