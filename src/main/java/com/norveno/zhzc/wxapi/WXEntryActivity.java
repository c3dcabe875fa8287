/*
 * WeChat entry activity. It hands its launch intent to the SDK's WeChat API, with itself as
 * handler. It registers as an SDK listener, closes on any result and unregisters when destroyed.
 */
package com.norveno.zhzc.wxapi;

import android.os.Bundle;

import com.aldano.sdk.IAldaNoSDKListener;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.p.DefaultSDKHandler;
import com.aldano.sdk.p.view.activity.AldaNoWXCallBackActivity;

public class WXEntryActivity extends AldaNoWXCallBackActivity implements IAldaNoSDKListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Exceptions are swallowed. If handleIntent throws, registration is skipped, so onResult
        // cannot close this activity.
        try {
            super.onCreate(savedInstanceState);
            DefaultSDKHandler.getInstance().getWxApi().handleIntent(getIntent(), this);
            AldaNoGameSDK.getInstance().addSDKListener(this);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the SDK from calling back into a destroyed
        // activity.
        AldaNoGameSDK.getInstance().removeListener(
            IAldaNoSDKListener.class, this);
        super.onDestroy();
    }

    @Override
    public void onResult(int code, String data) {
        // Every code closes the activity, whether success or failure.
        finish();
    }
}
