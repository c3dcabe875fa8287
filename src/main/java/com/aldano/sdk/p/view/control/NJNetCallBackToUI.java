/*
 * Result callback: success gets a tag and response text, fail gets a code and message.
 */
package com.aldano.sdk.p.view.control;

/**
 *  @描述: SDKCallBack回调方法
 *
 */

public interface NJNetCallBackToUI {
    void success(int tag, String result);
    void fail(int code,String msg);
}
