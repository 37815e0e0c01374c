package cn.tellazo.bzshchild.manager;

import com.android.launcher3.accessibility.DeviceReceiver;

/**
 * The app's one device-admin receiver (the manifest names this class); the work is DeviceReceiver's.
 */
public class TestDeviceAdminReceiver extends DeviceReceiver {
}
