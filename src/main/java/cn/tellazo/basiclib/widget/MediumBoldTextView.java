/*
 * A TextView that draws with the bold typeface from FontUtils and can thicken its glyphs further
 * on demand. setBold adds a stroke around the fill, setNormal goes back to fill only, and each
 * posts a redraw.
 */
package cn.tellazo.basiclib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.tellazo.basiclib.util.FontUtils;

public class MediumBoldTextView extends TextView {

    /**
     * Captured after the TextView constructor has run, so this is the paint the TextView draws
     * with, and changes show on the next draw.
     */
    TextPaint paint = getPaint();

    public MediumBoldTextView(Context context) {
        super(context);
        init();
    }
    public MediumBoldTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public MediumBoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Applied on every draw, so this face replaces any typeface set earlier through XML or
        // setTypeface.
        setTypeface(FontUtils.getInstance().getBoldFace());
        super.onDraw(canvas);
    }


    public void setNormal() {
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        postInvalidate();
    }

    public void setBold() {
        // A 2px stroke with FILL_AND_STROKE widens each glyph's outline beyond a plain fill.
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        postInvalidate();
    }
}
