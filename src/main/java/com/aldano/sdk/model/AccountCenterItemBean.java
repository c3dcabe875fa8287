/*
 * Plain data holder whose field names must match the JSON keys, because Gson fills them by
 * reflection; renaming a field leaves it at its default of 0 or null.
 */
package com.aldano.sdk.model;

/**
 * One entry of the account center grid, read by Gson from centerArray. type 1 opens a native page
 * picked by centerid (see AccountCenterConstant), type 2 opens detailurl in the H5 page with title.
 */
public class AccountCenterItemBean {

    /**
     * When the key is missing from the JSON, type stays 0, which is neither of the two kinds the
     * class comment names.
     */
    private int type;
    private int centerid;
    private String title;
    private String detailurl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCenterid() {
        return centerid;
    }

    public void setCenterid(int centerid) {
        this.centerid = centerid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }
}
