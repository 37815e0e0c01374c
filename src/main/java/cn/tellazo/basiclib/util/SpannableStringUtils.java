/*
 * The builder holds one pending piece and its style. append and create first commit that piece to
 * the shared result, coloring only its range, then reset the style so it does not carry over to
 * the next piece.
 */
package cn.tellazo.basiclib.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;

/**
 * Builds styled text piece by piece: a style call applies to the piece last given to getBuilder
 * or append.
 */
public final class SpannableStringUtils {

    private SpannableStringUtils() {
    }

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder result = new SpannableStringBuilder();
        private CharSequence text;
        /**
         * A separate flag is needed because any int, 0 included, is a valid color.
         */
        private boolean colored;
        private int foregroundColor;

        private Builder(CharSequence text) {
            this.text = text;
        }

        public Builder setForegroundColor(@ColorInt int color) {
            foregroundColor = color;
            colored = true;
            return this;
        }

        public Builder append(CharSequence text) {
            commit();
            this.text = text;
            return this;
        }

        public SpannableStringBuilder create() {
            commit();
            return result;
        }

        private void commit() {
            // A null piece is skipped. A second create adds nothing because text was cleared, and
            // it returns the same builder object.
            if (text == null) return;
            int start = result.length();
            result.append(text);
            if (colored) {
                // Example: getBuilder("Gold: ").append("12").setForegroundColor(red).create()
                // gives "Gold: 12" with red on 6..8 only. EXCLUSIVE_EXCLUSIVE leaves text inserted
                // later at either edge uncolored.
                result.setSpan(new ForegroundColorSpan(foregroundColor), start, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text = null;
            colored = false;
        }
    }
}
