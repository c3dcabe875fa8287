/*
 * Hooks the SDK into the host application's lifecycle. On application create it registers an
 * NJActivityCallBack with AldaNoGameSDK under the IActivityCallback type, so activity callbacks
 * reach that object from then on. The attach step only logs, and configuration changes and
 * termination do nothing.
 */
package com.aldano.sdk.p;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.aldano.sdk.IActivityCallback;
import com.aldano.sdk.IApplicationListener;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.utils.LogUtil;

public class AldaNoApplicationProxy implements IApplicationListener {

    @Override
    public void onProxyAttachBaseContext(Context context, Application application, boolean isAfterAppLogic) {
        LogUtil.i("AldaNoApplicationProxy  onProxyAttachBaseContext ");
    }

    @Override
    public void onProxyCreate(Application application, boolean isAfterAppLogic) {
        LogUtil.i("AldaNoApplicationProxy  onProxyCreate ");
        // Runs in every process; isAfterAppLogic is not checked.
        AldaNoGameSDK.getInstance().addListener(IActivityCallback.class, new NJActivityCallBack());
    }
    @Override
    public void onProxyConfigurationChanged(Configuration configuration, Application application, boolean isAfterAppLogic) {

    }

    @Override
    public void onProxyTerminate(Application application, boolean isAfterAppLogic) {

    }

}
