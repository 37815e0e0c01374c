package cn.tellazo.basiclib.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text with a highlighted prefix label in front of it (a gold amount, a word's remark).
 */
public class ImportTextView extends AppCompatTextView {

    private static final int PREFIX_COLOR = Color.parseColor("#FF9B00");
    private String prefix;
    private CharSequence content;

    public ImportTextView(Context context) {
        super(context);
    }

    public ImportTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
        // Re-applies the stored text so the new prefix shows at once.
        setText(content);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The super constructor also calls this; content and prefix have no initializers, so what
        // is set then stays. content keeps the text without the prefix.
        content = text;
        SpannableStringBuilder shown = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(prefix)) {
            // The space separates the label from the text.
            shown.append(prefix).append(' ');
            // Only the prefix is coloured, not the space or the text.
            shown.setSpan(new ForegroundColorSpan(PREFIX_COLOR), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (text != null) shown.append(text);
        super.setText(shown, type);
    }
}
