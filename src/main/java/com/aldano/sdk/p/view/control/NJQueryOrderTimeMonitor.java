/*
 * A single shared monitor polls the server for the status of pending orders.
 * startQueryOrderTimeTask queues an order at the front of a synchronized list and, if no Timer is
 * running, starts one that first fires after 60 seconds and then every 60 seconds. Each tick takes
 * the oldest queued order and POSTs its order number, and a server status of 3, 4 or 6 triggers a
 * purchase report. A tick that finds the list empty stops the timer, and the next start creates a
 * new one.
 */
package com.aldano.sdk.p.view.control;

import android.text.TextUtils;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.http.NJHttpRequestCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.p.common.NJImpHttpConstant;
import com.aldano.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  @CLASS: NJQueryOrderTimeMonitor
 *  @PACKAGE_NAME：com.aldano.sdk.p.view.control
 *
 */

public class NJQueryOrderTimeMonitor {

    //单例
    private static volatile NJQueryOrderTimeMonitor instance = null;
    /**
     * 查询订单定时器
     */
    private Timer mTimer;
    /**
     * The list is shared by the caller thread and the Timer thread, so each call on it is
     * synchronized.
     */
    private List<PayParams> PayParamsList = Collections.synchronizedList(new ArrayList<PayParams>());
    /**
     * Both values are in milliseconds: the wait before the first tick and the period between
     * ticks.
     */
    private int delayStartTime = 60000;
    private int delayTime = 60000;

    private NJQueryOrderTimeMonitor() {

    }

    /**
     * Double-checked locking on the volatile field creates the instance once, even when threads
     * race on the first call.
     */
    public static NJQueryOrderTimeMonitor getInstance() {
        if (instance == null) {
            synchronized (NJQueryOrderTimeMonitor.class) {
                if (instance == null) {
                    instance = new NJQueryOrderTimeMonitor();
                }
            }
        }
        return instance;
    }


    public void startQueryOrderTimeTask(final PayParams payParams) {
        if (payParams != null) {
            // Orders are added at index 0 and the task removes from the end, so the list works as
            // a FIFO queue: orders A then B are queried A first, then B a minute later.
            PayParamsList.add(0, payParams);
            LogUtil.i("startQueryOrderTimeTask  PayParamsList  大小：" + PayParamsList.size());
        }
        // A running timer is reused, so later calls only add to the queue.
        if (mTimer == null) {
            LogUtil.i("启动startQueryOrderTimeTask");
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (PayParamsList.size() > 0) {
                        // Each order is queried once. It is removed before the request and never
                        // re-queued, whatever the reply.
                        final PayParams payParam = PayParamsList.remove(PayParamsList.size() - 1);
                        LogUtil.i("获取  payParam 后 PayParamsList  大小：" + PayParamsList.size());
                        Map<String, String> params = new HashMap<>();
                        params.put("order_no", payParam.getOrder_no());
                        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_PAY_ORDERORDER, params, new NJHttpRequestCallback() {
                            @Override
                            public void onSuccess(String data) {
                                try {
                                    // An empty body or the literal text "null" ends handling
                                    // without a report.
                                    if (TextUtils.isEmpty(data) || TextUtils.equals(data, "null")) {
                                        return;
                                    }
                                    JSONObject dataObject = new JSONObject(data);
                                    // optInt yields 0 for a missing or non-numeric field, and 0
                                    // matches none of the statuses that trigger a report.
                                    int order_status = dataObject.optInt("order_status");
                                    int is_first = dataObject.optInt("is_first");
                                    if (order_status == 3 || order_status == 4 || order_status == 6) {
                                        LogUtil.i("充值成功 服务器订单状态  order_status：" + order_status + " is_first = " + is_first);
                                        // The order number is passed as both the content name and
                                        // the content ID, with the amount taken from the queued
                                        // PayParams.
                                        NJGameReportSDKControl.gameReportPurchase(payParam.getOrder_no(), payParam.getOrder_no(), "aldano", payParam.getAmount());
                                    }
                                } catch (JSONException e) {
                                    LogUtil.e("", e);
                                }

                            }

                            @Override
                            public void onFail(int code, String message) {
                            }
                        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
                    } else {
                        // Runs on the timer's own thread. cancel stops further ticks, and clearing
                        // mTimer lets the next start schedule a fresh timer.
                        stopQueryOrderTimeTask();
                    }
                }
            }, delayStartTime, delayTime);
        }
    }

    public void stopQueryOrderTimeTask() {
        if (mTimer != null) {
            LogUtil.i("关闭startQueryOrderTimeTask");
            mTimer.cancel();
            mTimer = null;
        }
    }
}
