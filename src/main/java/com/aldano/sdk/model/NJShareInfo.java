/*
 * Carries a share request that AldaNoUser.shareForType passes to the user component: a message
 * type, a target platform, a title, content, a link and a local image path. It is Serializable.
 * Its two enum fields serialize by constant name, so renaming a constant breaks previously
 * serialized data.
 */
package com.aldano.sdk.model;

import java.io.Serializable;

public class NJShareInfo implements Serializable {

    /**
     * NJShareInfoType defines only IMAGE, so this returns IMAGE or null.
     */
    public NJShareInfoType getShareInfoType() {
        return shareInfoType;
    }

    public NJSharePattern getSharePattern() {
        return sharePattern;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setShareInfoType(NJShareInfoType shareInfoType) {
        this.shareInfoType = shareInfoType;
    }

    public void setSharePattern(NJSharePattern sharePattern) {
        this.sharePattern = sharePattern;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }


    @Override
    public String toString() {
        // Enum constants print by name, for example shareInfoType=IMAGE, sharePattern=QQ.
        return "NJShareInfo{" +
                "shareInfoType=" + shareInfoType +
                ", sharePattern=" + sharePattern +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", imagePath='" + imagePath + '\'' +
                '}';
    }

    /**
     * 分享消息类型
     */
    private NJShareInfoType shareInfoType;

    /**
     * 分享平台
     */
    private NJSharePattern sharePattern;
    /**
     * 标题
     */
    private String title;
    /**
     * 内容
     */
    private String content;
    /**
     * 跳转地址
     */
    private String shareUrl;
    /**
     * 图片地址 本地地址
     */
    private String imagePath;

}
