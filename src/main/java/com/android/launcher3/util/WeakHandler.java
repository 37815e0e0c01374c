/*
 * A main-looper Handler that drops each message once the object it was built for has been
 * garbage-collected.
 */
package com.android.launcher3.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T> extends Handler {

    private WeakReference<T> weakReference;

    public WeakHandler(T target) {
        super(Looper.getMainLooper());
        weakReference = new WeakReference<T>(target);
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Handler.dispatchMessage also runs posted Runnables, so Runnables as well as
        // handleMessage are skipped after the target is collected; the weak reference itself does
        // not keep the target alive.
        if (weakReference.get() != null){
            super.dispatchMessage(msg);
        }
    }
}
