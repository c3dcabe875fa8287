/*
 * Wraps the TPNS push library (com.tencent.android.tpush) through reflection, so the SDK still
 * runs when that library is not on the classpath. init() looks up the library classes and methods
 * into static fields and sets the initialized flag, but only when the SDK parameter KEY_PUSH is
 * true. The instance methods then call those cached Method objects; each one does nothing when its
 * field is null and logs any exception instead of throwing it. registerPush() needs init() to have
 * succeeded first. It sets the vendor channel credentials, registers with a callback proxy, and
 * reports the token it gets back.
 */
package com.aldano.sdk.p;

import android.content.Context;
import android.util.Log;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.http.NJStatNetUtils;
import com.aldano.sdk.utils.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class TPNSHelper {

    /**
     * All lookup results are static and shared by every caller; each stays null until init()
     * reaches it, so a failure part way through leaves the earlier fields set and the later ones
     * null.
     */
    static Class<?> XGPushManager = null;
    static Class<?> XGPushConfig = null;
    static Class<?> XGIOperateCallback = null;
    static Class<?> accountInfo = null;
    static Method registerPush = null;
    static Method registerPushWithCallback = null;
    static Method appendAccount = null;
    static Method setTag = null;
    static Method setMiPushAppId = null;
    static Method setMiPushAppKey = null;
    static Method setMzPushAppId = null;
    static Method setMzPushAppKey = null;
    static Method enableOtherPush = null;
    static Method enableDebug = null;
    static Method getToken = null;
    /**
     * Becomes true only after every lookup in init() has succeeded; registerPush checks it, but
     * the setters check only their own Method field.
     */
    static Boolean initialized = false;
    /**
     * Created on the first getInstance call; the instance holds no state of its own, because all
     * fields are static.
     */
    private static TPNSHelper instance;

    public static Boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(Boolean initialized) {
        TPNSHelper.initialized = initialized;
    }

    public static TPNSHelper getInstance() {
        if (instance == null) {
            instance = new TPNSHelper();
        }
        return instance;
    }

    /**
     * Library-independent shape of the push callbacks; OperateCallbackHandler maps the library's
     * proxied calls onto it.
     */
    public interface OperateCallback {
        public void onSuccess(Object data, int flag);

        public void onFail(Object data, int errCode, String msg);
    }

    //创建TPNS初始化接口注册的回调接口
    class OperateCallbackHandler implements InvocationHandler {
        /**
         * Receives the translated success or failure calls.
         */
        OperateCallback callback;

        private OperateCallbackHandler(OperateCallback callback) {
            this.callback = callback;
        }

        /**
         * Routes by the method's string form: any method whose signature text contains "onSuccess"
         * becomes onSuccess(data, flag), and every other call becomes onFail with args[0] as data,
         * args[1] as code and args[2] as message.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.toString().contains("onSuccess")) {
                callback.onSuccess(args[0], (Integer) args[1]);
            } else {
                callback.onFail(args[0], (Integer) args[1], (String) args[2]);
            }
            // The proxied call always returns null.
            return null;
        }

    }


    /**
     * Does nothing unless the KEY_PUSH parameter is true; a missing class or method throws, the
     * exception is logged, and initialized stays false.
     */
    public static void init() {
        try {
            if (AldaNoGameSDK.getInstance().getSdkParams().getBoolean("KEY_PUSH")) {

                // Lookups are ordered so XGIOperateCallback is loaded before the two-argument
                // signatures that need it.
                XGPushManager = Class.forName("com.tencent.android.tpush.XGPushManager");
                registerPush = XGPushManager.getDeclaredMethod("registerPush", new Class<?>[]{Context.class});
                XGIOperateCallback = Class.forName("com.tencent.android.tpush.XGIOperateCallback");
                // The "$" form is the binary name Class.forName needs for the nested AccountInfo
                // class.
                accountInfo = Class.forName("com.tencent.android.tpush.XGPushManager$AccountInfo");
                registerPushWithCallback = XGPushManager.getDeclaredMethod("registerPush", new Class<?>[]{Context.class, XGIOperateCallback});
                // Exposed here as appendAccount, but the library method it binds takes a List of
                // accounts plus a callback.
                appendAccount = XGPushManager.getDeclaredMethod("upsertAccounts", new Class<?>[]{Context.class, List.class, XGIOperateCallback});
                setTag = XGPushManager.getDeclaredMethod("setTag", new Class<?>[]{Context.class, String.class});
                XGPushConfig = Class.forName("com.tencent.android.tpush.XGPushConfig");
                getToken = XGPushConfig.getDeclaredMethod("getToken", new Class<?>[]{Context.class});
                setMiPushAppId = XGPushConfig.getDeclaredMethod("setMiPushAppId", new Class<?>[]{Context.class, String.class});
                setMiPushAppKey = XGPushConfig.getDeclaredMethod("setMiPushAppKey", new Class<?>[]{Context.class, String.class});
                setMzPushAppId = XGPushConfig.getDeclaredMethod("setMzPushAppId", new Class<?>[]{Context.class, String.class});
                setMzPushAppKey = XGPushConfig.getDeclaredMethod("setMzPushAppKey", new Class<?>[]{Context.class, String.class});
                enableOtherPush = XGPushConfig.getDeclaredMethod("enableOtherPush", new Class<?>[]{Context.class, boolean.class});
                enableDebug = XGPushConfig.getDeclaredMethod("enableDebug", new Class<?>[]{Context.class, boolean.class});


                LogUtil.i("TPNSHelper  初始化");
                // Reached only if no lookup above threw.
                setInitialized(true);
            }
        } catch (Exception e) {
            LogUtil.e("init 初始化失败：" + e.toString());
        }
    }

    /**
     * 通过反射注册推送接口
     */

    public void registerPush() {
        LogUtil.e(" TPNSHelper 的开启状态 " + AldaNoGameSDK.getInstance().getSdkParams().getBoolean("KEY_PUSH"));
        // Both the parameter flag and a successful init() are required; otherwise registration is
        // silently skipped.
        if (AldaNoGameSDK.getInstance().getSdkParams().getBoolean("KEY_PUSH") && isInitialized()) {

            LogUtil.i("TPNSHelper  注册TPNS");
            //设置厂商ID和密匙
            setMiAppID(AldaNoGameSDK.getInstance().getApplication(), AldaNoGameSDK.getInstance().getMiAppid());
            setMiAppKey(AldaNoGameSDK.getInstance().getApplication(), AldaNoGameSDK.getInstance().getMiAppkey());
            setMZAppID(AldaNoGameSDK.getInstance().getApplication(), AldaNoGameSDK.getInstance().getMeizuAppid());
            setMZAppKey(AldaNoGameSDK.getInstance().getApplication(), AldaNoGameSDK.getInstance().getMeizuAppkey());
            //开启厂商通道
            setEnableOtherPush(AldaNoGameSDK.getInstance().getApplication(), true);
            //影响日志信息，调试时开启，发布时关闭
            setEnableDebug(AldaNoGameSDK.getInstance().getApplication(), false);

            // The success data is cast to String and reported as the push token with a null
            // account.
            registerPushInvoke(AldaNoGameSDK.getInstance().getApplication(), new OperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    LogUtil.d("TPush onSuccess token:" + data);
                    NJStatNetUtils.reportPushTokenOrAccount((String) data,  null);
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    LogUtil.d("TPush onFail token: " + data + ", errCode: " + errCode + ", msg: " + msg);
                }
            });

        }
    }

    /**
     * Builds a dynamic proxy that implements the library's callback interface and passes it to the
     * two-argument registerPush; the class object is passed as the receiver, which Method.invoke
     * ignores for static methods.
     */
    private void registerPushInvoke(final Context context, final OperateCallback callback) {
        try {
            if (null != registerPushWithCallback) {
                OperateCallbackHandler handler = new OperateCallbackHandler(callback);
                Object callbackProxy = Proxy.newProxyInstance(TPNSHelper.class.getClassLoader(),
                        new Class[]{XGIOperateCallback}, handler);
                registerPushWithCallback.invoke(XGPushManager, context, callbackProxy);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
    }


    /**
     * 多账号绑定接口（upsertAccounts），成功后上报Token和账号
     */

    public void appendAccountPush(final int accountType, final String uid) {
        // On success, the current token is read again through getToken and reported together with
        // uid; that token is null if the getToken lookup failed.
        appendAccountInvoke(AldaNoGameSDK.getInstance().getApplication(), accountType, uid, new OperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                LogUtil.d("TPush upsertAccounts  onSuccess, data:" + data + ", flag:" + flag);
                NJStatNetUtils.reportPushTokenOrAccount(TPNSHelper.getInstance().getToken(AldaNoGameSDK.getInstance().getApplication()), uid);

            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                LogUtil.d("TPush upsertAccounts  onFail, data:" + data + ", code:" + errCode + ", msg:" + msg);
            }
        });
    }


    private void appendAccountInvoke(Context context, int accountType, String uid,
                                     OperateCallback callback) {
        try {
            if (null != appendAccount) {
                List<Object> accountInfoList = new ArrayList<Object>();
                // Builds one AccountInfo through its (int, String) constructor and sends it as a
                // single-element list.
                Object account = accountInfo.getConstructor(int.class, String.class).newInstance(accountType, uid);
                accountInfoList.add(account);
                OperateCallbackHandler handler = new OperateCallbackHandler(callback);
                Object callbackProxy = Proxy.newProxyInstance(TPNSHelper.class.getClassLoader(),
                        new Class[]{XGIOperateCallback}, handler);
                appendAccount.invoke(XGPushManager, context, accountInfoList, callbackProxy);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
    }


    /**
     * Does nothing when the setTag lookup failed; errors from the call are logged, not thrown.
     */
    public void setTag(Context context, String tagName) {
        try {
            if (null != setTag) {
                setTag.invoke(XGPushManager, context, tagName);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
    }

    /**
     * Same pattern as the other setters: the call is skipped when the Method is null, and any
     * reflective failure is only logged.
     */
    public void setMiAppID(Context context, String miappid) {
        try {

            if (null != setMiPushAppId) {

                setMiPushAppId.invoke(XGPushManager, context, miappid);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
    }

    public void setMiAppKey(Context context, String miappkey) {
        try {
            if (null != setMiPushAppKey) {

                setMiPushAppKey.invoke(XGPushManager, context, miappkey);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
    }

    public void setMZAppID(Context context, String mzappid) {
        try {
            if (null != setMzPushAppId) {

                setMzPushAppId.invoke(XGPushManager, context, mzappid);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
    }

    public void setMZAppKey(Context context, String mzappkey) {
        try {
            if (null != setMzPushAppKey) {

                setMzPushAppKey.invoke(XGPushManager, context, mzappkey);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
    }

    /**
     * Reflection unboxes the Boolean into the library's boolean parameter; a null value makes
     * invoke throw, and that exception is caught and logged.
     */
    public void setEnableOtherPush(Context context, Boolean enable) {
        try {
            if (null != enableOtherPush) {

                enableOtherPush.invoke(XGPushManager, context, enable);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
    }

    public void setEnableDebug(Context context, Boolean enable) {
        try {
            if (null != enableDebug) {

                enableDebug.invoke(XGPushManager, context, enable);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
    }

    //获取Token
    public String getToken(Context context) {
        try {
            if (null != getToken) {
                return (String) getToken.invoke(XGPushConfig, context);
            }
        } catch (Exception e) {
            Log.w(TPNSHelper.class.getName(), e.toString());
        }
        return null;

    }

}
