/*
 * Holds the account-center configuration as plain fields with getters and setters and no
 * validation: the center item list, the service-center list, an online-time record and a notice.
 * Any field left unset reads back as null.
 */
package com.aldano.sdk.model;

import java.io.Serializable;
import java.util.List;

public class AccountCenterConfigData implements Serializable {

    private List<AccountCenterItemBean> centerArray;
    private List<AccountCenterServiceConfig> serviceCenter;

    public List<AccountCenterItemBean> getCenterArray() {
        return centerArray;
    }

    public NJGameOnLineInfo getGameOnLineInfo() {
        return gameOnLineInfo;
    }

    /**
     * Same type that NJStatNetUtils.statGameData parses from the role-online report reply.
     */
    private NJGameOnLineInfo gameOnLineInfo;

    public NoticeInfo getNotice() {
        return notice;
    }

    private NoticeInfo notice;

    public List<AccountCenterServiceConfig> getServiceCenter() {
        return serviceCenter;
    }

    public void setCenterArray(List<AccountCenterItemBean> centerArray) {
        this.centerArray = centerArray;
    }

    public void setGameOnLineInfo(NJGameOnLineInfo gameOnLineInfo) {
        this.gameOnLineInfo = gameOnLineInfo;
    }

    public void setNotice(NoticeInfo notice) {
        this.notice = notice;
    }

    public void setServiceCenter(List<AccountCenterServiceConfig> serviceCenter) {
        this.serviceCenter = serviceCenter;
    }

}
