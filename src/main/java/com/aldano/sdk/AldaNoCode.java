/*
 * Result codes that the SDK hands to the game's callbacks. They are grouped into WeChat auth,
 * init/login/logout, anti-addiction and real-name checks, payment, and exit. The values are not
 * contiguous and the digit count varies, so callers should compare against these constants rather
 * than ranges.
 */
package com.aldano.sdk;

public class AldaNoCode {
    /**
     * The two WeChat auth codes are small values, well outside the six- and seven-digit SDK codes.
     */
    public static final int CODE_WX_AUTH_SUCCESS        = 1000; // 微信登录成功
    public static final int CODE_WX_AUTH_CANCEL         = 999; // 微信登录取消
    public static final int CODE_INIT_SUCCESS           = 100001; // 初始化成功通知
    public static final int CODE_INIT_FAIL              = 100002; // 初始化失败通知
    public static final int CODE_LOGIN_SUCCESS          = 100003; // 登录成功回调
    public static final int CODE_LOGIN_FAIL             = 100004; // 登录失败回调
    public static final int CODE_LOGINOUT               = 1000116; // 注销登录

    public static final int CODE_FATIGUE                = 100007; // 疲劳
    public static final int CODE_ANTIADDICTION_UNKNOWN  = 1000119; // 未实名认证
    public static final int CODE_ANTIADDICTION_JUVENILES = 1000120; // 已实名认证用户未成年
    public static final int CODE_ANTIADDICTION_ADULT = 1000121; // 已实名认证用户已成年
    public static final int CODE_QUERY_ANTIADDICTION_FAIL = 1000115; // 实名认证查询失败
    public static final int CODE_QUERY_ANTIADDICTION_SUCCESS = 1000114; // 实名认证查询成功

    /**
     * Pay success has six digits while the other pay codes have seven.
     */
    public static final int CODE_PAY_SUCCESS            = 100009; // 支付成功回调
    public static final int CODE_PAY_FAIL               = 1000010; // 支付失败回调
    public static final int CODE_PAY_WAIT               = 1000011; // 支付结果确认中
    public static final int CODE_PAY_CANCEL             = 1000012; // 支付取消
    public static final int CODE_PAY_AGAIN              = 1000013; // 二次支付
    public static final int CODE_PAY_DONE               = 1000015; // 订单已经支付
    /**
     * Exit is the only negative code.
     */
    public static final int CODE_EXIT                   = -1;   // 退出
}
