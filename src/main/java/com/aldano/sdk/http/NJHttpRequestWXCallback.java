/*
 * Plain okhttp callback that hands the raw response body to onSuccess with no envelope parsing and
 * no thread switching; an empty body gives onFail(105) and a transport error onFail(104).
 * NJHttpUtil.httpWxGet uses it.
 */
package com.aldano.sdk.http;

import android.text.TextUtils;

import com.aldano.sdk.utils.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class NJHttpRequestWXCallback implements Callback {


    public abstract void onSuccess(String json);


    public void onFail(int errCode, String message) {
    }

    @Override
    public void onFailure(Call call, IOException e) {
        resultFail(NJHttpConstant.UNKNOWN, e.getMessage());
    }


    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // An IOException while reading the body propagates out of onResponse instead of reaching
        // onFail.
        String result = response.body().string();

        LogUtil.d("http result:" + result);
        if (TextUtils.isEmpty(result)) {
            resultFail(NJHttpConstant.REQUEST_RESPONSE_EXCEPTION, "无响应");
        } else {
            resultSuccess(result);
        }

    }


    public final void resultFail(final int status, final String message) {
        onFail(status, message);
    }

    public final void resultSuccess(final String json) {
        onSuccess(json);
    }

}
