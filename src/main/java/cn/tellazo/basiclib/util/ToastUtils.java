package cn.tellazo.basiclib.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.tellazo.basiclib.TellazoApplication;

/**
 * Toasts from any thread; a null text shows nothing.
 */
public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(String text, int duration) {
        if (text == null) return;
        Runnable toast = () -> Toast.makeText(TellazoApplication.getContext(), text, duration).show();
        // On the main thread the toast shows at once. Other threads post it, because a Toast has
        // to be made on a Looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) toast.run();
        else MAIN.post(toast);
    }
}
