/*
 * Integer codes for the notice, account-protection and service-center entries of the account
 * center.
 */
package com.aldano.sdk.model;

public class AccountCenterConstant {

    /**
     * 公告
     */
    public static int ACCOUNT_NOTICE = 100;
    /**
     * 账户保护
     */
    public static int ACCOUNT_PROTECTION = 101;
    /**
     * 客服中心
     */
    public static int ACCOUNT_SERVICE = 102;
}
