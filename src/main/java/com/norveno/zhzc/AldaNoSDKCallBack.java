/*
 * Forwards each AldaNo SDK result to Unity by logging it and then calling
 * UnitySDKCallBack.callback with a callback type, the numeric result as a decimal string and any
 * extra fields in order. Every handler maps onto the same JSON envelope, so Unity receives the SDK
 * outcome only through these calls, never through the return value of the MainActivity method that
 * started the operation.
 */
package com.norveno.zhzc;

import android.util.Log;

import com.aldano.sdk.IAldaNoSDKCallBack;

/**
 * <p>
 * 说明：各个回调函数的实现工作交由CP完成
 * </p>
 */
public class AldaNoSDKCallBack implements IAldaNoSDKCallBack {

    @Override
    public void onInitResult(int result, String resultMsg) {
        Log.i("ftang", "初始化 " + result + " " + resultMsg);
        UnitySDKCallBack.callback(UnitySDKCallBack.CALLBACKTYPE_Init, String.valueOf(result), resultMsg);
    }

    @Override
    public void onLoginResult(int result, String resultMsg, String fcm, boolean isLogin) {

        Log.i("ftang", "登录 " + result + " " + resultMsg + " " + fcm + " " + isLogin);
        // The fcm value goes in arg0 and isLogin goes in arg1 as "1" for true or "0" for false.
        // For example, (0, "ok", "x", true) sends code "0", msg "ok", arg0 "x", arg1 "1".
        UnitySDKCallBack.callback(UnitySDKCallBack.CALLBACKTYPE_Login, String.valueOf(result), resultMsg, fcm, isLogin ? "1" : "0");

    }

    @Override
    public void onLogoutResult(int code, String result) {
        Log.i("ftang", "登出 " + code + " " + result);
        UnitySDKCallBack.callback(UnitySDKCallBack.CALLBACKTYPE_Logout, String.valueOf(code), result);
    }

    @Override
    public void onExitResult(int result) {
        Log.i("ftang", "退出 " + result);
        UnitySDKCallBack.callback(UnitySDKCallBack.CALLBACKTYPE_Exit, String.valueOf(result));
    }

    @Override
    public void onPayResult(int result, String resultMsg) {
        Log.i("ftang", "支付 " + result + " " + resultMsg);
        UnitySDKCallBack.callback(UnitySDKCallBack.CALLBACKTYPE_Pay, String.valueOf(result), resultMsg);
    }

    @Override
    public void onAntiAddictionResult(int code, String msg, int older) {
        Log.i("ftang", "身份认证查询 " + code + " " + msg + " " + older);
        // The int older is sent as decimal text in arg0. For example, older 18 arrives in Unity as
        // "18".
        UnitySDKCallBack.callback(UnitySDKCallBack.CALLBACKTYPE_AntiAddiction, String.valueOf(code), msg, String.valueOf(older));
    }

    public void onShareResult(int result, String resultMsg) {
        Log.i("ftang", "分享回调 " + result + " " + resultMsg);
        UnitySDKCallBack.callback(UnitySDKCallBack.CALLBACKTYPE_Share, String.valueOf(result), resultMsg);
    }


}
