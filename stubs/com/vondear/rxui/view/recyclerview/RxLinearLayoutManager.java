// Stand-in for RxTool's RxLinearLayoutManager (com.vondear.rxui.view.recyclerview): a LinearLayoutManager
// that, like the library's, drops a layout pass hit by RecyclerView's "Inconsistency detected"
// IndexOutOfBoundsException (data changed without a matching notify) instead of crashing.
package com.vondear.rxui.view.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RxLinearLayoutManager extends LinearLayoutManager {
    public RxLinearLayoutManager(Context context) {
        super(context);
    }

    public RxLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
