/*
 * Base okhttp callback that unwraps a JSON reply of the form {status, message, data}: status 200
 * calls onSuccess(data), any other status calls onFail(status, message), and empty bodies,
 * unparsable JSON and transport errors map to local codes. When callbackOnUI has supplied an
 * activity, resultSuccess and resultFail post both outcomes to its UI thread; otherwise they run
 * on the thread okhttp delivers the callback on. NJHttpUtil stores the final parameter map here
 * before enqueueing.
 */
package com.aldano.sdk.http;

import android.app.Activity;
import android.text.TextUtils;

import com.aldano.sdk.utils.LogUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NJHttpRequestCallback implements Callback {

    /**
     * Reads a type argument of clazz's direct generic superclass, e.g. index 0 of a class
     * extending Base<User> gives User.class; a non-parameterized superclass, an out-of-range index
     * or an argument that is not a plain Class all give Object.class.
     */
    public static Class<Object> getSuperClassGenericType(Class clazz, int index) {

        Type genType = clazz.getGenericSuperclass();
        if (!(genType instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();

        if (index >= params.length || index < 0) {
            return Object.class;
        }
        if (!(params[index] instanceof Class)) {
            return Object.class;
        }
        return (Class) params[index];
    }

    private Map params;

    /**
     * 返回回调是否需要放回到主线程（activity为null时在非UI线程）
     *
     * @param activity
     * @return
     */
    public NJHttpRequestCallback callbackOnUI(Activity activity) {
        // resultFail and resultSuccess read mActivity only when the reply arrives, so set it
        // before the request is enqueued.
        this.mActivity = activity;
        return this;
    }


    public Map getRequestParams() {
        return params;
    }

    public Class<Object> getSuperclassTypeParameter() {
        // NJHttpRequestCallback itself declares no type parameter, so a direct subclass gets
        // Object.class here.
        return getSuperClassGenericType(getClass(), 0);
    }

    public abstract void onSuccess(String json);


    /**
     * NJHttpUtil calls this directly when there is no network, so that case runs on the caller's
     * thread even with callbackOnUI set.
     */
    public void onFail(int errCode, String message) {
    }

    @Override
    public void onFailure(Call call, IOException e) {
        resultFail(NJHttpConstant.UNKNOWN, e.getMessage());
    }

    public NJHttpRequestCallback setBaseParam(boolean is) {
        return this;
    }

    @Override
    public void onResponse(Call call, Response response) {
        String result = null;
        try {
            // A failed body read leaves result null, which the empty check below turns into code
            // 105.
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();

        }

        LogUtil.e("http result:" + result);
        if (TextUtils.isEmpty(result)) {
            resultFail(NJHttpConstant.REQUEST_RESPONSE_EXCEPTION, "无响应");
        } else {
            try {
                JSONObject jsRes = new JSONObject(result);
                // Missing keys default to 0 and "", so a reply without status goes to onFail(0,
                // message); a data object arrives as its JSON text, e.g.
                // {"status":200,"data":{"a":1}} gives onSuccess("{\"a\":1}").
                int status = jsRes.optInt("status");
                String message = jsRes.optString("message");
                String data = jsRes.optString("data");
                if (status == 200) { //成功获取到数据
                    resultSuccess(data);
                } else { //失败,或者其他错误码
                    resultFail(status, message);
                }

            } catch (JSONException e) {
                resultFail(NJHttpConstant.ANALYZINGERROR, "解析异常");
            }
        }
    }

    private Activity mActivity;


    public final void resultFail(final int status, final String message) {
        // Activity.runOnUiThread runs inline when already on the UI thread and posts otherwise, in
        // which case this returns before onFail runs.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onFail(status, message);
                }
            });
        } else {
            onFail(status, message);
        }


    }

    public final void resultSuccess(final String json) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onSuccess(json);
                }
            });
        } else {
            onSuccess(json);
        }
    }


    public void setRequestParams(Map params) {
        this.params = params;
    }
}
