// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.internal.InternalClassics): the
// text-only classic header/footer; the text follows the pull, refreshing and finished states.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;

public abstract class InternalClassics extends TextView implements RefreshInternal {
    /** pull, release, working, done */
    private final String[] texts;

    protected InternalClassics(Context context, String... texts) {
        super(context);
        this.texts = texts;
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setTextSize(14);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (60 * context.getResources().getDisplayMetrics().density)));
        setText(texts[0]);
    }

    @Override
    public void onMoving(float percent) {
        setText(texts[percent >= 1 ? 1 : 0]);
    }

    @Override
    public void onStartAnimator() {
        setText(texts[2]);
    }

    @Override
    public void onFinish() {
        setText(texts[3]);
    }
}
