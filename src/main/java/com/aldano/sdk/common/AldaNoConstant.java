/*
 * Holds the string keys under which SDK settings are stored or looked up, such as channel,
 * orientation, debug mode, vendor app ids, keys and the push switch, plus two integer orientation
 * codes.
 */
package com.aldano.sdk.common;

/**
 * 常用配置、参数标识key管理
 */
public class AldaNoConstant {

    /**
     * SDK中游戏CP使用的渠道ID
     */
    public static final String KEY_CHANNEL_ID = "nj_channel_id";

    public static final String KEY_SUBCHANNEL = "nj_subchannel";

    public static final String KEY_IS_LANDSCAPE = "nj_landscape";

    public static final String KEY_IS_DEBUG = "nj_isDebug";

    public static final String KEY_QQSERVICE = "qqservice";

    public static final String KEY_ORIENTATION = "nj_orientation";

    /**
     * These orientation codes match the values used by AldaNoGameConfig.orientation.
     */
    public static final int ORIENTATION_LANDSCAPE = 1; //横屏

    /**
     * AldaNoGameConfig defaults its orientation field to 1, the landscape code.
     */
    public static final int ORIENTATION_PORTRAIT = 2; //竖屏

    public static final String KEY_NJ_XIAOMI_APPID = "nj_xiaomi_appid";

    public static final String KEY_NJ_XIAOMI_APPKEY = "nj_xiaomi_appkey";

    public static final String KEY_NJ_MEIZU_APPID = "nj_meizu_appid";

    public static final String KEY_NJ_MEIZU_APPKEY = "nj_meizu_appkey";

    public static final String KEY_PUBKEY = "nj_pubkey";//游戏标识

    public static final String KEY_SECKEY = "nj_secKey";//签名密钥

    /**
     * Unlike most keys here, its value has no nj_ prefix and equals the constant's own name.
     */
    public static final String KEY_PUSH = "KEY_PUSH";//推送开关

}
