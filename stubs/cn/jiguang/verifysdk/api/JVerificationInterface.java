// Stand-in for the JiGuang verification SDK's JVerificationInterface (carrier one-key sign-in).
// No carrier service is reached and no sign-in page is shown. Settings, read at each call so a
// test can change them:
//   -Djverify.enable=true|false  whether this device can sign in with its SIM (default false:
//                                this machine has no SIM)
//   -Djverify.phone=<number>     the number the token names (default 13800000000)
// Answers, always posted to the main looper:
//   init                 8000
//   checkVerifyEnable    the jverify.enable setting
//   preLogin             7000 when enabled, else 7001
//   loginAuth            6000 with token "stand-in:<phone>" and operator "CM" when enabled,
//                        else 6001; the page counts as open until dismissed (or at once with
//                        autoFinish)
//   dismissLoginAuthActivity  sends cmd 1 (page closed) to the open page's AuthPageEventListener,
//                        then answers its callback with 0
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JVerificationInterface {

    private static final String TAG = "JVerification";

    private static final String KEY_ENABLE = "jverify.enable";

    private static final String KEY_PHONE = "jverify.phone";

    private static final String DEFAULT_PHONE = "13800000000";

    private static final String OPERATOR = "CM";


    /**
     * The page event listener of the sign-in page that is open, or null.
     */
    private static AuthPageEventListener openPage;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static boolean isEnabled() {
        return Boolean.parseBoolean(System.getProperty(KEY_ENABLE, "false"));
    }

    /**
     * Does nothing here; the real SDK turns its debug logging on or off.
     */
    public static void setDebugMode(boolean debug) {
    }

    /**
     * The timeout is ignored and init never fails here, unlike the real SDK.
     */
    public static void init(Context context, int timeout, final RequestCallback<String> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(8000, "init success");
            }
        });
    }

    public static boolean checkVerifyEnable(Context context) {
        return isEnabled();
    }

    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        final boolean enabled = isEnabled();
        post(new Runnable() {
            @Override
            public void run() {
                if (enabled) {
                    listener.onResult(7000, "stand-in: prelogin ok");
                } else {
                    listener.onResult(7001, "stand-in: no SIM");
                }
            }
        });
    }

    /**
     * There is nothing to clear here; the real SDK drops its cached pre-login result, so the next
     * preLogin fetches anew.
     */
    public static void clearPreLoginCache() {
    }

    /**
     * Both configs are dropped here; the real SDK applies them to the look of its sign-in page.
     */
    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
    }

    public static void loginAuth(Context context, final boolean autoFinish, final VerifyListener listener,
                                 final AuthPageEventListener pageListener) {
        final boolean enabled = isEnabled();
        final String phone = System.getProperty(KEY_PHONE, DEFAULT_PHONE);
        post(new Runnable() {
            @Override
            public void run() {
                if (!enabled) {
                    listener.onResult(6001, "stand-in: no SIM", null);
                    return;
                }
                openPage = pageListener;
                Log.i(TAG, "loginAuth answers for " + phone);
                listener.onResult(6000, "stand-in:" + phone, OPERATOR);
                if (autoFinish) {
                    closePage();
                }
            }
        });
    }

    public static void dismissLoginAuthActivity(boolean simultaneously, final RequestCallback<String> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                closePage();
                callback.onResult(0, "dismiss");
            }
        });
    }

    private static void closePage() {
        AuthPageEventListener page = openPage;
        openPage = null;
        if (page != null) {
            page.onEvent(1, "login activity closed");
        }
    }
}
