/*
 * Holds three parallel groups of settings, one each for work days, weekends and holidays. Every
 * group has a game time, a rest time and a switch. All nine values bind from snake_case JSON keys
 * through JSONField and are kept as strings, so any numeric use needs parsing by the caller.
 */
package cn.tellazo.basiclib.pojo.user;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Each field name is the camelCase form of its JSON key, for example weekend_rest_time to
 * weekendRestTime. Renaming a field keeps binding only while its JSONField name stays the same.
 */
public class TimeModeResponse implements Serializable {

    /**
     * work_game_time : 60
     * work_rest_time : 11
     * weekend_game_time : 11
     * weekend_rest_time : 42
     * holiday_game_time : 22
     * holiday_rest_time : 66
     * work_switch : 1
     * weekend_switch : 1
     * holiday_switch : 1
     */

    @JSONField(name = "work_game_time")
    private String workGameTime;
    /**
     * Like the other time values, the sample shows a bare number here, but the field keeps it as
     * text.
     */
    @JSONField(name = "work_rest_time")
    private String workRestTime;
    @JSONField(name = "weekend_game_time")
    private String weekendGameTime;
    @JSONField(name = "weekend_rest_time")
    private String weekendRestTime;
    @JSONField(name = "holiday_game_time")
    private String holidayGameTime;
    @JSONField(name = "holiday_rest_time")
    private String holidayRestTime;
    /**
     * This class does not link a switch to its group's times; each of the three is read and
     * written on its own.
     */
    @JSONField(name = "work_switch")
    private String workSwitch;
    @JSONField(name = "weekend_switch")
    private String weekendSwitch;
    @JSONField(name = "holiday_switch")
    private String holidaySwitch;

    /**
     * Getters return the stored text unchanged, and null when the key was absent; there is no
     * default here, unlike SimpleApplicationResponse.getUseTime.
     */
    public String getWorkGameTime() {
        return workGameTime;
    }

    public void setWorkGameTime(String workGameTime) {
        this.workGameTime = workGameTime;
    }

    public String getWorkRestTime() {
        return workRestTime;
    }

    public void setWorkRestTime(String workRestTime) {
        this.workRestTime = workRestTime;
    }

    public String getWeekendGameTime() {
        return weekendGameTime;
    }

    public void setWeekendGameTime(String weekendGameTime) {
        this.weekendGameTime = weekendGameTime;
    }

    public String getWeekendRestTime() {
        return weekendRestTime;
    }

    public void setWeekendRestTime(String weekendRestTime) {
        this.weekendRestTime = weekendRestTime;
    }

    public String getHolidayGameTime() {
        return holidayGameTime;
    }

    public void setHolidayGameTime(String holidayGameTime) {
        this.holidayGameTime = holidayGameTime;
    }

    public String getHolidayRestTime() {
        return holidayRestTime;
    }

    public void setHolidayRestTime(String holidayRestTime) {
        this.holidayRestTime = holidayRestTime;
    }

    public String getWorkSwitch() {
        return workSwitch;
    }

    public void setWorkSwitch(String workSwitch) {
        this.workSwitch = workSwitch;
    }

    public String getWeekendSwitch() {
        return weekendSwitch;
    }

    public void setWeekendSwitch(String weekendSwitch) {
        this.weekendSwitch = weekendSwitch;
    }

    public String getHolidaySwitch() {
        return holidaySwitch;
    }

    public void setHolidaySwitch(String holidaySwitch) {
        this.holidaySwitch = holidaySwitch;
    }

}
