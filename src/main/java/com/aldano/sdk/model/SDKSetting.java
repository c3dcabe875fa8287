/*
 * Holds a bundle of settings as eleven independent fields, each with one getter and one setter,
 * and no logic that reads or combines them. Until a setter runs, the int and long fields read as 0
 * and the String fields and update_info read as null, so a reader cannot tell an unset value from
 * an explicit 0.
 */
package com.aldano.sdk.model;

import java.io.Serializable;

/**
 * SDK设置参数
 */

public class SDKSetting implements Serializable {

    /**
     * The int fields here are int rather than boolean, so any int value set is returned unchanged;
     * this class never interprets or range-checks them.
     */
    private int open_fcm;
    private int force_fcm;
    private long timestamp;
    private int open_aps;
    private String check;
    private int style_aps;
    private int autoNotice;
    /**
     * Default Java serialization of this object also writes the referenced Upgrade, which works
     * because Upgrade implements Serializable as well; a null reference is written as null.
     */
    private Upgrade update_info;
    private String qqservice;
    private String seckey;
    private int fastReg;

    public int getAutoNotice() {
        return autoNotice;
    }

    public String getCheck() {
        return check;
    }

    public int getFastReg() {
        return fastReg;
    }

    public int getForce_fcm() {
        return force_fcm;
    }

    public int getOpen_aps() {
        return open_aps;
    }

    public int getOpen_fcm() {
        return open_fcm;
    }

    public String getQqservice() {
        return qqservice;
    }

    public String getSeckey() {
        return seckey;
    }

    public int getStyle_aps() {
        return style_aps;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Upgrade getUpdate_info() {
        return update_info;
    }

    public void setAutoNotice(int autoNotice) {
        this.autoNotice = autoNotice;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public void setFastReg(int fastReg) {
        this.fastReg = fastReg;
    }

    public void setForce_fcm(int force_fcm) {
        this.force_fcm = force_fcm;
    }

    public void setOpen_aps(int open_aps) {
        this.open_aps = open_aps;
    }

    public void setOpen_fcm(int open_fcm) {
        this.open_fcm = open_fcm;
    }

    public void setQqservice(String qqservice) {
        this.qqservice = qqservice;
    }

    public void setSeckey(String seckey) {
        this.seckey = seckey;
    }

    public void setStyle_aps(int style_aps) {
        this.style_aps = style_aps;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUpdate_info(Upgrade update_info) {
        this.update_info = update_info;
    }
}
