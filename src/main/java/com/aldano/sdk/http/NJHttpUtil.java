/*
 * Singleton around one OkHttpClient with a 20-second connect timeout that sends the SDK's API
 * calls. httpGet, httpPost, httpInitPost, httpStatisticsPost and the two blocking httpSyn methods
 * share one pipeline: check connectivity, add device, user and SDK fields with appendBaseParams,
 * turn null values into empty strings, add timestamp and authkey, then send the map as a query
 * string or form body. The asynchronous ones also store the map on the callback and enqueue it;
 * httpWxGet and httpTokenPost send the caller's map unchanged. The blocking methods return the raw
 * body, or an empty string on any failure.
 */
package com.aldano.sdk.http;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.AldaNoGameConfig;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoDeviceInfoHelper;
import com.aldano.sdk.utils.AldaNoDeviceUtils;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NJHttpUtil {

    private static NJHttpUtil httpUtil = null;
    private OkHttpClient httpClient = null;

    /**
     * One client is shared by every request so okhttp can reuse its connections; read and write
     * timeouts keep okhttp's defaults.
     */
    private NJHttpUtil() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        int timeout = NJHttpConstant.REQUEST_TIME_OUT;
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        httpClient = builder.build();
    }

    public static NJHttpUtil getInstance() {
        if (httpUtil == null) {
            httpUtil = new NJHttpUtil();
        }
        return httpUtil;
    }


    /**
     * http get 调用
     *
     * @return
     */
    private Call requestGet(String url, Map param) {


        // param and each of its values must be non-null, since every value is toString()'d below;
        // clearEmptyParam guarantees this for the signed paths.
        LogUtil.e("http request:\n url:" + url + "\n params:" + param.keySet().toString());
        Set<Map.Entry<String, Object>> entrySet = param.entrySet();
        StringBuilder sb = new StringBuilder();
        sb.append(url + "?");
        Iterator<Map.Entry<String, Object>> it = entrySet.iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            sb.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue().toString()));
            if (it.hasNext()) {
                sb.append("&");
            }
        }
        String requestUrl = sb.toString();
        Request request = new Request.Builder().url(requestUrl).build();
        return httpClient.newCall(request);
    }


    private String trimParam(String param) {
        // null and "" come back unchanged; anything else loses surrounding whitespace, e.g. "
        // Model X " becomes "Model X".
        if (null != param && !"".equals(param)) {
            return param.trim();
        }

        return param;
    }

    public Map<String, Object> appendBaseParams(Map param) {
        // Mutates and returns the caller's map, so a reused map keeps these keys; uid, token and
        // tokentime are added only for a buffered user with a non-empty value, while the rest are
        // always put and overwrite caller values under the same key.
        if (LocalUserBuffer.getInstance().getUserInfo() != null&&!TextUtils.isEmpty(LocalUserBuffer.getInstance().getUserInfo().getUid())) {
            param.put("uid", LocalUserBuffer.getInstance().getUserInfo().getUid());
        }
        if (LocalUserBuffer.getInstance().getUserInfo() != null&&!TextUtils.isEmpty(LocalUserBuffer.getInstance().getUserInfo().getToken())) {
            param.put("token", LocalUserBuffer.getInstance().getUserInfo().getToken());
        }
        if (LocalUserBuffer.getInstance().getUserInfo() != null&&!TextUtils.isEmpty(LocalUserBuffer.getInstance().getUserInfo().getTokentime())) {
            param.put("tokentime", LocalUserBuffer.getInstance().getUserInfo().getTokentime());
        }
        param.put("pubkey", AldaNoGameSDK.getInstance().getPubkey());
        param.put("mid", AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getAndroidId());
        param.put("imei", AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getImei());
        param.put("oaid", AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getOaid());
        param.put("channel", AldaNoGameSDK.getInstance().getChannelId());
        param.put("subchannel", AldaNoGameSDK.getInstance().getSubChannel());
        param.put("os", 1);
        param.put("screenpx", AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getScreenpx());
        param.put("osver", AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getDeviceOsVer());//系统版本
        param.put("devicename", trimParam(AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getDeviceName()));
        param.put("sdkver", AldaNoGameConfig.SDK_VERSION);
        param.put("nettype", AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getNettype());
        param.put("net_market", AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getNet_market());
        param.put("bundleid", AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getPackageName());

        // Asks the system WebView for its default user-agent on every request.
        param.put("ua", WebSettings.getDefaultUserAgent(AldaNoGameSDK.getInstance().getContext()));
        param.put("deviceMarket", Build.MANUFACTURER);


        return param;
    }

    public Map<String, Object> clearEmptyParam(Map<String, Object> param) {
        // Only null values become "", e.g. {a:null, b:"x"} gives {a:"", b:"x"}; replacing the
        // value of a key already present is not a structural change, so the iterator stays valid
        // for HashMap and TreeMap.
        Iterator<Map.Entry<String, Object>> iterator = param.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            if (entry.getValue() == null) {
                param.put(key, "");
            }
        }
        return param;
    }

    /**
     * http get 调用
     *
     * @param url
     * @param paramMap
     */
    public void httpGet(String url, Map paramMap, NJHttpRequestCallback callback) {
        // With no network, onFail(0, localized message) is called directly on the caller's thread,
        // not through resultFail, so callbackOnUI has no effect on this path; the other entry
        // points below behave the same way.
        if (null != callback && !AldaNoDeviceUtils.isNetworkAvailable(AldaNoGameSDK.getInstance().getApplication())) {
            callback.onFail(NJHttpConstant.NOT_NETWORK, AldaNoResourceUtil.getStrValue(AldaNoGameSDK.getInstance().getApplication(), "nj_code_network_err"));
            return;
        }
        // Base fields go in before clearEmptyParam so null device values are blanked too before
        // requestGet calls toString(); timestamp and authkey come last.
        paramMap = appendBaseParams(paramMap);
        paramMap = clearEmptyParam(paramMap);
        paramMap = sortMD5Sign(paramMap);
        // Kept on the callback so response handlers can read the exact map that was sent through
        // getRequestParams.
        callback.setRequestParams(paramMap);
        this.requestGet(url, paramMap).enqueue(callback);
    }

    /**
     * http initpost 调用
     *
     * @param url
     * @param paramMap
     */
    public void httpInitPost(String url, Map paramMap, NJHttpRequestCallback callback) {

        if (!AldaNoDeviceUtils.isNetworkAvailable(AldaNoGameSDK.getInstance().getApplication())) {
            callback.onFail(NJHttpConstant.NOT_NETWORK, AldaNoResourceUtil.getStrValue(AldaNoGameSDK.getInstance().getApplication(), "nj_code_network_err"));
            return;
        }
        paramMap = appendBaseParams(paramMap);
        paramMap = clearEmptyParam(paramMap);
        // Differs from httpPost only in signing: authkey comes from getInitEncryptKey and is added
        // when a pubkey is set rather than a secret key.
        paramMap = initSortMD5Sign(paramMap);
        callback.setRequestParams(paramMap);
        this.requestPost(url, paramMap).enqueue(callback);
    }

    /**
     * http post 调用
     *
     * @param url
     * @param paramMap
     */
    public void httpPost(String url, Map paramMap, NJHttpRequestCallback callback) {

        if (!AldaNoDeviceUtils.isNetworkAvailable(AldaNoGameSDK.getInstance().getApplication())) {
            callback.onFail(NJHttpConstant.NOT_NETWORK, AldaNoResourceUtil.getStrValue(AldaNoGameSDK.getInstance().getApplication(), "nj_code_network_err"));
            return;
        }
        paramMap = appendBaseParams(paramMap);
        paramMap = clearEmptyParam(paramMap);
        paramMap = sortMD5Sign(paramMap);
        callback.setRequestParams(paramMap);
        this.requestPost(url, paramMap).enqueue(callback);
    }


    /**
     * 统计数据 http post 调用
     *
     * @param url
     * @param paramMap
     */
    public void httpStatisticsPost(String url, Map paramMap, NJHttpRequestCallback callback) {

        if (!AldaNoDeviceUtils.isNetworkAvailable(AldaNoGameSDK.getInstance().getApplication())) {
            callback.onFail(NJHttpConstant.NOT_NETWORK, AldaNoResourceUtil.getStrValue(AldaNoGameSDK.getInstance().getApplication(), "nj_code_network_err"));
            return;
        }
        // Same steps as httpPost, posting to whatever statistics URL the caller passes.
        paramMap = appendBaseParams(paramMap);
        paramMap = clearEmptyParam(paramMap);
        paramMap = sortMD5Sign(paramMap);
        callback.setRequestParams(paramMap);
        this.requestPost(url, paramMap).enqueue(callback);
    }


    /**
     * http wxgetToken
     *
     * @param url
     * @param paramMap
     */
    public void httpWxGet(String url, Map paramMap, NJHttpRequestWXCallback callback) {

        if (null != callback && !AldaNoDeviceUtils.isNetworkAvailable(AldaNoGameSDK.getInstance().getApplication())) {
            callback.onFail(NJHttpConstant.NOT_NETWORK, AldaNoResourceUtil.getStrValue(AldaNoGameSDK.getInstance().getApplication(), "nj_code_network_err"));
            return;
        }
        // The map goes out as given, with no base fields, null replacement or signature, so every
        // value must already be non-null; the reply reaches NJHttpRequestWXCallback as raw text.
        this.requestGet(url, paramMap).enqueue(callback);
    }

    /**
     * http同步请求
     *
     * @param url
     * @param paramMap
     */
    public String httpSynGet(String url, Map<String, Object> paramMap) {

        if (!AldaNoDeviceUtils.isNetworkAvailable(AldaNoGameSDK.getInstance().getApplication())) {
            return "";
        }
        paramMap = appendBaseParams(paramMap);
        paramMap = clearEmptyParam(paramMap);
        paramMap = sortMD5Sign(paramMap);
        Call call = this.requestGet(url, paramMap);
        try {
            // execute() blocks until the reply arrives, so this must not run on the main thread,
            // where Android throws NetworkOnMainThreadException; the body is returned whatever the
            // HTTP status code.
            Response response = call.execute();
            String result = response.body().string();
            LogUtil.d("http response：" + result);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * http同步post请求
     *
     * @param url
     * @param paramMap
     */
    public String httpSynPost(String url, Map paramMap) {

        if (!AldaNoDeviceUtils.isNetworkAvailable(AldaNoGameSDK.getInstance().getApplication())) {
            return "";
        }
        paramMap = appendBaseParams(paramMap);
        paramMap = clearEmptyParam(paramMap);
        paramMap = sortMD5Sign(paramMap);
        // Same contract as httpSynGet, sent as a form POST instead of a query string.
        Call call = this.requestPost(url, paramMap);
        try {
            Response response = call.execute();
            String result = response.body().string();
            LogUtil.d("http response：" + result);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * http token post 调用
     *
     * @param url
     * @param paramMap
     */
    public void httpTokenPost(String url, Map paramMap, NJHttpRequestCallback callback) {

        if (!AldaNoDeviceUtils.isNetworkAvailable(AldaNoGameSDK.getInstance().getApplication())) {
            callback.onFail(NJHttpConstant.NOT_NETWORK, AldaNoResourceUtil.getStrValue(AldaNoGameSDK.getInstance().getApplication(), "nj_code_network_err"));
            return;
        }

        // paramMap is sent untouched, with no base fields, null replacement or signature, so
        // values must be non-null; the callback still parses the {status, message, data} envelope.
        callback.setRequestParams(paramMap);
        this.requestTokenPost(url, paramMap).enqueue(callback);
    }


    /**
     * http post调用
     *
     * @return
     */
    public Call requestPost(String url, Map param) {

        // Each entry becomes a form field through toString(); FormBody form-encodes keys and
        // values itself, so callers pass raw values.
        LogUtil.e("http request:\n url:" + url + "\n params:" + param.keySet().toString());
        Set<Map.Entry<String, Object>> entrySet = param.entrySet();
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : entrySet) {
            builder.add(entry.getKey(), entry.getValue().toString());
        }
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .method("POST", body)
                .build();
        return httpClient.newCall(request);
    }


    public Call requestTokenPost(String url, Map paramMap) {

        LogUtil.e("http request:\n url:" + url + "\n params:" + paramMap.keySet().toString());
        // Builds the same form body as requestPost; the only difference is the explicit
        // Content-Type header below.
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : (Set<Map.Entry<String, Object>>) paramMap.entrySet()) {
            builder.add(entry.getKey(), entry.getValue().toString());
        }
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url(url).addHeader("Content-Type", "application/x-www-form-urlencoded")
                .method("POST", body)
                .build();
        return httpClient.newCall(request);
    }


    public Map<String, Object> sortMD5Sign(Map parameterMap) {
        // The same millisecond string feeds both authkey and timestamp, so the two always agree;
        // authkey is added only when a secret key is set, timestamp every time, and no sorting or
        // hashing happens in this method itself.
        String time = System.currentTimeMillis() + "";
        if (!TextUtils.isEmpty(AldaNoGameSDK.getInstance().getSecKey()))
            parameterMap.put("authkey", CommonUtils.getAuthKey(time));
        parameterMap.put("timestamp", time);

        return parameterMap;
    }

    public Map<String, Object> initSortMD5Sign(Map parameterMap) {
        String time = System.currentTimeMillis() + "";
        // Gated on the public key instead of the secret key and signed with getInitEncryptKey;
        // timestamp handling matches sortMD5Sign.
        if (!TextUtils.isEmpty(AldaNoGameSDK.getInstance().getPubkey()))
            parameterMap.put("authkey", CommonUtils.getInitEncryptKey(time));
        parameterMap.put("timestamp", time);
        return parameterMap;
    }
}
