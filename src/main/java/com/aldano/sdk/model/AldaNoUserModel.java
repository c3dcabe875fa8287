/*
 * Holds the signed-in user's profile and session data: ids and names, a token with its time, a
 * second token, mobile number, avatar, safety level, source, anti-addiction state, age, online
 * time and a holiday flag. All fields are plain, with getters and setters and no validation. Unset
 * strings read as null and numbers read as 0.
 */
package com.aldano.sdk.model;

public class AldaNoUserModel {

    private String uid;
    private String username;
    private String nickname;
    private String token;
    /**
     * Kept as a String rather than a number, and no format is checked.
     */
    private String tokentime;
    private String actoken;
    private String mobile;
    private String headimage;

    public String getActoken() {
        return actoken;
    }

    public int getAge() {
        return age;
    }

    public int getFcm() {
        return fcm;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Returns a long, matching NJGameOnLineInfo.online_time.
     */
    public long getOnline_time() {
        return online_time;
    }

    public int getSafe_level() {
        return safe_level;
    }

    public int getSource() {
        return source;
    }

    public String getToken() {
        return token;
    }

    public String getTokentime() {
        return tokentime;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    /**
     * 是否假日
     *
     * @return
     */
    public boolean isHolidays() {
        return isHolidays;
    }

    /**
     * 在线时长
     */
    private long online_time;

    public void setActoken(String actoken) {
        this.actoken = actoken;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setFcm(int fcm) {
        this.fcm = fcm;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    /**
     * The setter drops the is prefix, unlike the field and the getter.
     */
    public void setHolidays(boolean holidays) {
        isHolidays = holidays;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnline_time(long online_time) {
        this.online_time = online_time;
    }

    public void setSafe_level(int safe_level) {
        this.safe_level = safe_level;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokentime(String tokentime) {
        this.tokentime = tokentime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    private int age;

    private boolean isHolidays;

    @Override
    public String toString() {
        // Prints every field, including token, actoken and mobile, so logging this object writes
        // those values out.
        return "AldaNoUserModel{" +
                "uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", token='" + token + '\'' +
                ", tokentime='" + tokentime + '\'' +
                ", actoken='" + actoken + '\'' +
                ", mobile='" + mobile + '\'' +
                ", headimage='" + headimage + '\'' +
                ", safe_level=" + safe_level +
                ", source=" + source +
                ", fcm=" + fcm +
                ", age=" + age +
                ", online_time=" + online_time +
                ", isHolidays=" + isHolidays +
                '}';
    }

    private int safe_level;

    private int source;

    /**
     * 防沉迷状态
     */
    private int fcm;
}
