package com.aldano.sdk;

/**
 * Game-facing callbacks; code values come from AldaNoCode.
 */
public interface IAldaNoSDKCallBack {
    void onInitResult(int code, String msg); // 初始化回调

    /**
     * isGuest marks a guest account rather than a registered one.
     */
    void onLoginResult(int code, String msg, String openid, boolean isGuest); // 登录/注册回调

    void onLogoutResult(int code, String msg); // 登出

    void onPayResult(int code, String msg); // 支付回调

    void onExitResult(int code); // 退出

    /**
     * ageLevel accompanies the real-name verification result.
     */
    void onAntiAddictionResult(int code, String msg, int ageLevel); // 防沉迷用户信息
}
