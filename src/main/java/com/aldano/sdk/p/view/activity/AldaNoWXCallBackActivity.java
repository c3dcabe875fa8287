/*
 * Receives WeChat SDK callbacks: the WeChat API handler parses the launching intent and calls
 * onResp. A cancelled or denied login is reported as CODE_WX_AUTH_CANCEL through AldaNoGameSDK,
 * whose listeners include AldaNoMainActivity. A successful login swaps its authorization code for
 * a token over an HTTP GET and reports the raw response as CODE_WX_AUTH_SUCCESS.
 */
package com.aldano.sdk.p.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.aldano.sdk.AldaNoCode;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.http.NJHttpRequestWXCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.p.DefaultSDKHandler;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.utils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;
import java.util.Map;

public class AldaNoWXCallBackActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Compared against resp.getType() to tell a login response apart from other response types.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录

    /**
     * Debounce window in milliseconds for code exchanges.
     */
    private long postTime = 1000;
    private long lastPostTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DefaultSDKHandler.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.d("微信请求信息：baseReq = " + baseReq.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.d("微信响应结果：" + resp + " resp.errCode = " + resp.errCode +
                " resp.errStr = " + resp.errStr + " resp.getType() = " + resp.getType() +
                " resp.transaction = " + resp.transaction);

        if ((resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) || (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED)) {//取消授权
            // Cancel or deny on other response types closes the activity without a toast or an SDK
            // result.
            if (RETURN_MSG_TYPE_LOGIN == resp.getType()) {
                AldaNoToast.showToastShort("登录取消");
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_WX_AUTH_CANCEL, "wx");
            }
            finish();
        } else {
            if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                //第三方相应失败
                return;
            }
            //微信认证和登录
            if (resp.getType() == RETURN_MSG_TYPE_LOGIN) {
                // Example: lastPostTime 5000 and now 5600 gives 600, which is under 1000, so the
                // response is dropped. Both fields are per instance, so a fresh activity always
                // goes through.
                if (System.currentTimeMillis() - lastPostTime < postTime) {
                    return;
                } else
                    lastPostTime = System.currentTimeMillis();//防止频繁点击登录按钮
                String code = ((SendAuth.Resp) resp).code;
                Map<String, Object> map = new HashMap<>();
                // The app id and secret come from the SDK params; trim removes stray whitespace
                // from the configured values.
                map.put("appid", AldaNoGameSDK.getInstance().getSdkParams().getString("NJ_WXAPPID").trim());
                map.put("secret", AldaNoGameSDK.getInstance().getSdkParams().getString("NJ_WXAPPSECRET").trim());
                map.put("code", code);
                map.put("grant_type", "authorization_code");
                // A system property can override the base URL; otherwise the default host is used.
                String wxUrl = System.getProperty("aldano.server", "https://api.weixin.qq.com/") + "sns/oauth2/access_token";
                NJHttpUtil.getInstance().httpWxGet(wxUrl, map, new NJHttpRequestWXCallback() {
                    @Override
                    public void onSuccess(String result) {
                        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_WX_AUTH_SUCCESS, result.toString());
                    }
                });
                // The activity finishes at once without waiting for the HTTP reply; the result
                // reaches listeners later through the callback.
                finish();
            }
        }
    }
}
