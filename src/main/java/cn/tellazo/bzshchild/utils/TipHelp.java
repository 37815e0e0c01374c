/*
 * Static helpers that vibrate the device once or in a pattern, and cancel vibration.
 */
package cn.tellazo.bzshchild.utils;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class TipHelp {
    /**
     * Set by either vibrator method; stop uses it, so stop works only after one of them has run.
     */
    private static Vibrator vib;

    /**
     * 震动ms毫秒
     */
    public static void vibrator(Activity activity,long milliseconds) {
        vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    /**
     * 按照pattern模式，repeat==true时，一直震动
     */
    public static void vibrator(Activity activity,long[] pattern,boolean repeat) {
        vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        // When repeat is set, the pattern loops from index 1 onward; -1 plays the pattern once.
        vib.vibrate(pattern, repeat ? 1 : -1);
    }

    /**
     * 停止震动
     */
    public static void stop() {
        vib.cancel();
    }


    /**
     * 停止震动
     */
    public static void virateCancle(Activity activity){
        // Fetches the service itself, so it works even if no vibrator method was called before.
        Vibrator vib = (Vibrator)activity.getSystemService(Service.VIBRATOR_SERVICE);
        vib.cancel();
    }

}
