/*
 * Holds a notice URL, which AccountCenterConfigData exposes through getNotice. If unset, it reads
 * as null.
 */
package com.aldano.sdk.model;

public class NoticeInfo {

    public String getNotice_url() {
        return notice_url;
    }

    public void setNotice_url(String notice_url) {
        this.notice_url = notice_url;
    }

    private String notice_url;
}
