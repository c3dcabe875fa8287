/*
 * Packs SDK results into a JSON envelope with the keys callbackType, code, msg, arg0, arg1 and
 * arg2, and sends it to Unity with UnitySendMessage. It uses a fixed GameObject name and method
 * name. The shorter overloads pad the missing fields with empty strings and delegate to the
 * six-argument version. The CALLBACKTYPE constants are the values placed in callbackType, which
 * let the receiver tell results apart.
 */
package com.norveno.zhzc;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Unity3D 回调
 * <p/>
 */
public class UnitySDKCallBack {
    private static final String TAG = "Unity3DCallBack";
    /**
     * UnitySendMessage delivers only if a GameObject with this exact name exists in the running
     * scene.
     */
    private static String _unityCallBackObjectName = "AndroidSZXKCallback";
    public static final String OnUnityGameSdkCallBack = "OnUnityGameSdkCallBack";   // Unity3D方法名称
    public static final String CALLBACKTYPE_GetConfigInfo = "GetConfigInfo";
    public static final String CALLBACKTYPE_Init = "Init";
    public static final String CALLBACKTYPE_Login = "Login";
    public static final String CALLBACKTYPE_Logout = "Logout";
    public static final String CALLBACKTYPE_Exit = "Exit";
    public static final String CALLBACKTYPE_Pay = "Pay";
    public static final String CALLBACKTYPE_IsLogin = "IsLogin";
    public static final String CALLBACKTYPE_GetUserInfo = "GetUserInfo";
    public static final String CALLBACKTYPE_Upload = "Upload";
    public static final String CALLBACKTYPE_Register = "Register";
    public static final String CALLBACKTYPE_UserCenter = "UserCenter";
    public static final String CALLBACKTYPE_AntiAddiction = "AntiAddiction";
    public static final String CALLBACKTYPE_Share = "Share";
    public static final String CALLBACKTYPE_UserAuth = "UserAuth";

    /**
     * Sends data as-is, without wrapping it in the envelope.
     */
    public static void callback(String data) {
        unity3dSendMessage(data);
    }

    public static void callback(String callbackType, String code) {
        callback(callbackType, code, "", "", "", "");
    }

    public static void callback(String callbackType, String code, String msg) {
        callback(callbackType, code, msg, "", "", "");
    }

    public static void callback(String callbackType, String code, String msg,
                                String arg0) {
        callback(callbackType, code, msg, arg0, "", "");
    }

    public static void callback(String callbackType, String code, String msg,
                                String arg0, String arg1) {
        callback(callbackType, code, msg, arg0, arg1, "");
    }

    /**
     * Example: callback("Exit", "1") arrives as
     * {"callbackType":"Exit","code":"1","msg":"","arg0":"","arg1":"","arg2":""}. With org.json, a
     * null msg or arg removes that key, while String.valueOf turns a null code into the text
     * "null".
     */
    public static void callback(String callbackType, String code, String msg,
                                String arg0, String arg1, String arg2) {
        try {

            JSONObject data = new JSONObject();
            data.put("callbackType", callbackType);
            data.put("code", String.valueOf(code));
            data.put("msg", msg);
            data.put("arg0", arg0);
            data.put("arg1", arg1);
            data.put("arg2", arg2);
            unity3dSendMessage(data.toString());
        } catch (Throwable ex) {
            ex.printStackTrace();
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    public static void unity3dSendMessage(String value) {
        Log.d(TAG, "send message to Unity3D, message data =" + value.toString() );
        UnityPlayer.UnitySendMessage(
                UnitySDKCallBack._unityCallBackObjectName,
                UnitySDKCallBack.OnUnityGameSdkCallBack, value);
    }
}
