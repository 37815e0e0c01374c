// Stand-in for the UMeng common SDK (com.umeng.commonsdk.UMConfigure), which can't be had here: there is
// no UMeng service to register with, so init only keeps nothing and reports nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
