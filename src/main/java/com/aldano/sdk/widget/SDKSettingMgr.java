/*
 * Starts SDK initialization. It runs user and payment module setup on the UI thread, then fetches
 * the SDK configuration over the network and retries through a Handler. A failed request schedules
 * message 100, which sends the request again while retryCount is below maxRetryCount; otherwise it
 * reports CODE_INIT_FAIL to the game and shows a prompt whose confirm button finishes the
 * activity. A successful request resets the count and schedules message 101 to report app
 * activation. The handler relies on njHttpCallback, which initSDKSetting sets before the first
 * request.
 */
package com.aldano.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.aldano.sdk.AldaNoCode;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.NJStatConstant;
import com.aldano.sdk.common.AldaNoDialogUtil;
import com.aldano.sdk.http.NJHttpCallback;
import com.aldano.sdk.http.NJStatNetUtils;
import com.aldano.sdk.model.AldaNoPay;
import com.aldano.sdk.model.AldaNoUser;
import com.aldano.sdk.update.SDKConfigManager;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;

public class SDKSettingMgr {

    private static SDKSettingMgr _INSTANCE;


    private int maxRetryCount = 3;//最大重试次数

    private int retryCount = 0;//当前重试次数


    /**
     * The no-argument Handler binds to the Looper of the thread that first builds the singleton,
     * so getInstance has to be called first on a thread that has one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {//重试 sdk 初始化 网络请求
                // Retry messages are ignored until initSDKSetting has set the callback.
                if (njHttpCallback != null) {
                    if (retryCount < maxRetryCount) {//判断重试次数
                        LogUtil.i("        retryCount  = " + retryCount);
                        // The count is raised before the request is issued, so the next fail delay
                        // is based on the new value even when the request fails at once.
                        retryCount++;
                        SDKConfigManager.getInstance().getSDKConfig(njHttpCallback);
                    } else {
                        //通知游戏初始化失败
                        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_INIT_FAIL, "初始化失败，请重新启动手机");
                        // This point is reached once per exhausted run; a later initSDKSetting
                        // call starts counting from zero again.
                        showDialog("获取初始化配置失败，请检查网络状态是否正常并重新启动游戏");
                    }
                }
            } else if (msg.what == 101) {
                NJStatNetUtils.appActive();
            }

        }
    };

    public static synchronized SDKSettingMgr getInstance() {
        if (_INSTANCE == null) {// 第一次检查
            synchronized (Object.class) {
                if (_INSTANCE == null) {
                    _INSTANCE = new SDKSettingMgr();
                }
            }
        }

        return _INSTANCE;
    }

    /**
     * 初始化SDK配置
     */
    public void initSDKSetting(Activity activity) {
        LogUtil.i("SDKSettingMgr initSDKSetting start ");
        //先执行逻辑
        continueSDKLogic(activity);
        //后做网络请求
        njHttpCallback = new NJHttpCallback() {
            @Override
            public void fail(int code, String msg) {
                NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_INIT, code, msg);
                // The waits grow with the attempts made: failures give delays of 0, 2000, 4000 and
                // 6000 ms, after which retryCount is 3 and the handler gives up, so at most four
                // requests are sent.
                mHandler.sendEmptyMessageDelayed(100, retryCount * 2000);//让网络请求重试
            }

            @Override
            public void success(int code, String data) {
                // Resetting here means a later failure starts again from the zero-delay retry.
                retryCount = 0;
                NJStatNetUtils.statSDKAPi(NJStatConstant.ACT_SDKAPI_INIT, code, data);
                // Activation is reported 1.5 s after the configuration arrives.
                mHandler.sendEmptyMessageDelayed(101,1500);
            }
        };
        // Reset so that a repeated initSDKSetting call gets the full three retries.
        retryCount = 0;
        SDKConfigManager.getInstance().getSDKConfig(njHttpCallback);
    }

    /**
     * Read by the handler on each retry and replaced on every initSDKSetting call.
     */
    NJHttpCallback njHttpCallback;

    private void continueSDKLogic(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("continueSDKLogic   加载SDK用户支付模块");
                AldaNoUser.getInstance().init();//初始化user
                AldaNoPay.getInstance().init();//初始化pay
            }
        });
    }

    public void showDialog(String message) {
        // Nothing is shown when there is no current activity.
        if (AldaNoGameSDK.getInstance().getContext() == null) {
            return;
        }
        AldaNoGameSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An activity that is already finishing can no longer host the dialog, so it is
                // skipped.
                if (AldaNoGameSDK.getInstance().getContext().isFinishing()) {
                    return;
                }
                // The layout and view ids are looked up by name at run time, so resources with
                // these names must exist.
                int layout = AldaNoResourceUtil.getLayout(AldaNoGameSDK.getInstance().getApplication(), "nj_dialog_prompt_view");

                final Dialog dialog = AldaNoDialogUtil.getCustomDialog(AldaNoGameSDK.getInstance().getContext(), layout);
                ((TextView) dialog.findViewById(AldaNoResourceUtil.getId(AldaNoGameSDK.getInstance().getApplication(), "tv_dialogcontent"))).setText(message);
                dialog.findViewById(AldaNoResourceUtil.getId(AldaNoGameSDK.getInstance().getApplication(), "nj_btn_confirm")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Confirming closes the game activity as well as the dialog.
                        AldaNoGameSDK.getInstance().getContext().finish();
                    }
                });
                dialog.show();

            }
        });
    }
}
