/*
 * Collects a role's descriptive data as 26 String fields, each with a plain getter and setter,
 * plus a clone and a toString that prints every field. Because every field is an immutable String,
 * the shallow copy made by clone already yields an independent object: a setter called on the copy
 * leaves the original unchanged. Values that look numeric, such as level, power or money, are kept
 * as text, so nothing is parsed, range-checked or defaulted here, and any field not set stays
 * null.
 */
package com.aldano.sdk.model;

import java.io.Serializable;

/**
 * SDK运行时数据采集工具所需要的扩展使用的参数，根据不同类型传递不同参数
 */

public class UserExtraData implements Serializable, Cloneable{
    /**
     * Nothing in this class checks dataType against a fixed set or clears fields that do not apply
     * to it; callers decide which of the other fields to fill for each type.
     */
    private String dataType;    // 角色参数类型
    private String roleID;      // 玩家角色ID
    private String roleName;    // 玩家角色名称
    private String roleLevel;   // 玩家等级
    private String serverID;    // 游戏区组ID
    private String serverName;  // 游戏区组名称
    private String roleCTime;   // 创建角色时间
    private String professionID;// 角色职业ID
    private String profession;  // 角色职业名称
    private String power;       // 角色战力数值
    private String moneyNum;    // 角色拥有游戏货币数量
    private String vip;         // 角色VIP等级
    private String taskId;      // 角色当前任务ID
    private String taskName;    // 角色当前任务名称
    private String taskStatus;    // 角色当前任务状态
    private String honorId;     // 角色当前荣誉ID
    private String honorName;    //角色当前荣誉名称
    private String chapter;      //角色当前章节
    /**
     * Like its neighbours, pointValue is stored and returned unchanged and is printed by toString
     * between chapter and roleLevelIMTime.
     */
    private String pointValue;
    private String roleLevelIMTime; //角色升级时间
    private String gender;      // 性别
    private String partyID;     // 公会ID
    private String partyName;   // 公会名
    private String partyRoleID; // 公会职位ID
    private String partyRoleName;// 公会职位名
    /**
     * friendList is a single String, so any list structure or separator inside it is up to the
     * caller; nothing here splits or validates it.
     */
    private String friendList;   // 好友角色ID列表

    /**
     * Object.clone copies every field reference; it does not throw here because the class
     * implements Cloneable, but the checked exception stays in the signature, so callers must
     * catch or declare it and cast the Object result back to UserExtraData.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Getters return the stored reference directly; since every field is a String, this exposes no
     * mutable state.
     */
    public String getChapter() {
        return chapter;
    }

    public String getDataType() {
        return dataType;
    }

    public String getFriendList() {
        return friendList;
    }

    public String getGender() {
        return gender;
    }

    public String getHonorId() {
        return honorId;
    }

    public String getHonorName() {
        return honorName;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public String getPartyID() {
        return partyID;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPartyRoleID() {
        return partyRoleID;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public String getPointValue() {
        return pointValue;
    }

    public String getPower() {
        return power;
    }

    public String getProfession() {
        return profession;
    }

    public String getProfessionID() {
        return professionID;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleLevelIMTime() {
        return roleLevelIMTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getVip() {
        return vip;
    }

    /**
     * Setters keep the reference they are given with no trimming or checks, so null or an empty
     * string is stored as is and later returned by the matching getter.
     */
    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setFriendList(String friendList) {
        this.friendList = friendList;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHonorId(String honorId) {
        this.honorId = honorId;
    }

    public void setHonorName(String honorName) {
        this.honorName = honorName;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyRoleID(String partyRoleID) {
        this.partyRoleID = partyRoleID;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setPointValue(String pointValue) {
        this.pointValue = pointValue;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProfessionID(String professionID) {
        this.professionID = professionID;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleLevelIMTime(String roleLevelIMTime) {
        this.roleLevelIMTime = roleLevelIMTime;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        // Builds the text in declaration order for all 26 fields, each wrapped in single quotes. A
        // null field prints as the word null inside the quotes, so a null roleID and a roleID set
        // to the string null both give roleID='null'. Example: with only dataType set to 1, the
        // output begins UserExtraData{dataType='1', roleID='null', roleName='null' and ends
        // friendList='null'}. A newly added field appears here only if it is added to this chain
        // by hand.
        return "UserExtraData{" +
                "dataType='" + dataType + '\'' +
                ", roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleCTime='" + roleCTime + '\'' +
                ", professionID='" + professionID + '\'' +
                ", profession='" + profession + '\'' +
                ", power='" + power + '\'' +
                ", moneyNum='" + moneyNum + '\'' +
                ", vip='" + vip + '\'' +
                ", taskId='" + taskId + '\'' +
                ", taskName='" + taskName + '\'' +
                ", taskStatus='" + taskStatus + '\'' +
                ", honorId='" + honorId + '\'' +
                ", honorName='" + honorName + '\'' +
                ", chapter='" + chapter + '\'' +
                ", pointValue='" + pointValue + '\'' +
                ", roleLevelIMTime='" + roleLevelIMTime + '\'' +
                ", gender='" + gender + '\'' +
                ", partyID='" + partyID + '\'' +
                ", partyName='" + partyName + '\'' +
                ", partyRoleID='" + partyRoleID + '\'' +
                ", partyRoleName='" + partyRoleName + '\'' +
                ", friendList='" + friendList + '\'' +
                '}';
    }
}
