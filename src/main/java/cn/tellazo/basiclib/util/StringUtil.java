package cn.tellazo.basiclib.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.ColorInt;

public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Shows text in tv with every occurrence of keyWord in the given colour (search hits).
     */
    public static void stringKey(TextView tv, String text, String keyWord, @ColorInt int color) {
        // A null text shows as an empty view, and any old spans on tv are replaced.
        SpannableString span = new SpannableString(text == null ? "" : text);
        // An empty keyWord would match at i without moving forward, so the loop would never end.
        if (!TextUtils.isEmpty(keyWord)) {
            String s = span.toString();
            // Each search restarts after the previous hit, so overlapping hits are not coloured:
            // "aa" in "aaa" colours only the first two characters.
            for (int i = s.indexOf(keyWord); i >= 0; i = s.indexOf(keyWord, i + keyWord.length())) {
                span.setSpan(new ForegroundColorSpan(color), i, i + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv.setText(span);
    }
}
