/*
 * Switches the persisted USB configuration by passing setprop commands to Command.command:
 * "mtp,adb" to allow, "none" to disallow.
 */
package cn.tellazo.bzshchild.utils;

public class UsbSetting {

    private static final String TAG = "UsbSetting";


    public static void AllowUseUsb() {
        Command.command("setprop persist.sys.usb.config mtp,adb");
    }

    public static void DisallowUseUsb() {
        Command.command("setprop persist.sys.usb.config none");
    }


}
