/*
 * Holds the key names under which the WeChat and QQ app credentials are looked up.
 */
package com.aldano.sdk.p.common;

public class AldaNoConfig {

    public static final String ALDANO_WXAPPID = "NJ_WXAPPID";//微信
    public static final String ALDANO_WXAPPSECRET = "NJ_WXAPPSECRET";//微信
    public static final String ALDANO_QQAPPID = "NJ_QQAPPID";//QQ;
    public static final String ALDANO_QQAPPKEY = "NJ_QQAPPKEY";//QQ;


}
