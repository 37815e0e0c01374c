package cn.tellazo.bzshchild.utils;

public class UsbSetting {

    private static final String TAG = "UsbSetting";


    public static void AllowUseUsb() {
        // Properties under persist. keep their value across reboots.
        Command.command("setprop persist.sys.usb.config mtp,adb");
    }

    public static void DisallowUseUsb() {
        Command.command("setprop persist.sys.usb.config none");
    }


}
