// Stand-in for the Alipay SDK's PayTask (H5 payment interception). No Alipay app or cashier is
// reached: payInterceptorWithUrl takes over every URL (returns true) and answers the callback
// with "6001" (the user cancelled, nothing paid), posted to the main looper.
// Setting: a test that wants another answer calls PayTask.setTestResult("9000") (paid) or any
// other code; setTestResult(null) goes back to "6001". Nothing in the SDK calls it.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    private static final String UNPAID = "6001";

    private static volatile String testResult = UNPAID;

    public PayTask(Activity activity) {
    }

    public static void setTestResult(String resultCode) {
        testResult = resultCode == null ? UNPAID : resultCode;
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, final H5PayCallback callback) {
        final H5PayResultModel result = new H5PayResultModel(testResult);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(result);
            }
        });
        // Always true here, whereas Alipay's PayTask returns true only for URLs it recognises as
        // payments to take over.
        return true;
    }
}
