/*
 * Holds the server base addresses, the endpoint URLs built from the API host, and the local codes
 * the HTTP callbacks report on failure.
 */
package com.aldano.sdk.http;

public class NJHttpConstant {
    //http base api; the setting aldano.server (a system property) points both at another server
    public static  String apiHttpHost = System.getProperty("aldano.server", "https://sdk.example/");
    public static  String payHttpHost = System.getProperty("aldano.server", "https://pay.example/");
    public static  String unionHttpHost = "https://union.example/";

    /**
     * These concatenations run once at class initialization, so reassigning apiHttpHost later
     * leaves them unchanged; because paths carry no leading slash, an aldano.server value must end
     * in '/'.
     */
    public static String NJ_HTTP_STATISTICS = apiHttpHost + "stat/log/log";                     //数据统计上传
    public static String NJ_HTTP_ACTIVE = apiHttpHost + "stat/log/active";
    public static String HTTP_CONFIG_INIT = apiHttpHost + "init/init/getSdkInit";
    public static String NJ_HTTP_REPORT_PUSHTOKEN_ACCOUNT = apiHttpHost + "push/push/reportPushTokenOrAccount";
    public static String NJ_HTTP_ACCOUNT_USERPROTOCOL = apiHttpHost + "init/init/getUserprotocolZhzz";


    public static String HTTP_USERCENTER_CONFIG = apiHttpHost + "init/ucenterinit/getUCenterInitV2";
    public static String HTTP_NOTICE_SWITCH = apiHttpHost + "api/notice/getNoticeSwitchStatus";
    public static String HTTP_NOTICE_ACTIVE = apiHttpHost + "init/ucenterinit/initNoticeConfig";


    //http status
    public static final int REQUEST_TIME_OUT = 20;
    /**
     * Local onFail codes: 103 unparsable reply, 105 empty reply, 104 transport error, 0 no
     * network.
     */
    public static final int ANALYZINGERROR = 103;
    public static final int REQUEST_RESPONSE_EXCEPTION = 105;
    public static final int NOT_NETWORK = 0;
    public static final int UNKNOWN = 104;


}
