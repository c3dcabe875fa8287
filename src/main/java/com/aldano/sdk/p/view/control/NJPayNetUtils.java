/*
 * Sends payment requests as HTTP POSTs carrying the order number, with the callbacks bound to the
 * SDK context through callbackOnUI. payOrder forwards a non-null response to the caller's
 * NJNetCallBackToUI with tag 200 and reports a null one as failure code 201. payDebugOrder skips
 * the caller and reports success or failure straight to AldaNoGameSDK.onResult as a pay-result
 * JSON for the order.
 */
package com.aldano.sdk.p.view.control;

import com.aldano.sdk.AldaNoCode;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.http.NJHttpConstant;
import com.aldano.sdk.http.NJHttpRequestCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.p.common.NJImpHttpConstant;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *  @CLASS: NJPayNetUtils
 *  @PACKAGE_NAME：com.aldano.sdk.p.view.control
 *  @DESCRIPTION：网络请求通用类
 *
 */

public class NJPayNetUtils {
    /**
     * 支付下单
     */
    public static void payOrder(final String order_no, String payment_type, final NJNetCallBackToUI njNetCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("order_no",order_no);
        params.put("payment_type",payment_type);
        // Both request fields go in one form map, so payment_type is sent even when it is null.
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_PAY_PAYORDER, params, new NJHttpRequestCallback() {

            @Override
            public void onSuccess(String data) {
                if(data!=null){
                    njNetCallBack.success(200, data);
                }else{
                    njNetCallBack.fail(201,"");
                }
            }

            @Override
            public void onFail(int code,String message) {
                // Failures coded NJHttpConstant.UNKNOWN skip the toast but are still passed on to
                // the caller with their code and message.
                if(code != NJHttpConstant.UNKNOWN){
                    AldaNoToast.showToastShort(message);
                }
                njNetCallBack.fail(code,message);
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }

    /**
     * 调试模式_模拟充值
     */
    public static void payDebugOrder(final String order_no) {
        Map<String, String> params = new HashMap<>();
        params.put("order_no", order_no);
        NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_PAY_DEBUG, params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                LogUtil.i("模拟充值成功：" + data);
                // The response body is only logged, so any successful reply is reported as a paid
                // order.
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_SUCCESS, CommonUtils.payResultJson(order_no, "明日世界官方渠道 模拟充值成功"));

            }

            @Override
            public void onFail(int code, String message) {
                if(code != NJHttpConstant.UNKNOWN){
                    AldaNoToast.showToastShort(message);
                }
                LogUtil.i("模拟充值失败：" + "code = "+code + "  message =  " + message);
                // The failure is shown to the user as a toast (unless UNKNOWN) and is also
                // reported as a pay failure for the same order.
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_FAIL, CommonUtils.payResultJson(order_no, "明日世界官方渠道 模拟充值失败"));
            }
        }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
    }
}
