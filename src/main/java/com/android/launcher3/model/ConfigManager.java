package com.android.launcher3.model;

/**
 * Runtime state of the lock UI: true while the lock overlay or LockScreenActivity is on screen.
 */
public class ConfigManager {
    private static final ConfigManager sInstance = new ConfigManager();
    /**
     * volatile, so a write is seen by readers on any thread without locking.
     */
    private volatile boolean lockScreen;

    public static ConfigManager getInstance() {
        return sInstance;
    }

    public boolean isLockScreen() {
        return lockScreen;
    }

    public void setLockScreen(boolean lockScreen) {
        this.lockScreen = lockScreen;
    }
}
