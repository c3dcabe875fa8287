/*
 * Describes one API call result passed with submitExtraData: the act name, a status code and a
 * result text, each with a plain getter and setter. toString lists all three. The fields mirror
 * the act, apistatus and apiresult keys that NJStatNetUtils.statGameApi sends.
 */
package com.aldano.sdk.model;

public class NJApiInfo {

    public String getApiAct() {
        return apiAct;
    }

    public String getApiResult() {
        return apiResult;
    }

    public int getApiStatus() {
        return apiStatus;
    }

    public void setApiAct(String apiAct) {
        this.apiAct = apiAct;
    }

    public void setApiResult(String apiResult) {
        this.apiResult = apiResult;
    }

    public void setApiStatus(int apiStatus) {
        this.apiStatus = apiStatus;
    }

    @Override
    public String toString() {
        return "NJApiInfo{" +
                "apiAct='" + apiAct + '\'' +
                ", apiStatus=" + apiStatus +
                ", apiResult='" + apiResult + '\'' +
                '}';
    }

    /**
     * 接口名称
     */
    private String apiAct;
    /**
     * 接口状态 0：成功 1:失败
     */
    private int apiStatus;
    /**
     * 接口结果
     */
    private String apiResult;


}
