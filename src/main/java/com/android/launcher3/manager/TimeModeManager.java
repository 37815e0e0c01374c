package com.android.launcher3.manager;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.text.TextUtils;

import com.android.launcher3.model.AppTimeConfig;
import com.android.launcher3.model.TimeConfig;
import com.android.launcher3.util.TimeConfigSaver;
import com.android.launcher3.util.TimeUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Time rules on top of TimeConfigSaver: lock end time and type, work mode, the TimeConfig of each
 * mode, uninstall and exit protection; and the decisions taken from them.
 */
public class TimeModeManager {
    /** canUse answer for an app that may be used now; any other answer is a Constants.DIALOG_TYPE_*. */
    public static final int CAN_USE = -1;

    /**
     * volatile is needed for the double-checked locking in getInstance.
     */
    private static volatile TimeModeManager sInstance;
    private final Context mContext;
    private final TimeConfigSaver mSaver;
    /**
     * Keyed by work mode, and read or written only inside synchronized methods.
     */
    private Map<Integer, TimeConfig> mConfigs;

    public static TimeModeManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (TimeModeManager.class) {
                if (sInstance == null) {
                    // The application context is stored, so the singleton never holds an activity.
                    sInstance = new TimeModeManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private TimeModeManager(Context context) {
        mContext = context;
        mSaver = new TimeConfigSaver(context);
        mConfigs = mSaver.getConfig();
    }

    /** -1 ends the lock; 0 locks with no end; else the end in epoch ms. Any lock is a forced one. */
    public void updateLockScreenEndTime(long time) {
        mSaver.updateLockScreenEndTime(time);
        mSaver.updateLockScreenType(time == -1 ? ColumnDef.LockScreen.MODE_UNLOCK
                : ColumnDef.LockScreen.MODE_FORCE_LOCK);
    }

    public long getLockScreenEndTime() {
        return mSaver.getLockScreenEndTime();
    }

    public int getLockScreenType() {
        return mSaver.getLockScreenType();
    }

    public void setCurrentWorkModel(@ColumnDef.TimeManager.TimeMode int mode) {
        mSaver.saveWorkMode(mode);
    }

    public int getCurrentWorkModel() {
        return mSaver.getCurrentWorkMode();
    }

    public synchronized void addWorkModeConfig(TimeConfig config) {
        if (config == null) return;
        mConfigs.put(config.getWorkMode(), config);
        // Every add saves the whole map. A config with the same work mode replaces the old one.
        mSaver.save(mConfigs);
    }

    public synchronized TimeConfig getTimeConfig(int workMode) {
        return mConfigs.get(workMode);
    }

    /**
     * The lock mode the clock calls for now: rest inside a rest period, normal lock outside every
     * use period, unlocked otherwise (also with no rules for the mode).
     */
    public int getCurrentScreenModel() {
        TimeConfig config = getTimeConfig(getCurrentWorkModel());
        if (config == null) return ColumnDef.LockScreen.MODE_UNLOCK;
        int now = minuteOfDay();
        // Rest periods are checked first, so a time that lies in both a rest and a use period
        // counts as rest.
        if (!TextUtils.isEmpty(config.getRestTimeRegion())
                && inRegions(config.getRestTimeRegion().split(","), now)) {
            return ColumnDef.LockScreen.MODE_REST;
        }
        List<String> regions = config.getRegionList();
        // An empty use list means no use limits, so the normal lock is never returned.
        if (!regions.isEmpty()
                && !inRegions(regions.toArray(new String[0]), now)) {
            return ColumnDef.LockScreen.MODE_NORMAL;
        }
        return ColumnDef.LockScreen.MODE_UNLOCK;
    }

    /** true when now lies in an allowed period, so the screen is unlocked. */
    public boolean inTimeRegionTolockScreen() {
        return getCurrentScreenModel() == ColumnDef.LockScreen.MODE_UNLOCK;
    }

    /**
     * CAN_USE, or the dialog type that tells why the package may not be used now: locked, past its
     * end time, unclassified or unknown, or its type's time of today used up.
     */
    public int canUse(String packageName) {
        LauncherManager manager = LauncherManager.getInstance();
        if (TextUtils.isEmpty(packageName) || packageName.equals(mContext.getPackageName())
                || manager.isSafePackageName(packageName) || manager.isSystemPackageName(packageName)) {
            return CAN_USE;
        }
        ManagementInfo info = manager.getManageAppInfo(packageName);
        // A package with no rule counts as unclassified.
        if (info == null) return Constants.DIALOG_TYPE_APP_UNCLASS;
        if (info.getLock() == ColumnDef.LockApp.LOCKED) return Constants.DIALOG_TYPE_LOCKED;
        // An end time of 0 or less means no end time.
        if (info.getLock() == ColumnDef.LockApp.DEADLINE
                || (info.getUseEndTimeStamp() > 0 && info.getUseEndTimeStamp() < System.currentTimeMillis())) {
            return Constants.DIALOG_TYPE_APP_USE_DEADLINE;
        }
        int type = info.getUseType();
        if (type == ColumnDef.AppUseType.UNCLASS_TYPE) return Constants.DIALOG_TYPE_APP_UNCLASS;
        if (type == ColumnDef.AppUseType.SAFE_TYPE) return CAN_USE;
        TimeConfig config = getTimeConfig(getCurrentWorkModel());
        if (config == null) return CAN_USE;
        // -1 means no limit. The game limit and every matching per-type limit apply together, and
        // the smallest wins. For example, a game limit of 3600 and a game entry of 1800 give 1800
        // s. A limit of 0 leaves no time at all.
        long limit = -1;
        if (type == ColumnDef.AppUseType.GAME_LOCK_TYPE) limit = config.getGameUseTimestamp();
        if (config.getAppTimeConfigs() != null) {
            for (AppTimeConfig appTimeConfig : config.getAppTimeConfigs()) {
                if (appTimeConfig.appType == type) {
                    limit = limit < 0 ? appTimeConfig.appUseTimeSecond : Math.min(limit, appTimeConfig.appUseTimeSecond);
                }
            }
        }
        // Used time is the sum over all managed apps of this type, not this package alone.
        if (limit >= 0 && usedTodaySeconds(type) >= limit) {
            return Constants.DIALOG_TYPE_SOME_CLASS_TIME_OUT;
        }
        return CAN_USE;
    }

    /** Foreground time of today, in seconds, of all managed apps of this use type. */
    private long usedTodaySeconds(int useType) {
        UsageStatsManager usm = (UsageStatsManager) mContext.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null) return 0;
        // One aggregated entry per package over the window. Packages with no usage in it have no
        // entry and add nothing.
        Map<String, UsageStats> stats = usm.queryAndAggregateUsageStats(TimeUtils.getTimeZeroClock(),
                System.currentTimeMillis());
        long ms = 0;
        for (Map.Entry<String, UsageStats> e : stats.entrySet()) {
            ManagementInfo info = LauncherManager.getInstance().getManageAppInfo(e.getKey());
            if (info != null && info.getUseType() == useType) {
                ms += e.getValue().getTotalTimeInForeground();
            }
        }
        // Truncated to whole seconds, so 2999 ms counts as 2 s.
        return ms / 1000;
    }

    private static int minuteOfDay() {
        Calendar c = Calendar.getInstance();
        // Range 0..1439. For example, 13:05 gives 785.
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    /** Periods are "HH:mm-HH:mm"; an end before the start runs past midnight; bad entries are skipped. */
    private static boolean inRegions(String[] regions, int now) {
        for (String region : regions) {
            String[] ends = region.trim().split("-");
            if (ends.length != 2) continue;
            int start = minutes(ends[0]);
            int end = minutes(ends[1]);
            if (start < 0 || end < 0) continue;
            // The start is inclusive and the end exclusive. For example, 22:00-07:00 is 1320-420:
            // 23:30 (1410) and 06:59 (419) are in, 07:00 (420) is out. A period whose start equals
            // its end never matches.
            if (start <= end ? (now >= start && now < end) : (now >= start || now < end)) {
                return true;
            }
        }
        return false;
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.trim().split(":");
        try {
            // A missing minute part counts as 0, so "8" gives 480. Hours and minutes are not
            // range-checked, so "25:00" gives 1500.
            return Integer.parseInt(parts[0]) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void updateUninstallEnabled(boolean enable) {
        mSaver.putUninstallEnable(enable);
    }

    public boolean getUninstallEnable() {
        return mSaver.getUninstallEnable();
    }

    public void setExitProtect(boolean exit) {
        mSaver.putExitState(exit);
    }

    public boolean isExitProtect() {
        return mSaver.getExitState();
    }
}
