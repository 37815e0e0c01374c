/*
 * Draws a single-color bar whose filled width is progress divided by total. onMeasure caches the
 * measured size, and onDraw scales that width by the ratio from div. init swaps the color and
 * values and schedules a redraw.
 */
package cn.tellazo.basiclib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import cn.tellazo.basiclib.util.ResUtils;

import java.math.BigDecimal;

public class HorizontalProgressView extends View {
    private int total = 100;
    private int progress = 100;
    private int width;
    private int height;
    private Paint paint;

    public HorizontalProgressView(Context context) {
        super(context);
        initPaint();
    }

    public HorizontalProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HorizontalProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached here so onDraw can turn the ratio into pixels without measuring again.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }
    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FFA6EFAE"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // The ratio is rounded half-up to one decimal, so the bar moves in tenths. For
            // example, progress 37 of total 100 gives 0.4, so the bar spans 0.4 of the width.
            // Progress 0 gives 0 through div's early return.
            canvas.drawRect(new RectF(0f, height, div(progress, total, 1) * width, 0f), paint);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * color is a resource id resolved through ResUtils. postInvalidate lets this be called from a
     * non-UI thread.
     */
    public void init(@ColorRes int color, int progress,int total) {
        paint.setColor(ResUtils.getColor(color));
        this.progress = progress;
        this.total = total;
        postInvalidate();
    }


    public static float div(double v1, double v2, int scale) throws IllegalAccessException  {
        // Values below 1, including 0 and negatives, return 0 before the scale check, so a zero
        // total never reaches the division.
        if (v1 < 1 || v2 < 1) {
            return 0;
        }

        if( scale < 0 ){
            throw new IllegalAccessException(
                    "精确度不能小于0");
        }
        // Going through Double.toString uses the shortest decimal form of each value, so 0.1
        // divides as 0.1 rather than as its binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
