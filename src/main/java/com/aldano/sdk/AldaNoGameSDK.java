/*
 * Serves as the single entry point the game calls, holding the host callback, the current activity
 * and game config, and a registry of listeners keyed by type. Startup begins in init. It needs
 * privacy consent, given by the game config flag, a stored flag or a dialog. It then loads channel
 * parameters with initAllConfigs and merges the game config in initSDKSelf. Next comes the
 * phone-state permission step, and after that device info collection, the start report and
 * settings loading. User, payment and float-menu calls go to the AldaNoUser and AldaNoPay
 * singletons. Lifecycle calls go to every registered IActivityCallback, and results go to the
 * proxy callback and then to each IAldaNoSDKListener.
 */
package com.aldano.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.aldano.sdk.common.AuthUser;
import com.aldano.sdk.common.IBaseListener;
import com.aldano.sdk.common.NJStatConstant;
import com.aldano.sdk.common.NJUserConfigUtils;
import com.aldano.sdk.common.AldaNoDialogUtil;
import com.aldano.sdk.common.AldaNoGameConfig;
import com.aldano.sdk.common.ProxyCallbackHandler;
import com.aldano.sdk.dialog.PrivacyStatementDialog;
import com.aldano.sdk.fatigue.FatigueSystemControl;
import com.aldano.sdk.http.NJHttpRequestCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.http.NJStatNetUtils;
import com.aldano.sdk.model.NJApiInfo;
import com.aldano.sdk.model.NJShareInfo;
import com.aldano.sdk.model.AldaNoPay;
import com.aldano.sdk.model.AldaNoUser;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.model.UserExtraData;
import com.aldano.sdk.utils.ComponentFactory;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoDeviceInfoHelper;
import com.aldano.sdk.utils.permission.CheckPermissionWithRationaleAdapter;
import com.aldano.sdk.widget.LocalUserBuffer;
import com.aldano.sdk.widget.SDKSettingMgr;
import com.aldano.sdk.widget.TimeMonitor;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * xy游戏SDK核心类
 */
public class AldaNoGameSDK {

    /**
     * Filled on the first getInstance call. Because it is public it can also be read directly, and
     * it is null until that first call.
     */
    public static AldaNoGameSDK instance;

    public static final int TYPE_USER = 1;// 用户信息
    public static final int TYPE_PAY = 2; // 支付信息

    /**
     * Set by init and handed to ProxyCallbackHandler. onResult binds it to the handler again on
     * every result, so it stays null there until init has run.
     */
    private IAldaNoSDKCallBack xySDKListener;

    private Application mApplication;
    private Activity mActivity;
    private AldaNoGameConfig mGameConfig;
    /**
     * Static and null until initAllConfigs runs. The string getters below return "" while it is
     * null, so they must not be relied on before configuration is loaded.
     */
    private static AldaNoSDKParams sdkParams;
    /**
     * Holds the last role data given to reportGameRoleInfoApi. clearUserExtraData resets it, and
     * getUserExtraData returns it.
     */
    private UserExtraData mUserExtraData;
    private JSONObject dataObject = null;

    private AldaNoGameSDK() {

    }

    public static AldaNoGameSDK getInstance() {
        if (instance == null) {
            instance = new AldaNoGameSDK();
            LogUtil.e("AldaNoGameSDK.....init");
        }
        return instance;
    }

    /**
     * Maps a listener interface class to an ArrayList created on demand. The lists allow
     * duplicates, so a listener added twice is notified twice.
     */
    private Map<Class<? extends IBaseListener>, Collection<? extends IBaseListener>> listeners = new HashMap<>();

    /**
     * Bound to the main looper when the object is built, so this field is already set whenever
     * runOnMainThread reads it.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * 添加一个监听器。
     */
    public <T extends IBaseListener> void addListener(Class<T> type, T listener) {
        Collection<T> target = getOrCreateListeners(type);
        target.add(listener);
    }

    public <T extends IBaseListener> void removeListener(Class<T> type, T listener) {
        // Creates an empty list if none exists for the type. ArrayList.remove drops only the first
        // equal entry, so a listener added twice must be removed twice.
        Collection<T> target = getOrCreateListeners(type);
        target.remove(listener);
    }

    /**
     * 获取一个监听器集合。
     */
    private <T extends IBaseListener> Collection<T> getListeners(Class<T> type) {
        // Returns a read-only view of the live list, not a copy. A listener that adds or removes
        // listeners of the same type while being notified changes the list during iteration, and
        // the ArrayList iterator then throws ConcurrentModificationException.
        return Collections.unmodifiableCollection(getOrCreateListeners(type));
    }

    /**
     * The lock covers only the lookup and creation of the list. The add and remove calls on the
     * returned list run after the lock is released.
     */
    public synchronized <T extends IBaseListener> Collection<T> getOrCreateListeners(Class<T> type) {
        Collection<T> target = (Collection<T>) listeners.get(type);
        if (target == null) {
            target = new ArrayList<>();
            listeners.put(type, target);
        }
        return target;
    }

    /**
     * 监听用户注册或登录的情况。
     */
    public void addSDKListener(IAldaNoSDKListener listener) {
        // Listeners registered here are notified by onResult, after the proxy callback has handled
        // the result.
        addListener(IAldaNoSDKListener.class, listener);
    }

    public Application getApplication() {
        return mApplication;
    }

    public void setApplication(Application application) {
        this.mApplication = application;
    }

    public Activity getContext() {
        return mActivity;
    }

    /**
     * This getter and the similar ones that follow each read one fixed key. How a missing key is
     * turned into a string depends on DataFormatUtil.formatString.
     */
    public String getSecKey() {
        if (sdkParams == null) {
            return "";
        }
        return sdkParams.getString("nj_secKey");
    }

    public String getChannelId() {
        if (sdkParams == null) {
            return "";
        }
        return sdkParams.getString("nj_channel_id");
    }

    public String getSubChannel() {
        if (sdkParams == null) {
            return "";
        }
        return sdkParams.getString("nj_subchannel");
    }

    public String getPubkey() {
        if (sdkParams == null) {
            return "";
        }
        return sdkParams.getString("nj_pubkey");
    }

    public String getQQService() {
        if (sdkParams == null) {
            return "";
        }
        return sdkParams.getString("qqservice");
    }

    public AldaNoSDKParams getSdkParams() {
        if (sdkParams == null) {
            // Loads the configuration lazily from the stored Application. If setApplication was
            // never called, initAllConfigs receives a null context.
            getInstance().initAllConfigs(getApplication());
        }
        return sdkParams;
    }

    public String getMiAppid() {
        if (sdkParams == null) {
            return "";
        }
        return sdkParams.getString("nj_xiaomi_appid");
    }

    public String getMiAppkey() {
        if (sdkParams == null) {
            return "";
        }
        return sdkParams.getString("nj_xiaomi_appkey");
    }

    public String getMeizuAppid() {
        if (sdkParams == null) {
            return "";
        }
        return sdkParams.getString("nj_meizu_appid");
    }

    public String getMeizuAppkey() {
        if (sdkParams == null) {
            return "";
        }
        return sdkParams.getString("nj_meizu_appkey");
    }

    /**
     * 初始化所有开发配置
     */
    public void initAllConfigs(Context context) {
        LogUtil.e("AldaNoGameSDK initAllConfigs 初始化游戏模块");
        // The factory is initialised before the channel config is read from it. Each call replaces
        // sdkParams with a newly read config.
        ComponentFactory.getInstance().init(context);
        sdkParams = ComponentFactory.getInstance().getSDKChannelConfigData(context);
        // Logs only the key names. Like the line above, it dereferences sdkParams without a null
        // check.
        LogUtil.e("AldaNoGameSDK initAllConfigs 初始化游戏模块 params " + sdkParams.getMapParams().keySet());
    }

    /**
     * init
     */
    public void init(final Activity activity, final AldaNoGameConfig gameConfig, final IAldaNoSDKCallBack xySDKListener) {
        // The callback is checked before any state changes, so a null callback leaves the SDK
        // untouched.
        if (xySDKListener == null) {
            throw new NullPointerException("The IAldaNoSDKCallBack can not be null!");
        }
        this.xySDKListener = xySDKListener;
        ProxyCallbackHandler.getInstance().setTargetCallBack(this.xySDKListener);

        // With a null config only the callback is stored. Parameters, the activity and the
        // permission flow are all skipped.
        if (null == gameConfig) {
            return;
        }

        // Three ways lead to the same initialisation: the game says consent is handled, an earlier
        // dialog acceptance was stored, or the user accepts the dialog shown now.
        if (gameConfig.isCpSurePrivate()) {
            getInstance().initAllConfigs(getApplication());
            initSDKSelf(activity, gameConfig);
        } else {
            if (LocalUserBuffer.getInstance().getSurePrivate()) {
                getInstance().initAllConfigs(getApplication());
                initSDKSelf(activity, gameConfig);
            } else {
                PrivacyStatementDialog privacyStatementDialog = new PrivacyStatementDialog();
                privacyStatementDialog.show(activity, new PrivacyStatementDialog.IButtonClick() {
                    @Override
                    public void onPositive(Dialog dialog) {
                        // Storing acceptance first lets later launches take the stored-flag branch
                        // and skip the dialog.
                        LocalUserBuffer.getInstance().setSurePrivate(true);
                        SoulPermission.getInstance();
                        SoulPermission.init(getApplication());
                        getInstance().initAllConfigs(getApplication());
                        initSDKSelf(activity, gameConfig);
                    }

                    @Override
                    public void onNegative(Dialog dialog) {
                        // Declining the privacy statement ends the process immediately.
                        System.exit(0);
                    }
                });
            }
        }
    }

    private void initSDKSelf(Activity activity, AldaNoGameConfig gameConfig) {
        if (gameConfig == null) {
            LogUtil.e("AldaNoGameConfig is null....");
            return;
        }
        // The activity stored here is later used by getContext, the float menu, the settings load
        // and the notification dialog.
        this.mActivity = activity;
        this.mGameConfig = gameConfig;
        // addParams uses put, which keeps existing keys. Channel config values therefore win over
        // game config values with the same key.
        sdkParams.addParams(gameConfig);
        checkAndRequestPermission_READ_PHONE_STATE();
    }

    /**
     * 需要同步 优先获取权限
     */
    private void checkAndRequestPermission_READ_PHONE_STATE() {
        // The flag is stored once any permission outcome has occurred. Later calls skip the
        // request and go straight to the follow-up steps.
        if (LocalUserBuffer.getInstance().getPermissionAction()) {
            checkSelfPermissionTodo();
            return;
        }
        // Both grant and denial continue to checkSelfPermissionTodo, so refusing the permission
        // does not block startup. The rationale's Runnable does nothing.
        SoulPermission.getInstance().checkAndRequestPermission("android.permission.READ_PHONE_STATE", new CheckPermissionWithRationaleAdapter("应用需要电话权限获取设备标识，以正常进入游戏", new Runnable() {
            @Override
            public void run() {
            }
        }) {
            @Override
            public void onPermissionOk(Permission permission) {
                checkSelfPermissionTodo();
            }

            @Override
            public void onPermissionDenied(Permission permission) {
                super.onPermissionDenied(permission);
                checkSelfPermissionTodo();
            }
        });
    }

    public void checkSelfPermissionTodo() {
        // The flag is set first, so even a direct call to this public method prevents the
        // permission prompt on later starts. The steps below run in order on the calling thread,
        // and the settings load uses the activity set by initSDKSelf.
        LocalUserBuffer.getInstance().setPermissionAction(true);
        // 收集设备信息
        AldaNoDeviceInfoHelper.getInstance().initDeviceInfo();
        // 上报 api 启动游戏
        NJStatNetUtils.statAPIStartApp();
        // 读取sdk属性设置
        SDKSettingMgr.getInstance().initSDKSetting(mActivity);
    }

    /**
     * login
     *
     * @param isSwitchAccount
     */
    public void login(boolean isSwitchAccount) {
        LogUtil.i("login");
        AldaNoUser.getInstance().login(isSwitchAccount);
    }

    /**
     * logout
     */
    public void logout() {
        LogUtil.i("logout");
        AldaNoUser.getInstance().logout();
    }

    public void showAccountCenter() {
        LogUtil.i("showAccountCenter");
        // The call does nothing when the user module reports no account center.
        if (AldaNoUser.getInstance().hasAccountCenter()) {
            AldaNoUser.getInstance().showAccountCenter();
        }
    }

    public boolean hasAccountCenter() {
        LogUtil.i("hasAccountCenter");
        return AldaNoUser.getInstance().hasAccountCenter();
    }

    public boolean getMainActivityVisible() {
        return AldaNoUser.getInstance().getMainActivityVisible();
    }

    public void exit() {
        LogUtil.i("exit");
        AldaNoUser.getInstance().exit();
    }

    /**
     * 显示浮标
     */
    public void showFloatMenu() {
        // getContext() is null until initSDKSelf has run, so this call requires a completed init.
        // The menu is then shown on the activity's UI thread.
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AldaNoUser.getInstance().showFloatMenu();
            }
        });
    }

    public void showFloatMenu(final int x, final int y) {
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AldaNoUser.getInstance().showFloatMenu(x, y);
            }
        });
    }

    /**
     * 隐藏 浮标
     */
    public void hideFloatMenu() {
        // Unlike showFloatMenu, this runs on the caller's thread.
        AldaNoUser.getInstance().hideFloatMenu();
    }

    /**
     * 加载webview
     *
     * @param url
     */
    public void loadingWebView(String url) {
        LogUtil.i("打开webview页面加载H5页面内容  h5_url：" + url);
        AldaNoUser.getInstance().loadingWebView(url);
    }

    /**
     * 分享
     *
     * @param shareInfo
     */
    public void shareForType(NJShareInfo shareInfo) {
        AldaNoUser.getInstance().shareForType(shareInfo);
    }

    /**
     * 清除游戏角色数据
     */
    public void clearUserExtraData() {
        mUserExtraData = null;
    }

    /**
     * pay 支付接口
     *
     * @param payParams
     */
    public void pay(final PayParams payParams) {
        // The return value of getAndr is discarded, and a null payParams fails here. Payment
        // proceeds only when FatigueSystemControl.fatiguePay returns true.
        payParams.getAndr();
        LogUtil.i("支付数据 = " + payParams.toString());
        if (FatigueSystemControl.getInstance().fatiguePay(payParams)) {
            AldaNoPay.getInstance().pay(payParams);
        }
    }

    /**
     * Activity lifecycle methods and others
     */
    public void onPause() {
        LogUtil.i("onPause");
        // Each lifecycle method below forwards to every registered IActivityCallback in the order
        // they were added.
        for (IActivityCallback activityCallback : getListeners(IActivityCallback.class)) {
            activityCallback.onPause();
        }
    }

    public void onResume() {
        LogUtil.i("onResume");
        for (IActivityCallback activityCallback : getListeners(IActivityCallback.class)) {
            activityCallback.onResume();
        }
    }

    public void onCreate() {
        LogUtil.i("onCreate");
        for (IActivityCallback activityCallback : getListeners(IActivityCallback.class)) {
            LogUtil.i("onCreate  activityCallback = " + activityCallback.toString());
            activityCallback.onCreate();
        }
    }

    public void onStart() {
        LogUtil.i("onStart");
        for (IActivityCallback activityCallback : getListeners(IActivityCallback.class)) {
            LogUtil.i("onStart  activityCallback = " + activityCallback.toString());
            activityCallback.onStart();
        }
    }

    public void onStop() {
        LogUtil.i("onStop");
        for (IActivityCallback activityCallback : getListeners(IActivityCallback.class)) {
            activityCallback.onStop();
        }
    }

    public void onRestart() {
        LogUtil.i("onRestart");
        for (IActivityCallback activityCallback : getListeners(IActivityCallback.class)) {
            activityCallback.onRestart();
        }
    }

    public void onDestroy() {
        LogUtil.i("onDestroy");
        for (IActivityCallback activityCallback : getListeners(IActivityCallback.class)) {
            activityCallback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        LogUtil.i("onNewIntent");
        for (IActivityCallback activityCallback : getListeners(IActivityCallback.class)) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("onActivityResult");
        for (IActivityCallback activityCallback : getListeners(IActivityCallback.class)) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 仅官方提供使用
     */
    public void onResult(int code, String msg) {
        LogUtil.i("AldaNoSDK Action Result:" + "code:" + code + ";" + "msg:" + msg);
        // 马上回调给接口调用
        ProxyCallbackHandler.getInstance().setTargetCallBack(xySDKListener).handleMessage(code,msg);
        for (IAldaNoSDKListener listener : getListeners(IAldaNoSDKListener.class)) {
            listener.onResult(code, msg);
        }
    }

    /**
     * 接口直连 查询实名信息状态
     */
    public void queryAuthID(AuthUser.IAuthQueryListener listener) {
        // When the user module lacks the capability, nothing happens and the listener is never
        // called. The same holds for queryAuthPhone and userAuth.
        if (AldaNoUser.getInstance().hasQueryUserAuthStatus()) {
            AldaNoUser.getInstance().queryUserAuthStatus(AuthUser.Query.QUERY_TYPE_ID, listener);
        }
    }

    /**
     * 接口直连 实名 绑定电话号码
     */
    public void queryAuthPhone(AuthUser.IAuthQueryListener listener) {
        if (AldaNoUser.getInstance().hasQueryUserAuthStatus()) {
            AldaNoUser.getInstance().queryUserAuthStatus(AuthUser.Query.QUERY_TYPE_PHONE, listener);
        }
    }

    /**
     * 接口直连 实名认证
     */
    public void userAuth(int authType, AuthUser.IAuthBindListener listener) {
        if (AldaNoUser.getInstance().hasUserAuth()) {
            AldaNoUser.getInstance().userAuth(authType, listener);
        }
    }

    /**
     * 接口直连 防沉迷
     */
    public void queryAntiAddiction() {
        // Always passes false to the user module's anti-addiction query.
        AldaNoUser.getInstance().queryAntiAddiction(false);
    }

    /**
     * 显示活动
     */
    public void ShowActive() {
        LogUtil.e("ShowActive");
        NJUserConfigUtils.getInstance().gotoShowActive();
    }

    /**
     * 显示公告
     */
    public void ShowNotice() {
        LogUtil.e("ShowNotice");
        NJUserConfigUtils.getInstance().gotoShowNotice();
    }

    public void QrCodeLogin(Activity activity) {
    }

    private void CancelTheLogin(String url, String uuid) {
        // Sends the action with the given unique id as form parameters.
        Map<String, String> params = new HashMap<>();
        params.put("action", "CancelLogin");
        params.put("unique", uuid);
        NJHttpUtil.getInstance().httpPost(url, params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String s) {
                // An empty body or the literal text "null" is treated as no result, and no toast
                // is shown.
                if (TextUtils.isEmpty(s) || TextUtils.equals(s, "null")) {
                    return;
                }
                Toast.makeText(AldaNoGameSDK.this.getContext(), "登录成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFail(int i, String s) {

            }
        }.callbackOnUI(getInstance().getContext()));
    }

    private void Login(String url, String uuid) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "ConfirmLogin");
        params.put("unique", uuid);
        // Does the same as CancelTheLogin but sends a different action value.
        NJHttpUtil.getInstance().httpPost(url, params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s) || TextUtils.equals(s, "null")) {
                    return;
                }
                Toast.makeText(AldaNoGameSDK.this.getContext(), "取消登录", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFail(int i, String s) {

            }
        }.callbackOnUI(getInstance().getContext()));
    }

    /**
     * 实时上报游戏角色信息
     */
    public void reportGameRoleInfoApi(UserExtraData extraData) {
        // The field is stored before the null check, so passing null also clears earlier role
        // data.
        mUserExtraData = extraData;
        if (mUserExtraData != null) {
            LogUtil.i("用户数据上报：" + mUserExtraData.toString());
            // Statistics are sent only when a data type is present. For example, type "1" also
            // starts the online-time ping task, while type "2" sends statistics only.
            if (mUserExtraData != null && !TextUtils.isEmpty(mUserExtraData.getDataType())) {
                NJStatNetUtils.statGameData(NJStatConstant.ACT_GAMEDATA_UPDATE, mUserExtraData);
                // 数据类型为 "1" 时启动在线时长定时
                if (TextUtils.equals(mUserExtraData.getDataType(), "1")) {
                    TimeMonitor.getInstance().startPingOnlineTimeTask();
                }
            }
            // Submitted for any non-null data, including data with an empty type that skipped the
            // statistics report.
            AldaNoUser.getInstance().submitExtraData(null, mUserExtraData);
        }
    }

    /**
     * 实时上报游戏内置接口信息
     */
    public void reportApiInfoApi(NJApiInfo apiInfo) {
        if (apiInfo != null) {
            LogUtil.i("用户数据上报：" + apiInfo.toString());
        }
        // The API call is reported only when an action name is present, and the last argument is
        // always null.
        if (apiInfo != null && !TextUtils.isEmpty(apiInfo.getApiAct())) {
            NJStatNetUtils.statGameApi(apiInfo.getApiAct(), apiInfo.getApiStatus(), apiInfo.getApiResult(), null);
        }
    }


    public void runOnMainThread(Runnable runnable) {
        // Because the handler is set when the object is built, this always posts to the main
        // looper. The activity fallback runs only if the handler is null.
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (mActivity != null) {
            mActivity.runOnUiThread(runnable);
        }
    }

    /**
     * 仅仅官方统计使用
     *
     * @return
     */
    public UserExtraData getUserExtraData() {
        return mUserExtraData;
    }

    public void requestNotification() {
        // Requires an activity set by init, and does nothing without one. The dialog appears only
        // when notifications are disabled.
        Context context = getInstance().getContext();
        if (context == null) {
            return;
        }
        boolean isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (!isEnabled) {
            AlertDialog dialog = AldaNoDialogUtil.showAlertDialog(context, "通知权限未开启", "开启推送可接收游戏中的重要信息，前往开启推送",
                    "前往设置", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent intent = new Intent();
                                // The extras cover both the standard notification-settings keys
                                // and the "app_package"/"app_uid" pair used by older platform
                                // versions.
                                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                                intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
                                intent.putExtra("app_package", context.getPackageName());
                                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                // Any failure to open notification settings, such as no activity
                                // handling the action, falls back to the app's details page.
                                e.printStackTrace();
                                // 出现异常则跳转到应用设置界面
                                Intent intent = new Intent();

                                //下面这种方案是直接跳转到当前应用的设置界面。
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                intent.setData(uri);
                                context.startActivity(intent);
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
            // showAlertDialog may return null, in which case nothing is shown.
            if (dialog != null) {
                dialog.show();
            }
        }
    }
}
