package com.android.launcher3;

/**
 * Told on the listener handler's thread when the managed-app table has changed.
 */
public interface LauncherProviderChangeListener {
    void onLauncherProviderChanged();
}
