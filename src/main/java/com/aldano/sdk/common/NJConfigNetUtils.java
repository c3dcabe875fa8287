/*
 * Fetches the user center configuration with a POST that has no parameters, then passes either the
 * raw response body or the failure code and message to the given callback.
 */
package com.aldano.sdk.common;

import com.aldano.sdk.http.NJHttpCallback;
import com.aldano.sdk.http.NJHttpConstant;
import com.aldano.sdk.http.NJHttpRequestCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.utils.LogUtil;

import java.util.HashMap;

/**
 * 配置信息相关，内部网络接口调用
 */
public class NJConfigNetUtils {

    /**********************
     * 获取用户中心信息
     ******************/
    public static void initUserCenter(final NJHttpCallback callBackToUI) {
        NJHttpUtil.getInstance().httpPost(NJHttpConstant.HTTP_USERCENTER_CONFIG, new HashMap<String, Object>(), new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String body) {
                LogUtil.i("获取个人中心配置 onSuccess = "+body);
                // Success always reports the fixed code 200 rather than the real response status.
                callBackToUI.success(200,body);
            }

            @Override
            public void onFail(int code, String msg) {
                // Runs the base class failure handling before logging and forwarding.
                super.onFail(code, msg);
                LogUtil.i("获取个人中心配置 #onFail-->code:" + code
                        + ", message:" + msg);
                callBackToUI.fail(code,msg);
            }
        });
    }
}
