// Stand-in for the QQ SDK's Tencent class (QQ sign-in and share). No QQ app is reached and no page
// is shown; answers are posted to the main looper:
//   login           onComplete with a JSONObject {"openid", "access_token", "expires_in"}; the
//                   openid and token are stable per app id (32 upper-case hex characters each),
//                   expires_in is "7776000"
//   shareToQQ, publishToQzone   onComplete with a non-empty JSONObject {"stand_in":"shared"}
//   onActivityResultData, handleResultData   nothing (no QQ activity is ever started)
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Tencent {

    private static final String EXPIRES_IN = "7776000";

    private final String appId;

    private String accessToken;

    private String expiresIn;

    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject values = new JSONObject();
        try {
            values.put("openid", stableId("openid:" + appId));
            values.put("access_token", stableId("access_token:" + appId));
            values.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /**
     * Kept but never read here, whereas the QQ SDK uses the token and openid it is given for its
     * later API calls.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Empty here; the QQ SDK reads the login or share result from this intent and answers the
     * listener.
     */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerShared(listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerShared(listener);
    }

    private static void answerShared(final IUiListener listener) {
        final JSONObject values = new JSONObject();
        try {
            values.put("stand_in", "shared");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    private static String stableId(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
