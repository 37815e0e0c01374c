// Stand-in for hongyang's flowlayout-lib (com.zhy.view.flowlayout.TagAdapter): makes one view per item
// of its list for a TagFlowLayout; notifyDataChanged() rebuilds the tags from the list.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> data;
    Runnable onDataChanged;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    int getCount() {
        return data.size();
    }

    T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (onDataChanged != null) onDataChanged.run();
    }
}
