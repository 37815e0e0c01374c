/*
 * A plain holder that keeps the item view and adds no lookups of its own.
 */
package cn.tellazo.basiclib.base.mullist.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SuperHolder extends RecyclerView.ViewHolder {

    public SuperHolder(View itemView) {
        super(itemView);
    }
}
