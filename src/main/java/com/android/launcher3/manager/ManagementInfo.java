/*
 * Holds one managed app's record as a mutable bean: package name, use type, lock type and use end
 * timestamp. LauncherManager writes these values to the provider's columns and rebuilds beans from
 * the stored rows.
 */
package com.android.launcher3.manager;

/**
 * 管理信息
 */
public class ManagementInfo {

    /**
     * 包名
     */
    private String packageName;
    /**
     * 使用类型
     *
     * @see ColumnDef.AppUseType
     */
    @ColumnDef.AppUseType.UseTypeMode
    private int useType;

    /**
     * 锁定类型
     */
    @ColumnDef.LockApp.LockAppMode
    private int lock;

    /**
     * 使用结束时间戳
     */
    private long useEndTimeStamp = 0;

    /**
     * This value keys LauncherManager's map and selects rows for provider updates and deletes, so
     * it must be non-empty before the record is added.
     */
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    /**
     * Stays 0 unless set; LauncherManager writes it unchanged to the ENDTIMESTAMP column.
     */
    public long getUseEndTimeStamp() {
        return useEndTimeStamp;
    }

    public void setUseEndTimeStamp(long useEndTimeStamp) {
        this.useEndTimeStamp = useEndTimeStamp;
    }

    @Override
    public String toString() {
        return "ManagementInfo{" +
                "packageName='" + packageName + '\'' +
                ", useType=" + useType +
                ", lock=" + lock +
                ", useEndTimeStamp=" + useEndTimeStamp +
                '}';
    }
}
