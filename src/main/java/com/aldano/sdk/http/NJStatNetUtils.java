/*
 * Sends statistics reports to the server. Each static method builds a new parameter map and passes
 * it to NJHttpUtil.httpStatisticsPost together with a callback. Most methods send an "act" key to
 * NJ_HTTP_STATISTICS and ignore the reply. appActive and reportPushTokenOrAccount send no act and
 * use their own endpoints. Only statGameData reads its reply: it parses the body into
 * NJGameOnLineInfo and, for the "gameData_roleOnline" act, hands it to FatigueSystemControl.
 * Online-time tracking therefore depends on that report being sent. No state is kept between
 * calls.
 */
package com.aldano.sdk.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.aldano.sdk.fatigue.FatigueSystemControl;
import com.aldano.sdk.model.NJGameOnLineInfo;
import com.aldano.sdk.model.UserExtraData;
import com.aldano.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class NJStatNetUtils {

    /**
     * APP启动激活
     */
    public static void appActive() {
        // The map is sent empty, so the activation request carries no parameters of its own.
        HashMap<String, Object> map = new HashMap<>();
        NJHttpUtil.getInstance().httpStatisticsPost(NJHttpConstant.NJ_HTTP_ACTIVE, map, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String response) {

            }
        });
    }

    /**
     * 上报pushToken和account
     *
     * @param token
     * @param account
     */
    public static void reportPushTokenOrAccount(String token, String account) {
        Map<String, Object> params = new HashMap<>();
        // tpns_token is always put, even when token is null or empty. account is added only when
        // it is non-empty, so the server may get the token alone.
        params.put("tpns_token", token);
        if (!TextUtils.isEmpty(account)) {
            params.put("account", account);
        }
        NJHttpUtil.getInstance().httpStatisticsPost(NJHttpConstant.NJ_HTTP_REPORT_PUSHTOKEN_ACCOUNT, params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String response) {

            }
        });
    }

    /**
     * 调用上报接口，start app
     */
    public static void statAPIStartApp() {
        LogUtil.i("NJStatNetUtils 调用上报接口 statStartApp ");
        Map<String, Object> sdkApiParams = new HashMap<>();
        // This fixed act value marks an SDK start event on the shared statistics endpoint.
        sdkApiParams.put("act", "sdkAPi_start");
        NJHttpUtil.getInstance().httpStatisticsPost(NJHttpConstant.NJ_HTTP_STATISTICS, sdkApiParams, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String response) {

            }
        });
    }

    /**
     * 上报api调用状态
     *
     * @param act       接口名称
     * @param apiState  状态 0成功  1失败
     * @param apiResult 详情
     * @param userData  参数
     */
    public static void statGameApi(String act, int apiState, String apiResult, UserExtraData userData) {
        Map<String, Object> sdkApiParams = new HashMap<>();
        sdkApiParams.put("act", act);
        sdkApiParams.put("apistatus", apiState);
        sdkApiParams.put("apiresult", apiResult);
        // roleinfo is attached only when userData is non-null and has a data type. For example, a
        // null userData sends just act, apistatus and apiresult.
        if (null != userData && !TextUtils.isEmpty(userData.getDataType())) {
            sdkApiParams.put("roleinfo", new Gson().toJson(userData));
        }
        NJHttpUtil.getInstance().httpStatisticsPost(NJHttpConstant.NJ_HTTP_STATISTICS, sdkApiParams, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
            }
        });
    }

    /**
     * 上报数据统计
     *
     * @param act
     * @param model
     */
    public static void statGameData(final String act, UserExtraData model) {
        Map<String, Object> sdkApiParams = new HashMap<>();
        sdkApiParams.put("act", act);
        // Unlike statGameApi, the model is serialized here with no null or data-type check.
        sdkApiParams.put("roleinfo", new Gson().toJson(model));
        NJHttpUtil.getInstance().httpStatisticsPost(NJHttpConstant.NJ_HTTP_STATISTICS, sdkApiParams, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
                // The body is parsed on every success, whatever the act, but the result is used
                // only for the role-online act below.
                NJGameOnLineInfo onLineInfo = new Gson().fromJson(response, NJGameOnLineInfo.class);
                //如果是在线版本上报功能
                if (TextUtils.equals(act, "gameData_roleOnline") && onLineInfo != null) {
                    FatigueSystemControl.getInstance().fatigueOnLine(onLineInfo);
                }

            }
        });
    }

    /**
     * 上报sdkAPI调用状态
     *
     * @param act
     * @param status 0：成功 1：失败
     * @param result 状态说明
     */
    public static void statSDKAPi(String act, int status, String result) {
        Map<String, Object> sdkApiParams = new HashMap<>();
        sdkApiParams.put("act", act);
        // This is the same payload as statGameApi, without any role data.
        sdkApiParams.put("apistatus", status);
        sdkApiParams.put("apiresult", result);
        NJHttpUtil.getInstance().httpStatisticsPost(NJHttpConstant.NJ_HTTP_STATISTICS, sdkApiParams, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
            }
        });
    }

    /**
     * sdk ui统计
     *
     * @param act 统计UI
     */
    public static void statSDKUI(String act) {
        Map<String, Object> sdkApiParams = new HashMap<>();
        // Only act is sent, so UI events are told apart by that string alone.
        sdkApiParams.put("act", act);
        NJHttpUtil.getInstance().httpStatisticsPost(NJHttpConstant.NJ_HTTP_STATISTICS, sdkApiParams, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String response) {
            }
        });
    }


}
