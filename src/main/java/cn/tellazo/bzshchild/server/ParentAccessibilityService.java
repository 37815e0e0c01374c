package cn.tellazo.bzshchild.server;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.android.launcher3.accessibility.ListenerAppService;

/**
 * The app's one accessibility service (the manifest names this class): each window that comes to
 * the front gets the same rule as the foreground watcher's (ListenerAppService.apply).
 */
public class ParentAccessibilityService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Only windows coming to the front count. Events without a package name are ignored.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && event.getPackageName() != null) {
            ListenerAppService.apply(this, event.getPackageName().toString());
        }
    }

    @Override
    public void onInterrupt() {
    }
}
