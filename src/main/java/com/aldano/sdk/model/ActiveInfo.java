/*
 * Holds activity settings: a count, a URL and two request flags, each with a plain getter and
 * setter. Getter names keep the fields' underscores, which gives names such as isIs_big_req. Unset
 * values read as 0, null and false.
 */
package com.aldano.sdk.model;

public class ActiveInfo {

    public int getActive_number() {
        return active_number;
    }

    public String getActive_url() {
        return active_url;
    }

    public boolean isIs_big_req() {
        return is_big_req;
    }

    public boolean isIs_small_req() {
        return is_small_req;
    }

    private int active_number;

    public void setActive_number(int active_number) {
        this.active_number = active_number;
    }

    public void setActive_url(String active_url) {
        this.active_url = active_url;
    }

    public void setIs_big_req(boolean is_big_req) {
        this.is_big_req = is_big_req;
    }

    public void setIs_small_req(boolean is_small_req) {
        this.is_small_req = is_small_req;
    }

    private String active_url;
    private boolean is_big_req;
    private boolean is_small_req;
}
