/*
 * Carries one set of upgrade values as five independent fields with plain accessors; nothing here
 * validates, compares or derives any of them.
 */
package com.aldano.sdk.model;

import java.io.Serializable;

/**
 * 升级配置
 */

public class Upgrade implements Serializable {

    /**
     * version_code is an int while version_name is a String, and nothing in this class keeps the
     * two consistent with each other.
     */
    private int version_code;
    private String update_desc;
    private String version_name;
    private String download_url;
    /**
     * Held as an int, not a boolean, so any value set is returned as is; unset it reads as 0.
     */
    private int force_update;

    public String getDownload_url() {
        return download_url;
    }

    public int getForce_update() {
        return force_update;
    }

    public String getUpdate_desc() {
        return update_desc;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public void setUpdate_desc(String update_desc) {
        this.update_desc = update_desc;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }
}
