/*
 * Lets a subclass choose, per adapter position, a Decoration that sizes the gap around each item
 * and also paints it. The offsets callback and onDraw both ask getItemOffsets(int) for the same
 * position, so the gap laid out and the area painted come from one place. Children with no adapter
 * position are skipped in both.
 */
package cn.tellazo.basiclib.base.mullist.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item offsets decided per adapter position by getItemOffsets(int); each Decoration also draws
 * its own offsets.
 */
public abstract class AbsItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Must not return null, since both callers read the result's fields or call it directly.
     */
    public abstract Decoration getItemOffsets(int position);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        Decoration d = getItemOffsets(position);
        // Rect.set takes left, top, right, bottom, which is not the order the fields are declared
        // in.
        outRect.set(d.left, d.top, d.right, d.bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            getItemOffsets(position).drawItemOffsets(c, child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        }
    }

    public abstract static class Decoration {
        public int left, right, top, bottom;

        /**
         * Draws in the offsets around an item whose bounds are given.
         */
        public abstract void drawItemOffsets(Canvas c, int l, int t, int r, int b);
    }

    /**
     * Fills the offsets with decorationColor.
     */
    public static class ColorDecoration extends Decoration {
        public int decorationColor;
        private final Paint paint = new Paint();

        @Override
        public void drawItemOffsets(Canvas c, int l, int t, int r, int b) {
            paint.setColor(decorationColor);
            // Example with left=2, top=4: the top strip runs from x=l-2 to r+right and from y=t-4
            // to t, so it also covers both top corners. The two side strips below it cover only
            // t..b.
            c.drawRect(l - left, t - top, r + right, t, paint);
            c.drawRect(l - left, b, r + right, b + bottom, paint);
            c.drawRect(l - left, t, l, b, paint);
            c.drawRect(r, t, r + right, b, paint);
        }
    }
}
