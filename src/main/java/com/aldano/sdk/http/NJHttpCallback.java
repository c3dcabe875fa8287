package com.aldano.sdk.http;

/**
 * Result of a request: status is the HTTP or API status code, json the response body.
 */
public interface NJHttpCallback {
    /**
     * http 请求返回
     *
     * @param status
     * @param json
     */
    void success(int status, String json);

    /**
     * http 请求失败
     *
     * @param status
     * @param message
     */
    public void fail(int status, String message);


}
