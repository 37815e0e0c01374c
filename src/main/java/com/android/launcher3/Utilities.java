/*
 * Gives every caller the same private preferences file, opened through the application context.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.SharedPreferences;

public final class Utilities {
    public static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("com.android.launcher3.prefs", Context.MODE_PRIVATE);
    }
}
