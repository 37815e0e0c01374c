/*
 * Lazily created holder for two Typeface objects loaded from font resources through the
 * application context. The first getInstance call builds the instance and runs init, so from then
 * on the getters return the fonts loaded at that moment.
 */
package cn.tellazo.basiclib.util;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import cn.tellazo.basiclib.TellazoApplication;
import cn.tellazo.basiclib.R;

public class FontUtils {

    private Typeface boldTypeFace, hkTypeFace;

    private static FontUtils instance;

    private FontUtils() {
    }

    public void init() {

        // The fonts are resolved synchronously here, so whichever caller first reaches getInstance
        // pays for loading both fonts.
        boldTypeFace = ResourcesCompat.getFont(TellazoApplication.getContext(), R.font.pingpang_bold_1);
        hkTypeFace = ResourcesCompat.getFont(TellazoApplication.getContext(), R.font.pingfang_hk_regular_2);

    }

    public Typeface getBoldFace() {
        return boldTypeFace;
    }

    public Typeface getHkTypeFace() {
        return hkTypeFace;
    }

    public static FontUtils getInstance() {

        if (instance == null) {

            instance = new FontUtils();

            instance.init();
        }

        return instance;
    }


}
