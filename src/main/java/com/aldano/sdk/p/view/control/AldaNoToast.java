/*
 * Shows SDK toasts, either plain system toasts or custom-layout ones placed near the top of the
 * screen. Every show path posts its work through AldaNoGameSDK.runOnMainThread, so callers on any
 * thread can use it. The eight showToastShort and showToastLong overloads funnel into two private
 * showToast methods, one for text and one for string resource ids, both built on the SDK's
 * Application. The two custom variants inflate an SDK layout with the activity's inflater, pick an
 * icon, place the toast near the top, show it, and then call hideBottomUIMenu.
 */
package com.aldano.sdk.p.view.control;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.AldaNoDialogUtil;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

public class AldaNoToast {

    /**
     * Takes the Application from the SDK singleton on the calling thread, and only builds and
     * shows the Toast inside the main-thread runnable. Capturing the Application before posting
     * means the toast does not depend on any activity still being alive.
     */
    private static void showToast(final String message, final int duration) {
        final Context context = AldaNoGameSDK.getInstance().getApplication();
        AldaNoGameSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(context, message, duration).show();
            }
        });
    }

    /**
     * Works like the text variant, except Toast.makeText resolves resId as a string resource when
     * the runnable runs.
     */
    private static void showToast(final int resId, final int duration) {
        final Context context = AldaNoGameSDK.getInstance().getApplication();
        AldaNoGameSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(context, resId, duration).show();
            }
        });
    }

    /**
     * Draws message next to an icon chosen by type, using the custom_toast layout. The runnable
     * looks views up by name through AldaNoResourceUtil, so the layout must contain iv_toast and
     * tv_toast_content. Nothing is shown when activity is null or finishing, or on API 17 and up
     * when it is destroyed.
     */
    public static void showToastCustom(final Activity activity, final int type, final String message, final int duration) {
        // Activity.isDestroyed exists only from API 17, so older devices check only null and
        // isFinishing. Both branches test null first, so a null activity short-circuits and
        // nothing is posted.
        if (Build.VERSION.SDK_INT >= 17 ? activity != null && !activity.isDestroyed() && !activity.isFinishing() : activity != null && !activity.isFinishing()) {
            AldaNoGameSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The Toast is created with the Application context, while the view is
                    // inflated with the activity's inflater.
                    final Context context = activity.getApplication();
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View view = inflater.inflate(AldaNoResourceUtil.getLayout(activity, "custom_toast"), null);
                    ImageView imageView = (ImageView) view.findViewById(AldaNoResourceUtil.getId(activity, "iv_toast"));
                    TextView textView = (TextView) view.findViewById(AldaNoResourceUtil.getId(activity, "tv_toast_content"));
                    // Type 1 and every unmapped value share logo_success, while 2 and 3 pick the
                    // bind-phone and change-password icons. For example, type 0 falls to the else
                    // branch and shows logo_success.
                    if (type == 1) {
                        imageView.setImageResource(AldaNoResourceUtil.getDrawable(activity, "logo_success"));
                    } else if (type == 2) {
                        imageView.setImageResource(AldaNoResourceUtil.getDrawable(activity, "bindphone_success"));
                    } else if (type == 3) {
                        imageView.setImageResource(AldaNoResourceUtil.getDrawable(activity, "changepwd_success"));
                    } else {
                        imageView.setImageResource(AldaNoResourceUtil.getDrawable(activity, "logo_success"));
                    }
                    textView.setText(message);
                    Toast toast = new Toast(context);
                    // Anchors the toast at top centre, with the y offset taken from what
                    // CommonUtils.dip2px returns for 15 on this activity.
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, CommonUtils.dip2px(activity, 15));
                    toast.setDuration(duration);
                    toast.setView(view);
                    // setView must run before this line, because getView on a new Toast returns
                    // only the view that was set, and calling it earlier would throw on null.
                    toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    toast.show();
                    AldaNoDialogUtil.hideBottomUIMenu(AldaNoGameSDK.getInstance().getContext());
                }
            });

        }
    }

    /**
     * Shows the signed-in user's nickname with an icon for the login source. The user is read from
     * LocalUserBuffer when the runnable runs, so the buffer must already hold the user by then. It
     * uses the same lifecycle guard, placement and duration handling as showToastCustom.
     */
    public static void showToastCustomLogin(final Activity activity, final String message, final int duration) {
        if (Build.VERSION.SDK_INT >= 17 ? activity != null && !activity.isDestroyed() && !activity.isFinishing() : activity != null && !activity.isFinishing()) {
            AldaNoGameSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    final Context context = activity.getApplication();
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View view = inflater.inflate(AldaNoResourceUtil.getLayout(activity, "custom_toast_login"), null);
                    TextView textView = (TextView) view.findViewById(AldaNoResourceUtil.getId(activity, "nj_toast_account_tv"));
                    ImageView iv_loginType = (ImageView) view.findViewById(AldaNoResourceUtil.getId(activity, "iv_loginType"));
                    AldaNoUserModel userInfo = LocalUserBuffer.getInstance().getUserInfo();
                    textView.setText(userInfo.getNickname());
                    // Source 4 shows logo_phone and replaces the nickname text with its masked
                    // form. Source 2 gives logo_wx, 1 gives logo_qq, and any other value gives
                    // logo_success.
                    if (userInfo.getSource() == 4) {
                        iv_loginType.setImageResource(AldaNoResourceUtil.getDrawable(activity, "logo_phone"));
                        String phone = LocalUserBuffer.getInstance().getUserInfo().getNickname();
                        // Masks the fourth to seventh characters and keeps the first 3 and
                        // everything from index 7 on. For example, 13812345678 becomes
                        // 138****5678.
                        phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
                        textView.setText(phone);
                    } else if (userInfo.getSource() == 2) {
                        iv_loginType.setImageResource(AldaNoResourceUtil.getDrawable(activity, "logo_wx"));
                    } else if (userInfo.getSource() == 1) {
                        iv_loginType.setImageResource(AldaNoResourceUtil.getDrawable(activity, "logo_qq"));
                    } else {
                        iv_loginType.setImageResource(AldaNoResourceUtil.getDrawable(activity, "logo_success"));
                    }
                    Toast toast = new Toast(context);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, CommonUtils.dip2px(activity, 15));
                    toast.setDuration(duration);
                    toast.setView(view);
                    toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    toast.show();
                    AldaNoDialogUtil.hideBottomUIMenu(AldaNoGameSDK.getInstance().getContext());
                }
            });

        }
    }

    /**
     * Each overload here and below only picks LENGTH_SHORT or LENGTH_LONG and the String or
     * resource-id showToast. The toast is built with the SDK's Application whichever context is
     * passed.
     */
    public static void showToastShort(Context context, String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastShort(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastShort(Context context, int msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastShort(int msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(Context context, String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    public static void showToastLong(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    public static void showToastLong(Context context, int msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    public static void showToastLong(int msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }
}
