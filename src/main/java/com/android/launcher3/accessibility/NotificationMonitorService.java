package com.android.launcher3.accessibility;

import android.service.notification.NotificationListenerService;

/**
 * The app's notification listener: the "通知监听" permission (PermissionUtil
 * .isNotificationListenersEnabled) can only be granted to an app that declares one.
 */
public class NotificationMonitorService extends NotificationListenerService {
}
