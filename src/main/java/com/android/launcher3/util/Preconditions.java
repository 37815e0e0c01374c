/*
 * Throws IllegalStateException unless the calling thread's Looper is the main Looper.
 */
package com.android.launcher3.util;

import android.os.Looper;

public class Preconditions {
    public static void assertUIThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Should be called from UI thread");
        }
    }
}
