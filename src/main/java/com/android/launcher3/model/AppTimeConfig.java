package com.android.launcher3.model;

/**
 * Daily time limit of one app use type (ColumnDef.AppUseType) within a work mode.
 */
public class AppTimeConfig {
    public int appType;
    /**
     * Seconds per day, compared with the summed foreground time of all apps of appType.
     */
    public long appUseTimeSecond;
}
