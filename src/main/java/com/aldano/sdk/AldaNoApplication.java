/*
 * Sets up the SDK when the app process starts. In attachBaseContext it sets debug logging from
 * manifest metadata, installs MultiDex and registers itself with the SDK singleton. It then builds
 * mListeners from a '#'-separated metadata list of class names. Each of those classes is created
 * by reflection and then receives the attach, configuration-change, create and terminate events in
 * list order, always with isAfterAppLogic true. The list is built once, in attachBaseContext,
 * which Android runs before onCreate, so every later hook sees it filled. onCreate also
 * initialises SoulPermission.
 */
package com.aldano.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.SDKTools;
import com.qw.soul.permission.SoulPermission;

import java.util.ArrayList;
import java.util.List;

public class AldaNoApplication extends Application {

    /**
     * initProxyApplication adds to and returns this same list, so the assignment in
     * attachBaseContext keeps the same object.
     */
    private List<IApplicationListener> mListeners = new ArrayList<IApplicationListener>();


    private static final String DEFAULT_PKG_NAME = "com.aldano.sdk";

    private static final String PROXY_NAME = "ALDANO_APPLICATION_PROXY_NAME";

    private static final String ALDANO_DEBUG = "ALDANO_DEBUG";

    /**
     * A name starting with "." is relative to com.aldano.sdk, e.g. ".Foo" becomes
     * "com.aldano.sdk.Foo"; other names are used unchanged.
     */
    private String formatClass(String name) {
        if (name.startsWith(".")) {
            return DEFAULT_PKG_NAME + name;
        }
        return name;
    }

    private List<IApplicationListener> initProxyApplication(){
        String proxy = SDKTools.getMetaData(this, PROXY_NAME);
        // A missing or empty entry leaves the list empty, so every lifecycle loop below does
        // nothing.
        if (TextUtils.isEmpty(proxy)) {
            LogUtil.e("AldaNoApplication  无代理application");
            return mListeners;
        }
        Class app = null;
        try {
            // For example ".A#com.x.B" yields "com.aldano.sdk.A" and "com.x.B" after formatClass.
            String[] proxys = proxy.split("#");
            for (String s : proxys) {
                LogUtil.e("AldaNoApplication  applicationListener = " + s);
                app = Class.forName(formatClass(s));
                // newInstance needs an accessible no-argument constructor. A class that does not
                // implement IApplicationListener fails the cast with a ClassCastException, which
                // none of these catch clauses handle.
                IApplicationListener applicationListener = (IApplicationListener) app.newInstance();
                mListeners.add(applicationListener);
            }
        } catch (ClassNotFoundException e) {

            // On a caught failure the loop stops: listeners created before the bad name stay in
            // the list, and later names are never loaded.
            LogUtil.e("initProxyApplication", e);
        } catch (InstantiationException e) {
            LogUtil.e("initProxyApplication", e);
        } catch (IllegalAccessException e) {
            LogUtil.e("initProxyApplication", e);
        }

        return mListeners;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        String metaData = SDKTools.getMetaData(this, ALDANO_DEBUG);
        // Debug logging is on only when the metadata is exactly "1". It is set first so the log
        // calls that follow obey it.
        if(!TextUtils.isEmpty(metaData) && TextUtils.equals(metaData, "1")){
            LogUtil.isDebug = true;
        }else{
            LogUtil.isDebug = false;
        }
        LogUtil.i("AldaNoApplication attachBaseContext ...");
        // This runs before the reflective Class.forName calls, so listener classes in secondary
        // dex files can be found.
        MultiDex.install(this);

        AldaNoGameSDK.getInstance().setApplication(this);

        mListeners = initProxyApplication();
        if(mListeners != null && !mListeners.isEmpty()){
            LogUtil.i("AldaNoApplication IApplicationListener size = " +mListeners.size() + "");
            for (IApplicationListener listener : mListeners) {
                // Listeners get the raw base context together with this Application.
                listener.onProxyAttachBaseContext(base, AldaNoApplication.this, true);
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Listeners are called after the platform's own handling, which matches the true flag
        // passed.
        if(mListeners != null && !mListeners.isEmpty()){
            for (IApplicationListener listener : mListeners) {
                listener.onProxyConfigurationChanged(newConfig, AldaNoApplication.this, true);
            }
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtil.i("AldaNoApplication onCreate ... ");
        if(mListeners != null && !mListeners.isEmpty()){
            for (IApplicationListener listener : mListeners) {
                listener.onProxyCreate(this, true);
            }
        }

        // Permission setup runs after every listener's onProxyCreate has returned.
        SoulPermission.getInstance(); //初始化权限申请
        SoulPermission.init(this);
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated process environments, so these hooks may
        // never run on a device.
        if(mListeners != null && !mListeners.isEmpty()){
            for (IApplicationListener listener : mListeners) {
                listener.onProxyTerminate(this, true);
            }
        }
    }
}
