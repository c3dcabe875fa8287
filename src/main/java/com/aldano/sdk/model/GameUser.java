/*
 * Holds a game role's identity and standing: role id, name and level, server id and name, currency
 * amount, VIP value and party role name. Each is a String with a plain getter and setter. The
 * class is Serializable and is nested in PayParams, so it must stay serializable for PayParams to
 * serialize. toString lists all fields.
 */
package com.aldano.sdk.model;

import java.io.Serializable;

public class GameUser implements Serializable{

    private String roleID;
    private String roleName;
    /**
     * The level is a String, so it compares as text unless parsed first. For example, "10" sorts
     * before "9".
     */
    private String roleLevel;
    private String serverId;
    private String serverName;
    /**
     * The amount is held as text, and no numeric format is enforced.
     */
    private String moneyNum;
    private String vip;
    private String partyRoleName;
    public String getMoneyNum() {
        return moneyNum;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        return "GameUser{" +
                "roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", moneyNum='" + moneyNum + '\'' +
                ", vip='" + vip + '\'' +
                ", partyRoleName='" + partyRoleName + '\'' +
                '}';
    }
}
