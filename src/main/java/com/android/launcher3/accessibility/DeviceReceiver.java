/*
 * Empty device-admin receiver that keeps every default callback of DeviceAdminReceiver.
 */
package com.android.launcher3.accessibility;

import android.app.admin.DeviceAdminReceiver;

public class DeviceReceiver extends DeviceAdminReceiver {
}
