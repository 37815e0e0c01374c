package com.android.launcher3.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules of one work mode (ColumnDef.TimeManager). Periods are "HH:mm-HH:mm": regionList holds the
 * periods in which the device may be used, restTimeRegion the rest periods joined by ','.
 */
public class TimeConfig {
    private int workMode;
    /**
     * Never null, because the setter replaces null with an empty list. getCurrentScreenModel
     * relies on this.
     */
    private List<String> regionList = new ArrayList<>();
    /**
     * May be null or empty, meaning no rest periods.
     */
    private String restTimeRegion;
    /** Daily game time in seconds; negative: no limit. */
    private long gameUseTimestamp;
    /**
     * May be null, meaning no per-type limits.
     */
    private List<AppTimeConfig> appTimeConfigs;

    public int getWorkMode() {
        return workMode;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }

    public List<String> getRegionList() {
        return regionList;
    }

    public void setRegionList(List<String> regionList) {
        this.regionList = regionList == null ? new ArrayList<String>() : regionList;
    }

    public String getUseTimeRegion() {
        // Joined with ',' like restTimeRegion. An empty list gives an empty string.
        return TextUtils.join(",", regionList);
    }

    public String getRestTimeRegion() {
        return restTimeRegion;
    }

    public void setRestTimeRegion(String restTimeRegion) {
        this.restTimeRegion = restTimeRegion;
    }

    public long getGameUseTimestamp() {
        return gameUseTimestamp;
    }

    public void setGameUseTimestamp(long gameUseTimestamp) {
        this.gameUseTimestamp = gameUseTimestamp;
    }

    public List<AppTimeConfig> getAppTimeConfigs() {
        return appTimeConfigs;
    }

    public void setAppTimeConfigs(List<AppTimeConfig> appTimeConfigs) {
        this.appTimeConfigs = appTimeConfigs;
    }
}
