package com.aldano.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.aldano.sdk.common.IBaseListener;

/**
 * Application hooks for proxy classes named in manifest metadata; isAfterAppLogic is always true
 * from AldaNoApplication.
 */
public interface IApplicationListener extends IBaseListener {

    /**
     * Called from attachBaseContext, before onCreate, so no content providers exist yet.
     */
    void onProxyAttachBaseContext(Context base, Application application, boolean isAfterAppLogic);

    void onProxyConfigurationChanged(Configuration newConfig, Application application, boolean isAfterAppLogic);

    void onProxyCreate(Application application, boolean isAfterAppLogic);

    void onProxyTerminate(Application application, boolean isAfterAppLogic);
}
