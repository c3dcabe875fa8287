/*
 * Builds the server endpoint URLs for account registration and login, phone binding, passwords,
 * real-name checks and payments, each formed by appending a path to a host from NJHttpConstant.
 * Account endpoints use apiHttpHost and payment endpoints use payHttpHost. The fields are static,
 * not final, and are computed once when this class is first initialized, so a host value changed
 * after that point does not appear in URLs that were already built.
 */
package com.aldano.sdk.p.common;

import com.aldano.sdk.http.NJHttpConstant;

/**
 * Each field is concatenated only once, when the class loads; reassigning a field replaces that
 * single URL for every later reader.
 */
public class NJImpHttpConstant {

    //注册                        用户账号注册
    public static String NJ_HTTP_ACCOUNT_REGIST = NJHttpConstant.apiHttpHost + "login/reglogin/reg";
    //手机快速登录注册           手机快速注册登录
    public static String NJ_HTTP_ACCOUNT_PHONEREGISTLOGIN = NJHttpConstant.apiHttpHost + "login/reglogin/mobileRegLogin";
    //登录                         用户账号登录
    public static String NJ_HTTP_ACCOUNT_ACCOUNTLOGIN = NJHttpConstant.apiHttpHost + "login/reglogin/login";
    //第三方登录
    public static String NJ_HTTP_ACCOUNT_THIRDLOGIN = NJHttpConstant.apiHttpHost + "login/thirdlogin/index";
    //绑定手机号                  绑定手机
    public static String NJ_HTTP_ACCOUNT_BIND_PHONE = NJHttpConstant.apiHttpHost + "login/safeauth/bind ";
    //确认手机号
    public static String NJ_HTTP_ACCOUNT_CONFIRM_PHONE = NJHttpConstant.apiHttpHost + "login/safeauth/confirmPhone";
    //更换手机号                 绑定新手机
    public static String NJ_HTTP_ACCOUNT_REPLACE_PHONE = NJHttpConstant.apiHttpHost + "login/safeauth/replacePhone ";
    //修改密码
    public static String NJ_HTTP_ACCOUNT_MODIFY_PWD = NJHttpConstant.apiHttpHost + "login/safeauth/modifyPassword";

    //忘记密码                              重置登陆密码
    public static String NJ_HTTP_ACCOUNT_RESETPWD = NJHttpConstant.apiHttpHost + "login/safeauth/forgetPassword ";
    //-----------------实名认证+防沉迷相关--------------------
    //实名认证/绑定身份证信息
    public static String NJ_HTTP_ACCOUNT_AUTHIDCARD = NJHttpConstant.apiHttpHost + "login/safeauth/bindCard";
    //防沉迷
    public static String NJ_HTTP_ACCOUNT_CHECKIDCARD = NJHttpConstant.apiHttpHost + "addiction/check";
    //----------------------------------------------------------
    //一键登录
    public static String NJ_HTTP_ACCOUNT_ONEKEYPHONELOGIN = NJHttpConstant.apiHttpHost + "login/reglogin/onekeyPhoneLogin";

    //检测登录接口地址
    public static String NJ_HTTP_ACCOUNT_CHECKLOGIN = NJHttpConstant.apiHttpHost + "login/reglogin/checkLoginV2";
    //发送验证码
    public static String NJ_HTTP_GET_PHONE_AUTHCODE = NJHttpConstant.apiHttpHost + "login/safeauth/sendCodeV2";
    //--------------------------------------------------------------------------------------------------------

    //支付接口
    public static String NJ_HTTP_PAY_PAYORDER = NJHttpConstant.payHttpHost + "api/pay/pay";//下单
    /**
     * Payment lookups share the pay host with the order endpoint above rather than using the
     * account API host.
     */
    public static String NJ_HTTP_PAY_ORDERORDER = NJHttpConstant.payHttpHost + "api/pay/search_order";//查询订单
    /**
     * Separate debug ordering endpoint on the same pay host.
     */
    public static String NJ_HTTP_PAY_DEBUG = NJHttpConstant.payHttpHost + "api/pay/pay_debug";//调试下单
}
