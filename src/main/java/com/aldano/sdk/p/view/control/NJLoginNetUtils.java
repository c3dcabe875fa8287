/*
 * Wraps the SDK's account endpoints: registration, the several login routes, phone codes and
 * binding, password changes and real-name checks. Each public method builds a parameter map,
 * AES-encrypts credentials with CommonUtils' params key where present, and posts through
 * NJHttpUtil. Login-type successes follow one order: cache the returned user JSON in
 * LocalUserBuffer, set logged-in and auto-login, report game relation and push account, send a
 * stat event, notify the game through onResult, then the caller's NJNetCallBackToUI, and finally
 * run the anti-addiction check, which reads the user just cached.
 */
package com.aldano.sdk.p.view.control;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldano.sdk.AldaNoCode;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.NJStatConstant;
import com.aldano.sdk.common.AldaNoDialogUtil;
import com.aldano.sdk.http.NJHttpRequestCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.http.NJStatNetUtils;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.model.SDKSetting;
import com.aldano.sdk.p.TPNSHelper;
import com.aldano.sdk.p.common.NJImpHttpConstant;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.update.SDKConfigManager;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:网络发送工具
 */
public class NJLoginNetUtils {

    /**
     * 注册网络请求
     */
    public static void regist(final boolean isShowDialog , final boolean isFastReg , final String account, String pwd, final NJNetCallBackToUI njNetCallBack){
        // The map is sent only once both values encrypt to non-empty strings; otherwise a toast is
        // shown and the method returns, so no request or stat is made and njNetCallBack receives
        // neither success nor fail.
        Map<String,Object> params = new HashMap<>();
        // 加密
        String accountEncrypt = CommonUtils.aesEncrypt(account, CommonUtils.getParamsEncryptKey());
        final String pwdEncrypt = CommonUtils.aesEncrypt(pwd, CommonUtils.getParamsEncryptKey());
        if (TextUtils.isEmpty(accountEncrypt) || TextUtils.isEmpty(pwdEncrypt)) {
            AldaNoToast.showToastShort("密码编码异常");
            return;
        }

        // Only the encrypted forms go into the request; the plain account and pwd are kept for the
        // fast-registration tip built after success.
        params.put("username", accountEncrypt);
        params.put("password", pwdEncrypt);
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_ACCOUNT_REGIST,
                params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // Both an empty body and the literal text "null" count as no user and fall to
                    // the 400 branch below.
                    if(!TextUtils.isEmpty(data) && !TextUtils.equals(data,"null")){
                        // Caching comes first because the fast-registration snapshot names its
                        // file from the cached uid and the anti-addiction check reads the cached
                        // fcm value.
                        setUserSPCache(data); //用户基础数据缓存
                        LocalUserBuffer.getInstance().setLoginStatus(true);
                        LocalUserBuffer.getInstance().setAutoLogin(true);
                        //游戏关系上报
                        NJGameReportSDKControl.gameReportRegister("custom");
                        // Account type 1 is passed on every login route in this class; the uid is
                        // parsed from data itself, not read from the cache.
                        NJLoginNetUtils.updatePushAccount(1,data);
                        NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_ACCOUNTREG,200,"注册成功");
                        // The game is notified before the UI callback, and both get their result
                        // before any dialog appears.
                        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_SUCCESS, data);
                        njNetCallBack.success(200,"登录成功");
                        String content = "";
                        // For a fast registration the tip resource is formatted with the plain
                        // account and pwd as its two arguments, in that order; otherwise content
                        // stays empty.
                        if (isFastReg){
                            int nj_fastreg_tip = AldaNoResourceUtil.getString(AldaNoGameSDK.getInstance().getContext(),"nj_fastreg_tip");
                            content =  AldaNoGameSDK.getInstance().getContext().getString(nj_fastreg_tip, account, pwd);
                        }
                        // Unlike the other login paths, this one never calls checkedAuthFcm
                        // directly: the check runs from the dialog's dismiss listener, so it
                        // happens only when isShowDialog is true and the host activity is not
                        // finishing.
                        showDialog(isShowDialog,isFastReg,content);
                    }else{
                        // 400 is chosen locally for a call that succeeded without a usable body;
                        // the game gets CODE_LOGIN_FAIL with a fixed message.
                        NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_ACCOUNTREG,400,"接口请求成功 数据为空 ");
                        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL,"login fail!");
                        njNetCallBack.fail(400,"数据为空");
                    }
                } catch (JSONException e) {
                    // 103 marks a parse failure; the exception text goes into the stat message
                    // while the caller sees only a fixed text.
                    NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_ACCOUNTREG,103,"接口请求成功 数据异常 JSONException " + e);
                    AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL,"login fail!");
                    njNetCallBack.fail(103,"数据解析异常");
                    LogUtil.e("",e);
                }
            }
            @Override
            public void onFail(int code, String message) {
                // Transport or server failures pass their code and message unchanged to both the
                // stat report and the caller.
                NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_ACCOUNTREG,code,message);
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL,"login fail!");
                njNetCallBack.fail(code,message);
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }

    /**
     * 手机号注册登录网络请求
     */
    public static void registPhone(String phone, String code, final NJNetCallBackToUI njNetCallBack){
        // Phone and code are sent in plain text; the game-relation tag "mobile" and the
        // ACT_SDKAPI_MOBILEREG stat separate this path from account registration.
        Map<String,Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", code);
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_ACCOUNT_PHONEREGISTLOGIN,
                params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    if(!TextUtils.isEmpty(data) && !TextUtils.equals(data,"null")){
                        setUserSPCache(data); //用户基础数据缓存
                        LocalUserBuffer.getInstance().setLoginStatus(true);
                        LocalUserBuffer.getInstance().setAutoLogin(true);
                        //用户游戏关系上报
                        NJGameReportSDKControl.gameReportRegister("mobile");
                        NJLoginNetUtils.updatePushAccount(1,data);
                        NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_MOBILEREG,200,"注册成功");
                        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_SUCCESS, data);
                        njNetCallBack.success(200,"登录成功");
                        // Runs last so the check reads the user cached above rather than a
                        // previous one.
                        checkedAuthFcm(); //检查是否开启fcm防检测
                    }else{
                        NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_MOBILEREG,400,"接口请求成功 数据为空 ");
                        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL,"login fail!");
                        njNetCallBack.fail(400,"数据为空");
                    }
                } catch (JSONException e) {
                    NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_MOBILEREG,103,"接口请求成功 数据异常 JSONException " + e);
                    AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL,"login fail!");
                    njNetCallBack.fail(103,"数据解析异常");
                    LogUtil.e("",e);
                }
            }
            @Override
            public void onFail(int code, String message) {
                NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_MOBILEREG,code,message);
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL,"login fail!");
                njNetCallBack.fail(code,message);
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }

    /**
     * 用户账号密码登录网络请求
     */
    public static void accountLogin(String account, String pwd, final NJNetCallBackToUI njNetCallBack){
        // Same encryption guard as regist: on failure nothing is posted and njNetCallBack gets no
        // reply.
        Map<String,Object> params = new HashMap<>();

        String accountEncrypt = CommonUtils.aesEncrypt(account, CommonUtils.getParamsEncryptKey());
        String pwdEncrypt = CommonUtils.aesEncrypt(pwd, CommonUtils.getParamsEncryptKey());
        if (TextUtils.isEmpty(accountEncrypt) || TextUtils.isEmpty(pwdEncrypt)) {
            AldaNoToast.showToastLong("密码编码异常");
            return;
        }

        params.put("username", accountEncrypt);
        params.put("password", pwdEncrypt);
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_ACCOUNT_ACCOUNTLOGIN,
                params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // Follows the registration flow except that no game-relation report is made
                    // for an account login.
                    if(!TextUtils.isEmpty(data) && !TextUtils.equals(data,"null")){
                        setUserSPCache(data); //用户基础数据缓存
                        LocalUserBuffer.getInstance().setLoginStatus(true);
                        LocalUserBuffer.getInstance().setAutoLogin(true);
                        NJLoginNetUtils.updatePushAccount(1,data);
                        NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_LOGIN,200,"登录成功");
                        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_SUCCESS, data);
                        njNetCallBack.success(200,"登录成功");
                        checkedAuthFcm(); //检查是否开启fcm防检测
                    }else{
                        NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_LOGIN,400,"接口请求成功 数据为空 ");
                        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL,"login fail!");
                        njNetCallBack.fail(400,"数据为空");
                    }
                } catch (JSONException e) {
                    NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_LOGIN,103,"接口请求成功 数据异常 JSONException " + e);
                    AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL,"login fail!");
                    njNetCallBack.fail(103,"数据解析异常");
                }
            }
            @Override
            public void onFail(int code, String message) {
                NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_LOGIN,code,message);
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL,"login fail!");
                njNetCallBack.fail(code,message);
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }

    /**
     * 手机本机号码一键登录
     * @param loginToken  调取运营商获取号码的会话令牌
     */
    public static void oneKeyPhoneLogin(String loginToken, final NJNetCallBackToUI njNetCallBack){
        // The token is sent as given; this route shares the ACT_SDKAPI_LOGIN stat with account
        // login, so only the game-relation tag "mobileToken" tells them apart.
        Map<String,Object> params = new HashMap<>();
        params.put("loginToken", loginToken);
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_ACCOUNT_ONEKEYPHONELOGIN,
                params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    if(!TextUtils.isEmpty(data) && !TextUtils.equals(data,"null")){
                        setUserSPCache(data); //用户基础数据缓存
                        LocalUserBuffer.getInstance().setLoginStatus(true);
                        LocalUserBuffer.getInstance().setAutoLogin(true);
                        //用户游戏关系上报
                        NJGameReportSDKControl.gameReportRegister("mobileToken");
                        NJLoginNetUtils.updatePushAccount(1,data);
                        NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_LOGIN,200,"登录成功");
                        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_SUCCESS, data);
                        njNetCallBack.success(200,"登录成功");
                        checkedAuthFcm(); //检查是否开启fcm防检测
                    }else{
                        NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_LOGIN,400,"接口请求成功 数据为空 ");
                        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL,"login fail!");
                        njNetCallBack.fail(400,"数据为空");
                    }
                } catch (JSONException e) {
                    NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_LOGIN,103,"接口请求成功 数据异常 JSONException " + e);
                    AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL,"login fail!");
                    njNetCallBack.fail(103,"数据解析异常");
                }
            }
            @Override
            public void onFail(int code, String message) {
                NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_LOGIN,code,message);
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL,"login fail!");
                njNetCallBack.fail(code,message);
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }

    /**
     * 第三方登录网络请求
     * @param unionid  第三方的openid
     * @param accesstoken  第三方的token
     * @param source  第三方平台来源
     */
    public static void thirdLogin(String unionid, String accesstoken, String source, final NJNetCallBackToUI njNetCallBack){
        // All three third-party values are sent unencrypted; source is passed verbatim.
        Map<String,Object> params = new HashMap<>();
        params.put("unionid", unionid);
        params.put("accesstoken",accesstoken);
        params.put("source", source);
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_ACCOUNT_THIRDLOGIN,
                params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    if(!TextUtils.isEmpty(data) && !TextUtils.equals(data,"null")){
                        setUserSPCache(data); //用户基础数据缓存
                        LocalUserBuffer.getInstance().setLoginStatus(true);
                        LocalUserBuffer.getInstance().setAutoLogin(true);
                        //用户游戏关系上报
                        NJGameReportSDKControl.gameReportRegister("third");
                        NJLoginNetUtils.updatePushAccount(1,data);
                        NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_THIRDLOGIN,200,"登录成功");
                        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_SUCCESS, data);
                        njNetCallBack.success(200,"登录成功");
                        checkedAuthFcm(); //检查是否开启fcm防检测
                    }else{
                        NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_THIRDLOGIN,400,"接口请求成功 数据为空 ");
                        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL,"login fail!");
                        njNetCallBack.fail(400,"数据为空");
                    }
                } catch (JSONException e) {
                    NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_THIRDLOGIN,103,"接口请求成功 数据异常 JSONException " + e);
                    AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL,"login fail!");
                    njNetCallBack.fail(103,"数据解析异常");
                }
            }
            @Override
            public void onFail(int code, String message) {
                NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_THIRDLOGIN,code,message);
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL,"login fail!");
                njNetCallBack.fail(code,message);
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }

    //自动登录请求
    public static void checkLogin(final NJNetCallBackToUI njNetCallBack){
        // No parameters are added here, so the request carries only what NJHttpUtil itself sends;
        // a usable reply is handled like a fresh login but reported under ACT_SDKAPI_AUTOLOGIN.
        Map<String,Object> params = new HashMap<>();
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_ACCOUNT_CHECKLOGIN,
                params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    if(!TextUtils.isEmpty(data) && !TextUtils.equals(data,"null")){
                        setUserSPCache(data); //用户基础数据缓存
                        LocalUserBuffer.getInstance().setLoginStatus(true);
                        LocalUserBuffer.getInstance().setAutoLogin(true);
                        NJLoginNetUtils.updatePushAccount(1,data);
                        NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_AUTOLOGIN,200,"登录成功");
                        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_SUCCESS, data);
                        njNetCallBack.success(200,"登录成功");
                        checkedAuthFcm(); //检查是否开启fcm防检测
                    }else{
                        NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_AUTOLOGIN,400,"接口请求成功 数据为空 ");
                        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL,"login fail!");
                        njNetCallBack.fail(400,"数据为空");
                    }
                } catch (JSONException e) {
                    NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_AUTOLOGIN,103,"接口请求成功 数据异常 JSONException " + e);
                    AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL,"login fail!");
                    njNetCallBack.fail(103,"数据解析异常");
                }
            }
            @Override
            public void onFail(int code, String message) {
                NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_AUTOLOGIN,code,message);
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGIN_FAIL,"login fail!");
                njNetCallBack.fail(code,message);
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }


    /**
     * 根据绑定的手机号请求验证码
     * @param phone  手机号
     * @param type  短信类型
     */
    public static void getPhoneAuthcode(String phone, int type, final NJNetCallBackToUI njNetCallBack){
        // type goes out under the key smstype as an int.
        Map<String,Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("smstype",type);
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_GET_PHONE_AUTHCODE,
                params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
               // The raw reply reaches the caller before the stat event; code requests never cache
               // a user or call onResult.
               njNetCallBack.success(200,data);
                NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_SENDAUTHCODE,200,"获取验证码成功");

            }
            @Override
            public void onFail(int code,String message) {
                njNetCallBack.fail(code,message);
                NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_SENDAUTHCODE,code,message);
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }

    /**
     * 绑定手机号请求
     * @param phone  手机号
     * @param type  短信类型
     * @param code   验证码
     */
    public static void bindPhone(String phone, final int type, String code, final NJNetCallBackToUI njNetCallBack){
        // type is final only because it is declared so; the callback below does not read it.
        Map<String,Object> params = new HashMap<>();
        params.put("mobile",phone);
        params.put("smstype",type);
        params.put("code",code);
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_ACCOUNT_BIND_PHONE,
                params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // The cached user is refreshed only when the reply holds data, but
                    // success(200, data) is reported either way, so callers may receive an empty
                    // or "null" body.
                    if(!TextUtils.isEmpty(data) && !TextUtils.equals(data,"null")){
                        setUserSPCache(data); //用户基础数据缓存
                    }
                    njNetCallBack.success(200,data);
                } catch (JSONException e) {
                    // A parse failure reports 103 with an empty message; no stat is sent on any
                    // outcome of this route.
                    njNetCallBack.fail(103,"");
                    LogUtil.e("",e);
                }

            }
            @Override
            public void onFail(int code,String message) {
                njNetCallBack.fail(code,message);
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }


    /**
     * 确定手机号请求
     * @param phone 手机号
     * @param code 验证码
     * @param type 短信类型
     */
    public static void confirmPhone(String phone, String code, int type, final NJNetCallBackToUI njNetCallBack){
        // A pure pass-through: no caching, stats or game notification, and the reply body reaches
        // the caller untouched.
        Map<String,Object> params = new HashMap<>();
        params.put("code",code);
        params.put("mobile",phone);
        params.put("smstype",type);
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_ACCOUNT_CONFIRM_PHONE,
                params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                njNetCallBack.success(200,data);
            }
            @Override
            public void onFail(int code,String message) {
                njNetCallBack.fail(code,message);
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }


    /**
     * 唯一身份标识请求
     * @param phone 手机号
     * @param valid   唯一身份标识符
     * @param type  短信类型
     * @param code  验证码
     */
    public static void replacePhone(String phone, String valid, int type, String code,
                                    final NJNetCallBackToUI njNetCallBack){
        // valid is sent under the key validstr together with mobile, smstype and code; as in
        // bindPhone, the cache is refreshed only on a non-empty reply.
        Map<String,Object> params = new HashMap<>();
        params.put("mobile",phone);
        params.put("smstype",type);
        params.put("validstr",valid);
        params.put("code",code);
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_ACCOUNT_REPLACE_PHONE,
                params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    if(!TextUtils.isEmpty(data) && !TextUtils.equals(data,"null")){
                        setUserSPCache(data); //用户基础数据缓存
                    }
                    njNetCallBack.success(200,data);
                } catch (JSONException e) {
                    njNetCallBack.fail(103,"");
                    LogUtil.e("",e);
                }

            }
            @Override
            public void onFail(int code,String message) {
                njNetCallBack.fail(code,message);
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }


    /**
     * 修改密码
     * @param valid 唯一身份标识符
     * @param mobile  手机号
     * @param type  短信类型
     * @param password  密码
     * @param confirm_password  确认密码
     */
    public static void modifyPassword(String valid, String mobile, int type,String password,
                                      String confirm_password, final NJNetCallBackToUI njNetCallBack){
        // These plain fields are put first; if either encryption below fails the method returns
        // and the half-filled map is dropped without a request.
        Map<String,Object> params = new HashMap<>();
        params.put("mobile",mobile);
        params.put("smstype",type);
        params.put("validstr",valid);

        String pwdEncrypt = CommonUtils.aesEncrypt(password, CommonUtils.getParamsEncryptKey());
        if (TextUtils.isEmpty(pwdEncrypt)) {
            AldaNoToast.showToastLong("密码编码异常");
            return;
        }
        // The confirmation is encrypted only after the first password succeeded, each guarded by
        // its own toast and return.
        String confirmpwdEncrypt = CommonUtils.aesEncrypt(confirm_password, CommonUtils.getParamsEncryptKey());
        if (TextUtils.isEmpty(confirmpwdEncrypt)) {
            AldaNoToast.showToastLong("密码编码异常");
            return;
        }

        // Both encrypted values go to the server; no comparison between them is made in this
        // method.
        params.put("password",pwdEncrypt);
        params.put("confirmpassword",confirmpwdEncrypt);
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_ACCOUNT_MODIFY_PWD,
                params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    if(!TextUtils.isEmpty(data) && !TextUtils.equals(data,"null")){
                        setUserSPCache(data); //用户基础数据缓存
                    }
                    njNetCallBack.success(200,data);
                } catch (JSONException e) {
                    // Here a parse failure gives the caller the text "数据解析异常" rather than an empty
                    // message, and nothing is logged.
                    njNetCallBack.fail(103,"数据解析异常");
                }
            }
            @Override
            public void onFail(int code,String message) {
                njNetCallBack.fail(code,message);
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }



    /**
     * 忘记密码重置接口
     * @param mobile 手机号
     * @param valid 唯一身份标识符
     * @param password 密码
     * @param confirm_password 确认密码
     */
    public static void resetPassword(String mobile, String valid, String password,
                                     String confirm_password, final NJNetCallBackToUI njNetCallBack){
        // No smstype is sent for a reset, and the reply is passed through without touching the
        // cached user.
        Map<String,Object> params = new HashMap<>();
        params.put("mobile",mobile);
        params.put("validstr",valid);

        String pwdEncrypt = CommonUtils.aesEncrypt(password, CommonUtils.getParamsEncryptKey());
        String confirmpwdEncrypt = CommonUtils.aesEncrypt(confirm_password, CommonUtils.getParamsEncryptKey());
        // Both encryptions run before one shared guard; if either is empty the outcome is one
        // toast and no request.
        if (TextUtils.isEmpty(pwdEncrypt) || TextUtils.isEmpty(confirmpwdEncrypt)) {
            AldaNoToast.showToastLong("密码编码异常");
            return;
        }

        params.put("password",pwdEncrypt);
        params.put("confirmpassword",confirmpwdEncrypt);
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_ACCOUNT_RESETPWD,
                params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                njNetCallBack.success(200,data);
            }
            @Override
            public void onFail(int code,String message) {
                njNetCallBack.fail(code,message);
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }


    /**
     * 防沉迷实名认证接口
     * @param real_name 真实姓名
     * @param id_card  身份证
     */
    public static void authenticationIDCard(String real_name, String id_card,
                                            final NJNetCallBackToUI njNetCallBack){
        // The name goes in plain text while the card number is encrypted with the same params key
        // as the passwords.
        Map<String,Object> params = new HashMap<>();
        params.put("name",real_name);

        String cardEncrypt = CommonUtils.aesEncrypt(id_card, CommonUtils.getParamsEncryptKey());
        // An empty encryption result shows the toast and returns before any request, so the caller
        // gets no callback.
        if (TextUtils.isEmpty(cardEncrypt)) {
            AldaNoToast.showToastLong("密码编码异常");
            return;
        }

        params.put("card",cardEncrypt);
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_ACCOUNT_AUTHIDCARD,
                params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // A successful check refreshes the cached user, which is where checkedAuthFcm
                    // later reads the fcm value.
                    if(!TextUtils.isEmpty(data) && !TextUtils.equals(data,"null")){
                        setUserSPCache(data); //用户基础数据缓存
                    }
                    njNetCallBack.success(200,data);
                } catch (JSONException e) {
                    njNetCallBack.fail(103,"");
                    LogUtil.e("",e);
                }

            }
            @Override
            public void onFail(int code,String message) {
                njNetCallBack.fail(code,message);
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }

    /**
     * 防沉迷实名认证检查
     */
    public static void checkAuthentication( final NJNetCallBackToUI njNetCallBack){
        // Sends an empty map like checkLogin; a non-empty reply replaces the cached user so later
        // fcm checks see the server's current state.
        Map<String,Object> params = new HashMap<>();
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_ACCOUNT_CHECKIDCARD,
                params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    if(!TextUtils.isEmpty(data) && !TextUtils.equals(data,"null")){
                        setUserSPCache(data); //用户基础数据缓存
                    }
                    njNetCallBack.success(200,data);
                } catch (JSONException e) {
                    njNetCallBack.fail(103,"");
                    LogUtil.e("",e);
                }
            }
            @Override
            public void onFail(int code,String message) {
                njNetCallBack.fail(code,message);
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }

    /**
     * 用户基础数据缓存
     * 登录、自动登录及 注册接口成功时  用户数据赋值
     */
    private static void setUserSPCache(String userStr) throws JSONException {
        // An empty string is skipped here; every caller already filters the literal "null" before
        // calling.
        if (!TextUtils.isEmpty(userStr)){
            try {//数据转化
                Gson gson = new Gson();
                // Gson maps the JSON fields onto AldaNoUserModel; any exception from parsing or
                // saving is logged and swallowed, so the caller continues its success path even
                // when nothing was stored.
                AldaNoUserModel userinfo = gson.fromJson(userStr, AldaNoUserModel.class);
                LocalUserBuffer.getInstance().saveUserInfo(userinfo); //用户信息保存在本地
            }catch (Exception e){
                LogUtil.i("NJLoginNetUtils  setUserSPCache  Exception : " + e.toString());
            }
        }
    }

    /**
     * 快捷注册 结果 弹框显示
     * @param isShowDialog 是否弹框显示
     * @param isfastReg 是否是快捷注册结果弹框
     * @param content   弹框显示内容文本
     */
    public static void showDialog(final boolean isShowDialog , final boolean isfastReg ,
                                  final String content){
        // getContext() is used as an Activity, since runOnUiThread and isFinishing are Activity
        // methods, so the dialog is always built on the UI thread.
        AldaNoGameSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With isShowDialog false nothing is shown, and since the anti-addiction check
                // hangs off the dismiss listener it is skipped as well.
                if (isShowDialog){
                    // A finishing activity cannot host the dialog, so the method only logs and
                    // returns.
                    if (AldaNoGameSDK.getInstance().getContext().isFinishing()) {
                        LogUtil.i("快速注册配置打开 需要弹出快速注册结果显示界面  程序主activity 缺少 无法弹出");
                        return;
                    }

                    // Layout and view ids are resolved by resource name through
                    // AldaNoResourceUtil, so "nj_dialog_prompt_view", "tv_dialogcontent" and
                    // "nj_btn_confirm" must exist in the app's resources.
                    final Dialog mDialog = AldaNoDialogUtil.getCustomDialog(AldaNoGameSDK.getInstance().getContext(),
                            AldaNoResourceUtil.getLayout(AldaNoGameSDK.getInstance().getApplication(),"nj_dialog_prompt_view"));
                    // The decor view is kept for the snapshot below, which captures the whole
                    // dialog window rather than just the text view.
                    View dialogView = mDialog.getWindow().getDecorView();
                    TextView tv_dialogcontent = (TextView)mDialog.findViewById(
                            AldaNoResourceUtil.getId(AldaNoGameSDK.getInstance().getApplication(),"tv_dialogcontent"));
                    tv_dialogcontent.setText(content);
                    // The confirm button only dismisses; any follow-up work is left to the dismiss
                    // listener.
                    mDialog.findViewById(AldaNoResourceUtil.getId(AldaNoGameSDK.getInstance().getApplication(),"nj_btn_confirm"))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                }
                            });
                    // Any dismissal, by the button or otherwise, runs the anti-addiction check,
                    // which is how the registration path reaches it.
                    mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            checkedAuthFcm(); //检测是否开启了fcm防检测，开启了则启动认证流程
                        }
                    });
                    mDialog.show();
                    // The capture is taken right after show() and named from the cached user's
                    // uid, e.g. uid 10086 gives "10086.png", so it relies on setUserSPCache having
                    // stored the user.
                    if (isfastReg){ //快捷注册结果弹框截屏
                        NJSdkImpCommonUtils.snapshoot(AldaNoGameSDK.getInstance().getContext(),
                                dialogView,LocalUserBuffer.getInstance().getUserInfo().getUid() + ".png");
                    }
                }
            }
        });
    }


    /**
     * 是否开启防沉迷认证检测
     */
    public static void checkedAuthFcm(){
        // Nothing happens when no global setting is loaded or when open_fcm is anything other than
        // 1.
        SDKSetting sdkSetting = SDKConfigManager.getInstance().getGlobalSDKSetting();
        if (sdkSetting != null){
            int Open_fcm = sdkSetting.getOpen_fcm(); //sdk配置表  是否开启防沉迷
            if (Open_fcm == 1){ //如果开启防沉迷系统
                // An fcm value of -1 opens AldaNoMainActivity; every other value, e.g. 0 or 1,
                // reports CODE_FATIGUE to the game with an empty message.
                if (LocalUserBuffer.getInstance().getUserInfo().getFcm() == -1){ //实名提醒
                    Intent intent = new Intent();
                    intent.setClass(AldaNoGameSDK.getInstance().getContext(),AldaNoMainActivity.class);
                    Bundle bundle = new Bundle();
                    // The extras are read by AldaNoMainActivity: action is 3, and passiveFcm is
                    // true for every launch made from this method.
                    bundle.putInt("action",3);
                    bundle.putBoolean("passiveFcm",true); //区分接口成功后自启动fcm认证界面
                    intent.putExtras(bundle);
                    AldaNoGameSDK.getInstance().getContext().startActivity(intent);
                }else{
                    AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_FATIGUE,"");
                }
            }
        }
    }

    /**
     * 登录成功之后，更新推送账号信息
     * @param accountType 账号类型
     * @param data 用户数据
     */
    public static void updatePushAccount(int accountType, String data){
        // Push binding is skipped unless the SDK params flag KEY_PUSH is true.
        boolean isOpenPush = AldaNoGameSDK.getInstance().getSdkParams().getBoolean("KEY_PUSH");
        if (isOpenPush){
            try {
                JSONObject jsonObject = new JSONObject(data);
                // getString throws when data has no uid; the exception is caught and only printed,
                // so a login never fails because of push binding.
                String uid = jsonObject.getString("uid");
                TPNSHelper.getInstance().appendAccountPush(accountType, uid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /*** 检测密码格式*/
    public static boolean formatPassword(String password){
        // Only emptiness is checked, so any non-empty password, even a single space, returns true.
        if (TextUtils.isEmpty(password)) {
            AldaNoToast.showToastShort("请输入密码");
            return false;
        }
        return true;
    }
    /*** 检测账号格式*/
    public static boolean formatAccount(String account ){
        // A null or empty account shows the prompt toast and returns false before trim() could be
        // reached.
        if (TextUtils.isEmpty(account)) {
            AldaNoToast.showToastShort("请输入账号");
            return false;
        }


        // Length is measured after trimming, e.g. " abcd " counts as 4 and passes, while "abc" (3)
        // or a 21-character account shows the rule toast and returns false.
        if (account.trim().length() < 4 || account.trim().length() > 20) {
            AldaNoToast.showToastShort("账号为以字母开头的4-20位数字、字母组合或下划线");
            return false;
        }

        return true;
    }

}
