/*
 * A mutable settings holder that a game fills in: screen orientation, the backend-assigned pubKey,
 * debug mode, whether the game keeps user privacy data itself, and the push switch.
 */
package com.aldano.sdk.common;

/**
 * 游戏接入配置
 * 
 */
public class AldaNoGameConfig {
    public static final String SDK_VERSION = "3.0.0";//SDK版本号

    /**
     * 1 means landscape and 2 portrait, matching AldaNoConstant.ORIENTATION_*.
     */
    private int orientation = 1;//屏幕方向，1为横屏，2为竖屏
	private String pubKey = "";//后台分配给游戏的应用标识
	private boolean isDebug = false;//游戏是否测试环境； true为测试； 默认为false，正式环境。  项目打正式包时，isDebug请传入false
    private boolean cpSurePrivate = false; //cp的用户登录账号隐私信息是pc存储还是ue存储,如果CP确认不用我们存储用户的信息，填写为true
    /**
     * Boxed Boolean, so setEnablePush(null) is stored as-is and getEnablePush then returns null.
     */
    private Boolean enablePush = false; // 推送默认关闭


    public Boolean getEnablePush() {
        return enablePush;
    }

    public void setEnablePush(Boolean enablePush) {
        this.enablePush = enablePush;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * No range check is done, so any int is stored, not only the codes 1 and 2.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getPubKey() {
        return pubKey;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public boolean isCpSurePrivate() {
        return cpSurePrivate;
    }

    public void setCpSurePrivate(boolean cpSurePrivate) {
        this.cpSurePrivate = cpSurePrivate;
    }
}
