/*
 * Handles QQ SDK callbacks. onComplete rejects a null or zero-length JSON response with a long
 * toast and otherwise passes the JSON to doComplete, which subclasses override. onError toasts the
 * error code and message, and onCancel does nothing.
 */
package com.aldano.sdk.p.view.control;

import com.aldano.sdk.utils.LogUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * @ClassName: BaseUiListener
 * @Description: QQ回调接口
 */
public class BaseUiListener implements IUiListener {
    @Override
    public void onComplete(Object response) {
        LogUtil.d("QQ  onComplete ");
        if (null == response) {
            AldaNoToast.showToastLong( "登录失败，返回结果为空");
            return;
        }
        JSONObject jsonResponse = (JSONObject) response;
        if (null != jsonResponse && jsonResponse.length() == 0) {
            AldaNoToast.showToastLong( "登录失败，返回结果为长度为0");
            return;
        }
        doComplete(jsonResponse);
    }

    /**
     * Empty hook, so plain instances, such as the ones used for sharing, ignore successful
     * responses.
     */
    protected void doComplete(JSONObject values) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(UiError e) {
        AldaNoToast.showToastLong("onError  code = "+e.errorCode+"  msg = "+e.errorMessage);
    }
}
