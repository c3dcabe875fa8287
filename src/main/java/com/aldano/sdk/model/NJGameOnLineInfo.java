package com.aldano.sdk.model;

/**
 * Parsed from the statistics response to a role-online report and passed to FatigueSystemControl.
 * isHolidays is an int here, while AldaNoUserModel stores a boolean.
 */
public class NJGameOnLineInfo {

    private long online_time;

    public int getIsHolidays() {
        return isHolidays;
    }

    public long getOnline_time() {
        return online_time;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setIsHolidays(int isHolidays) {
        this.isHolidays = isHolidays;
    }

    public void setOnline_time(long online_time) {
        this.online_time = online_time;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private int isHolidays;
    private long timestamp;

}
