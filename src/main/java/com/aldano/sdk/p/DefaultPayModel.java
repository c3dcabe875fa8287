/*
 * Implements IPay by passing each pay request to the DefaultSDKHandler singleton; the constructor
 * only logs, and every method name is reported as supported.
 */
package com.aldano.sdk.p;

import android.app.Activity;

import com.aldano.sdk.model.IPay;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.utils.LogUtil;

/**
 * 默认支付实现类
 */
public class DefaultPayModel implements IPay{

    /**
     * The Activity argument is neither stored nor used.
     */
    public DefaultPayModel(Activity activity) {
        LogUtil.i("DefaultPayModel   \u652f\u4ed8\u6a21\u5757\u521d\u59cb\u5316");
    }

    @Override
    public void pay(PayParams payParams) {
        DefaultSDKHandler.getInstance().pay(payParams);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns true for any name, including null.
        return true;
    }
}
