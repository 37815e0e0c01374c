/*
 * Stores the user's time-management settings in the private "app_config" SharedPreferences. The
 * map of TimeConfig entries is kept as one fastjson string. The lock-screen end time and type, the
 * work mode, the uninstall switch and the exit state are separate scalar keys, each with its own
 * default. All writes use apply(), so they return before the data reaches disk.
 */
package com.android.launcher3.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.launcher3.manager.ColumnDef;
import com.android.launcher3.model.TimeConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存用户当前的模式信息
 */
public class TimeConfigSaver {
    private static final String TAG = "TimeConfigSaver";
    private static final String CONFIG = "config";
    private static final String LOCK_SCREEN_TYPE = "lock_screen_type";
    private static final String LOCK_SCREEN_END_TIME = "lock_screen_time";
    private static final String WORK_MODE = "work_mode";
    private static final String UNINSTALL = "uninstall";
    private static final String EXIT = "exit";
    private SharedPreferences sharedPreferences;

    public TimeConfigSaver(Context appContext) {
        // Going through getApplicationContext keeps an Activity passed in from being held by this
        // object.
        sharedPreferences = appContext.getApplicationContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public void save(Map<Integer, TimeConfig> configs) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Logger.e(TAG, "Set\t" + JSON.toJSONString(configs));
        // The whole map is written as one JSON string, replacing any earlier config.
        editor.putString(CONFIG, JSON.toJSONString(configs));
        editor.apply();
    }

    /**
     * 获取 用戶設置的限制信息
     */
    public Map<Integer, TimeConfig> getConfig() {
        String config = sharedPreferences.getString(CONFIG, "");
        Logger.e(TAG, "Get\t" + config);
        // A missing key reads as "", so a fresh install gets an empty, mutable map.
        if (TextUtils.isEmpty(config)) {

            return new HashMap<>();
        } else {
            Map<Integer, TimeConfig> map = JSON.parseObject(config, new TypeReference<Map<Integer, TimeConfig>>() {
            });
            // A null parse result is also turned into an empty map, so callers never receive null
            // from this path.
            if (map == null) {
                return new HashMap<>();
            } else {
                return map;
            }
        }
    }


    /**
     * 保存锁屏的截至时间
     */
    public void updateLockScreenEndTime(long time) {
        Logger.e("updateLockScreenEndTime", "" + time);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(LOCK_SCREEN_END_TIME, time);
        editor.apply();
    }

    /**
     * 获取锁屏的结束时间戳
     */
    public long getLockScreenEndTime() {
        // -1 means no end time has been saved.
        return sharedPreferences.getLong(LOCK_SCREEN_END_TIME, -1);
    }

    public void updateLockScreenType(@ColumnDef.LockScreen.LockScreenMode int type) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(LOCK_SCREEN_TYPE, type);
        editor.apply();
    }

    public int getLockScreenType() {
        // -1 means no lock-screen type has been saved.
        return sharedPreferences.getInt(LOCK_SCREEN_TYPE, -1);
    }

    /**
     * 保存当前模式
     */
    public void saveWorkMode(@ColumnDef.TimeManager.TimeMode int timeMode) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(WORK_MODE, timeMode);
        editor.apply();
    }

    /**
     * 获取当前模式
     */
    public int getCurrentWorkMode() {
        // Defaults to mode 0 when nothing has been saved.
        return sharedPreferences.getInt(WORK_MODE, 0);
    }

    public void putUninstallEnable(boolean able) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(UNINSTALL, able);
        editor.apply();
    }

    public boolean getUninstallEnable() {
        return sharedPreferences.getBoolean(UNINSTALL, false);
    }

    public void putExitState(boolean isExit) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored as the string "a" for true and "b" for false, not as a boolean.
        editor.putString(EXIT, isExit ? "a" : "b");
        editor.apply();
    }

    public boolean getExitState() {
        // The default "a" makes the exit state read as true until putExitState(false) has been
        // called.
        return sharedPreferences.getString(EXIT, "a").equals("a");
    }
}
