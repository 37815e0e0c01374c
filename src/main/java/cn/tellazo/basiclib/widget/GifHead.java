package cn.tellazo.basiclib.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.tellazo.basiclib.util.SizeUtils;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Pull-to-refresh header: a spinner that turns while refreshing, and the pull state in words.
 */
public class GifHead extends LinearLayout implements RefreshHeader {

    private final ProgressBar progress;
    private final TextView title;

    public GifHead(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = SizeUtils.dp2px(context, 12);
        setPadding(0, padding, 0, padding);
        progress = new ProgressBar(context);
        int size = SizeUtils.dp2px(context, 24);
        addView(progress, new LayoutParams(size, size));
        title = new TextView(context);
        title.setPadding(SizeUtils.dp2px(context, 8), 0, 0, 0);
        addView(title);
        // Puts the header in its idle state (spinner hidden, pull hint) before the first pull.
        onFinish();
    }

    @Override
    public void onMoving(float percent) {
        // A percent of 1 or more means the pull has gone far enough to refresh on release.
        title.setText(percent >= 1 ? "释放立即刷新" : "下拉可以刷新");
    }

    @Override
    public void onStartAnimator() {
        progress.setVisibility(View.VISIBLE);
        title.setText("正在刷新...");
    }

    @Override
    public void onFinish() {
        // INVISIBLE rather than GONE keeps the spinner's space, so the title does not shift when
        // the spinner appears.
        progress.setVisibility(View.INVISIBLE);
        title.setText("下拉可以刷新");
    }
}
