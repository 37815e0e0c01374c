/*
 * Logging facade over android.util.Log that drops every call while the static DEBUG flag is false.
 * Each method prefixes the message with the calling file and method names, which buildMessage
 * reads from the current stack. Overloads without a tag use the fixed TELLAZO tag, and the others
 * pass the caller's tag through.
 */
package cn.tellazo.basiclib.util;

import android.util.Log;

public class Logger {

    /**
     * Public and mutable, so any code can switch all logging off at runtime; it starts out true.
     */
    public static boolean DEBUG = true;

    protected static final String TAG = "TELLAZO";

    private Logger() {
    }

    public static void v(String message) {
        if (DEBUG)
            Log.v(TAG, buildMessage(message));
    }

    public static void v(String message, Throwable e) {
        if (DEBUG)
            Log.v(TAG, buildMessage(message), e);
    }

    public static void d(String message) {
        if (DEBUG)
            Log.d(TAG, buildMessage(message));
    }

    public static void d(String message, Throwable e) {
        if (DEBUG)
            Log.d(TAG, buildMessage(message), e);
    }

    public static void i(String message) {
        if (DEBUG)
            Log.i(TAG, buildMessage(message));
    }

    public static void i(String message, Throwable e) {
        if (DEBUG)
            Log.i(TAG, buildMessage(message), e);
    }

    public static void e(String message) {
        if (DEBUG)
            Log.e(TAG, buildMessage(message));
    }

    public static void e(String tag, String message) {
        if (DEBUG)
            Log.e(tag, buildMessage(message));
    }

    public static void d(String tag, String message) {
        if (DEBUG)
            Log.d(tag, buildMessage(message));
    }

    public static void i(String tag, String message) {
        if (DEBUG)
            Log.i(tag, buildMessage(message));
    }

    public static void w(String tag, String message) {
        if (DEBUG)
            Log.w(tag, buildMessage(message));
    }

    public static void v(String tag, String message) {
        if (DEBUG)
            Log.v(tag, buildMessage(message));
    }

    public static void w(String message) {
        if (DEBUG)
            Log.w(TAG, buildMessage(message));
    }

    public static void w(String message, Throwable e) {
        if (DEBUG)
            Log.w(TAG, buildMessage(message), e);
    }

    /**
     * Logs only the caller prefix with an empty message, followed by the throwable's stack trace.
     */
    public static void w(Throwable e) {
        if (DEBUG)
            Log.w(TAG, buildMessage(""), e);
    }

    public static void e(String message, Throwable e) {
        if (DEBUG)
            Log.e(TAG, buildMessage(message), e);
    }

    /**
     * Index 2 of the fresh stack is the code that called the Logger method, because index 0 is
     * buildMessage and index 1 is the public Logger method. This only holds while each public
     * method calls buildMessage directly; an extra wrapper layer would shift the caller. For
     * example, e("x") called from onCreate in MainActivity.java gives
     * "MainActivity.java.onCreate(): x".
     */
    protected static String buildMessage(String msg) {
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
        return caller.getFileName() + "." + caller.getMethodName() + "(): " + msg;
    }
}
