/*
 * Turns the game's SDK calls into actions. It checks the cached login state in LocalUserBuffer,
 * opens SDK pages, calls the network, reporting and sharing helpers, and sends outcomes back to
 * the game through AldaNoGameSDK.onResult with an AldaNoCode. initSDK is the first step: it tells
 * the game init succeeded and starts the verification, reporting and TPNSHelper push helpers. One
 * lazily created instance holds the exit dialog, the WeChat and QQ API objects, the
 * page-visibility flag and the last auth-bind listener, so every caller shares that state.
 */
package com.aldano.sdk.p;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aldano.sdk.AldaNoCode;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.AuthUser;
import com.aldano.sdk.common.AldaNoDialogUtil;
import com.aldano.sdk.fatigue.FatigueSystemControl;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.model.NJApiInfo;
import com.aldano.sdk.model.NJShareInfo;
import com.aldano.sdk.model.NJSharePattern;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.model.SDKSetting;
import com.aldano.sdk.model.UserExtraData;
import com.aldano.sdk.p.common.AldaNoPhoneHelper;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.control.NJGameReportSDKControl;
import com.aldano.sdk.p.view.control.NJLoginNetUtils;
import com.aldano.sdk.p.view.control.NJNetCallBackToUI;
import com.aldano.sdk.p.view.control.NJPayNetUtils;
import com.aldano.sdk.p.view.control.NJShareUtils;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.p.view.widget.FloatPresentImpl;
import com.aldano.sdk.p.view.widget.IViewMenuItem;
import com.aldano.sdk.update.SDKConfigManager;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;
import com.aldano.sdk.widget.TimeMonitor;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single entry point the game side uses for login, pay, exit, share and the float menu; most
 * screens open AldaNoMainActivity with an "action" extra that selects the page.
 */
public class DefaultSDKHandler {
    /**
     * Created on the first getInstance call and never reset by this class, so every field below is
     * shared by all callers for as long as the static lives.
     */
    private static DefaultSDKHandler instance = null;

    /**
     * Lazily creates the instance. Only on that first call does it also start the OAID SDK with
     * AldaNoGameSDK's application; later calls just return the same object.
     */
    public static DefaultSDKHandler getInstance() {
        if (null == instance) {
            LogUtil.i("DefaultSDKHandler   初始化");
            instance = new DefaultSDKHandler();
            //oaid获取可提前
            NJGameReportSDKControl.initOaidSdk(AldaNoGameSDK.getInstance().getApplication());
        }
        return instance;
    }

    /**
     * 微信授权
     */
    private IWXAPI iwxapi;

    /**
     * QQ授权
     */
    private Tencent mTencent;

    //退出游戏的弹窗提示layout
    private Dialog mExitDialog;

    /**
     * 显示确认退出SDK的界面
     */
    private void showExitDialog(final boolean isSdkGotoExitGame) {
        // All dialog work is posted to the UI thread because Android views must be built and shown
        // there. When the current activity is finishing, nothing is shown, so no dialog attaches
        // to a closing window.
        AldaNoGameSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AldaNoGameSDK.getInstance().getContext().isFinishing()) return;
                // The dialog is built once and then reused, so its click handlers and its
                // cancelable flag are fixed by the first call's isSdkGotoExitGame. exit passes
                // false, which makes it ignore back presses and outside touches, leaving only the
                // two buttons.
                if (mExitDialog == null) {
                    mExitDialog = AldaNoDialogUtil.getCustomDialog(AldaNoGameSDK.getInstance().getContext(), AldaNoResourceUtil.getLayout(AldaNoGameSDK.getInstance().getApplication(), "nj_dialog_exit_view"));
                    //设置取消确认
                    mExitDialog.findViewById(AldaNoResourceUtil.getId(AldaNoGameSDK.getInstance().getApplication(), "nj_btn_cancel")).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel goes through hideExitDialog, so
                            // AldaNoDialogUtil.hideBottomUIMenu also runs after dismissal; the
                            // confirm path dismisses directly and skips that step.
                            hideExitDialog();
                        }
                    });
                    // The exit text resource is rendered through Html.fromHtml, so it may contain
                    // simple HTML markup such as line breaks or bold text.
                    String njExitGameStr = AldaNoGameSDK.getInstance().getApplication().getResources().getString(AldaNoResourceUtil.getString(AldaNoGameSDK.getInstance().getApplication(), "nj_exit_game_str"));
                    ((TextView) mExitDialog.findViewById(AldaNoResourceUtil.getId(AldaNoGameSDK.getInstance().getApplication(), "nj_exit_game_content_tv"))).setText(Html.fromHtml(njExitGameStr));

                    //退出游戏确认
                    mExitDialog.findViewById(AldaNoResourceUtil.getId(AldaNoGameSDK.getInstance().getApplication(), "nj_btn_confirm")).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirm hides the floating menu and closes the dialog first, and
                            // only then sends CODE_EXIT to the game; cancel sends nothing at all.
                            hideFloatMenu();
                            mExitDialog.dismiss();
                            AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_EXIT, "exit!");
                        }
                    });
                    mExitDialog.setCancelable(isSdkGotoExitGame);
                }
                mExitDialog.show();
            }
        });
    }

    /**
     * 隐藏退出游戏的弹出层
     */
    public void hideExitDialog() {
        // Does nothing when no dialog was ever built or it is already hidden, so repeated calls
        // are harmless.
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
            AldaNoDialogUtil.hideBottomUIMenu(AldaNoGameSDK.getInstance().getContext());
        }
    }


    /**
     * 初始化SDK
     */
    public void initSDK() {
        LogUtil.e("DefaultSDKHandler  init ************* ");
        //初始化后，给游戏端的回调
        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_INIT_SUCCESS, "init success!");

        //预初始化 JG SDK
        AldaNoPhoneHelper.getInstance().initJVerificationSDK(AldaNoGameSDK.getInstance().getApplication());
        //游戏上报SDK 初始化
        NJGameReportSDKControl.gameReportSDKInit(AldaNoGameSDK.getInstance().getApplication());
        //tpns初始化
        TPNSHelper.getInstance();
        TPNSHelper.init();
        // 开屏激活数据上传接口 只进行注册动作要延迟 3 秒
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //信鸽注册
                TPNSHelper.getInstance().registerPush();
                //游戏上报-注册上传
                NJGameReportSDKControl.gameReportActive();
            }
        }, 3000);
    }


    /**
     * Creates the WeChat API object on first use from the NJ_WXAPPID SDK parameter and registers
     * the app once. Later calls return the same object, so a changed parameter is not picked up.
     */
    public IWXAPI getWxApi() {
        if (iwxapi == null) {
            String wxappID = AldaNoGameSDK.getInstance().getSdkParams().getString("NJ_WXAPPID");
            //通过WXAPIFactory工厂，获取IWXAPI的实例
            LogUtil.d(" 微信的APPID = " + wxappID);
            iwxapi = WXAPIFactory.createWXAPI(AldaNoGameSDK.getInstance().getApplication(), wxappID, true);
            //将该app注册到微信
            iwxapi.registerApp(wxappID);
        }
        return iwxapi;
    }

    /**
     * Same lazy pattern for QQ: the Tencent instance is made once from NJ_QQAPPID with the
     * application context and then reused.
     */
    public Tencent getQQTencent() {
        if (mTencent == null) {
            String qqappID = AldaNoGameSDK.getInstance().getSdkParams().getString("NJ_QQAPPID");
            LogUtil.d(" QQ 的APPID = " + qqappID);
            //QQ登录
            mTencent = Tencent.createInstance(qqappID, AldaNoGameSDK.getInstance().getApplication());
        }
        return mTencent;
    }

    public boolean isWXAppInstalled() {
        // Goes through getWxApi, so the first install check also creates and registers the WeChat
        // API object.
        return DefaultSDKHandler.getInstance().getWxApi().isWXAppInstalled();
    }


    /**
     * 登录
     */
    public void login(boolean isClosable) {
        // Unlike the other pages opened here, this intent carries only isClosable and no action
        // extra. Nothing is sent to the game from this method.
        LogUtil.e("DefaultSDKHandler  login   ********* ");
        Intent intent = new Intent();
        intent.setClass(AldaNoGameSDK.getInstance().getContext(), AldaNoMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isClosable", isClosable);
        intent.putExtras(bundle);
        invokeActivity(AldaNoGameSDK.getInstance().getContext(), intent);
    }

    /**
     * 注销
     */
    public void logout() {
        // Local state is reset before the game is told CODE_LOGINOUT. When the callback arrives,
        // checkLogin is already false, so pay and showFloatMenu refuse to act until a new login
        // sets the flag again.
        LogUtil.e("DefaultSDKHandler  logout   ********* ");
        //设置为未登陆状态
        LocalUserBuffer.getInstance().setLoginStatus(false);
        LocalUserBuffer.getInstance().setAutoLogin(false);
        //停止时长监听
        TimeMonitor.getInstance().stopPingOnlineTimeTask();
        //防沉迷
        FatigueSystemControl.getInstance().logout();
        //注销成功
        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_LOGINOUT, "logout success!");
    }

    /**
     * Shared launch point that hands the intent to startActivity unchanged; the float-menu and
     * userAuth paths call startActivity directly instead.
     */
    public void invokeActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * When true, pay settles the order through NJPayNetUtils.payDebugOrder instead of opening the
     * payment page. Only pay reads it; gotoPay always opens the page. It is public and static, so
     * any code can switch it.
     */
    public static boolean PAYDEBUG = false;

    /**
     * 计费
     */
    public void pay(final PayParams params) {
        LogUtil.e("DefaultSDKHandler   pay ********* " + params.toString());
        // Checks run in this order: login, then order status, then the global settings, then the
        // fcm gate. Each failure goes to the game as CODE_PAY_FAIL with a JSON body built by
        // CommonUtils.payResultJson from the order number and a message.
        if (!checkLogin()) {
            LogUtil.e("检测未登录,禁止调起支付");
            AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_FAIL, CommonUtils.payResultJson(params.getOrder_no(),
                    "明日世界官方渠道 检测未登录,禁止调起支付"));
            return;
        }
        // Only status 200 proceeds. Any other value, for example 500, is reported as an order
        // failure with that status appended to the message.
        if (params.getStatus() == 200) {
            SDKSetting sdkSetting = SDKConfigManager.getInstance().getGlobalSDKSetting();
            if (sdkSetting == null) {
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_FAIL, CommonUtils.payResultJson(params.getOrder_no(),
                        "明日世界官方渠道 SDK配置信息丢失"));
                return;
            }
            // When open_fcm is 1 and the cached user's fcm is -1, the page opens with action 3
            // instead of 8, carrying the same PayParams. When open_fcm is 0, or fcm is anything
            // other than -1, the flow goes straight to the payment branch.
            if (sdkSetting.getOpen_fcm() == 1 && LocalUserBuffer.getInstance().getUserInfo().getFcm() == -1) {
                //开启防沉迷，可以支付时跳转实名认证页面
                Intent intent = new Intent();
                intent.setClass(AldaNoGameSDK.getInstance().getContext(), AldaNoMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PayParams", params);
                bundle.putInt("action", 3);
                intent.putExtras(bundle);
                invokeActivity(AldaNoGameSDK.getInstance().getContext(), intent);
            } else {
                if (PAYDEBUG) {
                    NJPayNetUtils.payDebugOrder(params.getOrder_no());
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(AldaNoGameSDK.getInstance().getContext(), AldaNoMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PayParams", params);
                bundle.putInt("action", 8);
                intent.putExtras(bundle);
                invokeActivity(AldaNoGameSDK.getInstance().getContext(), intent);
            }
        } else {
            AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_FAIL, CommonUtils.payResultJson(params.getOrder_no(),
                    "明日世界官方渠道 下单失败 错误码：" + params.getStatus()));
        }
    }

    /**
     * Opens the action 8 payment page like pay's normal branch, but without the login, status or
     * fcm checks. The 800 ms delay uses the calling thread's Looper. The context is resolved only
     * after the delay, so the intent starts from whichever activity is current at that moment.
     */
    public void gotoPay(final PayParams params){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AldaNoGameSDK.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setClass(AldaNoGameSDK.getInstance().getContext(), AldaNoMainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PayParams", params);
                        bundle.putInt("action", 8);
                        intent.putExtras(bundle);
                        invokeActivity(AldaNoGameSDK.getInstance().getContext(), intent);
                    }
                });
            }
        },800);
    }


    /**
     * 退出
     */

    public void exit() {
        // Only shows the confirmation dialog; CODE_EXIT reaches the game only if the user taps
        // confirm.
        showExitDialog(false);
    }

    /**
     * 游戏数据上报
     *
     * @param njApiInfo
     * @param userExtraData
     */
    public void submitExtraData(NJApiInfo njApiInfo, UserExtraData userExtraData) {
        // A null userExtraData, or any dataType other than "1", "2" or "3", reports nothing.
        // TextUtils.equals accepts a null dataType without throwing, and njApiInfo is never read.
        if (userExtraData != null) {
            if (TextUtils.equals(userExtraData.getDataType(), "1")) {
                //进入游戏服务器上报
                //游戏进入
                NJGameReportSDKControl.gameEnterServer();
            } else if (TextUtils.equals(userExtraData.getDataType(), "2")) {
                //角色创建上报
                //游戏创建角色
                NJGameReportSDKControl.gameCreateRole(userExtraData.getRoleName());
            } else if (TextUtils.equals(userExtraData.getDataType(), "3")) {
                //角色升级
                //游戏角色升级
                NJGameReportSDKControl.gameRoleUpgrade(userExtraData.getRoleLevel());
            }
        }
    }

    /**
     * 用户中心
     *
     * @return
     */
    public boolean showAccountCenter() {
        //用户中心
        LogUtil.i("用户中心，功能暂不支持");
        // Always returns false and opens no page.
        return false;
    }


    /**
     * 判断界面是否可见
     *
     * @return
     */
    public boolean getMainActivityVisible() {
        // Returns the public mainActivityVisible field. This class never assigns it, so the result
        // reflects whatever other code last wrote.
        return mainActivityVisible;
    }

    /**
     * Stays false until code outside this class assigns it.
     */
    public boolean mainActivityVisible = false;

    /**
     * 显示悬浮按钮
     */
    public void showFloatMenu(int posX, int posY) {
        // Stores the position in FloatPresentImpl's static lastPosX and lastPosY before showing.
        // The values are stored even when showFloatMenu then refuses because no user is logged in,
        // and they stay set after this call.
        FloatPresentImpl.lastPosX = posX;
        FloatPresentImpl.lastPosY = posY;
        showFloatMenu();
    }

    /**
     * 分享到指定位置
     */
    public void shareForType(final NJShareInfo njShareInfo) {
        // Sharing waits for WRITE_EXTERNAL_STORAGE through SoulPermission. On denial, nothing
        // happens and the game gets no callback. A share pattern other than the four checked below
        // is also ignored.
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new CheckRequestPermissionListener() {
            @Override
            public void onPermissionOk(Permission permission) {

                // 根据 sharePattern微信分享
                if (njShareInfo.getSharePattern() == NJSharePattern.WEIXIN
                        || njShareInfo.getSharePattern() == NJSharePattern.WEIXIN_CIRCLE) {
                    NJShareUtils.shareWeiXin(njShareInfo);
                    // QQ分享
                } else if (njShareInfo.getSharePattern() == NJSharePattern.QQ
                        || njShareInfo.getSharePattern() == NJSharePattern.QQZONE) {
                    NJShareUtils.shareQQ(njShareInfo);
                }
            }

            @Override
            public void onPermissionDenied(Permission permission) {
            }
        });

    }


    /**
     * 显示悬浮按钮
     */
    public void showFloatMenu() {
        LogUtil.e("showFloatMenu");
        // Shows nothing when not logged in, so calling this before login or after logout does
        // nothing.
        if (checkLogin()) {
            FloatPresentImpl.getInstance().showFloatBtn(AldaNoGameSDK.getInstance().getContext(), new IViewMenuItem() {
                @Override
                public void onMenuItemClick(int position) {
                    // Only positions 0 to 2 are handled; any other index does nothing. Position 0
                    // leaves the expanded window open, while positions 1 and 2 close it after
                    // acting.
                    if (position == 0) {
                        //用户中心
                        Intent intent = new Intent();
                        intent.setClass(AldaNoGameSDK.getInstance().getContext(), AldaNoMainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("action", 1);
                        intent.putExtras(bundle);
                        AldaNoGameSDK.getInstance().getContext().startActivity(intent);
                    } else if (position == 1) {
                        //注销
                        logout();
                        FloatPresentImpl.getInstance().closeBigWindow();
                    } else if (position == 2) {
                        //切换账号
                        Intent intent = new Intent();
                        intent.setClass(AldaNoGameSDK.getInstance().getContext(), AldaNoMainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("action", 12);
                        intent.putExtras(bundle);
                        AldaNoGameSDK.getInstance().getContext().startActivity(intent);
                        FloatPresentImpl.getInstance().closeBigWindow();
                    }
                }

                // Tears the float down fully through destroyFloat, whereas hideFloatMenu only
                // calls hiddenFloat.
                public void onHidden() {
                    FloatPresentImpl.getInstance().destroyFloat();
                }
            });
        }
    }


    /**
     * 隐藏悬浮按钮
     */
    public void hideFloatMenu() {
        LogUtil.e("DefaultSDKHandler    hideFloatMenu **********  ");
        // Hides the float through hiddenFloat without destroying it; the exit confirm handler
        // calls this before reporting CODE_EXIT.
        FloatPresentImpl.getInstance().hiddenFloat();
    }

    private void destroy() {
        try {
            // Any exception thrown while hiding the exit dialog is caught and dropped.
            hideExitDialog();
        } catch (Exception e) {

        }
    }

    /**
     * Login state comes only from LocalUserBuffer's cached flag, with no server check. logout sets
     * it to false.
     */
    private boolean checkLogin() {
        return LocalUserBuffer.getInstance().getLoginStatus();
    }

    /**
     * Holds the listener from the last userAuth call. Nothing in this class clears it after
     * onBind, so getAuthBindListener returns it until cleanAuthBindListener sets it to null.
     */
    private AuthUser.IAuthBindListener mAuthBindListener;

    public AuthUser.IAuthBindListener getAuthBindListener() {
        return mAuthBindListener;
    }

    /**
     * 清理最后一次的回调
     */
    public void cleanAuthBindListener() {
        mAuthBindListener = null;
    }

    /**
     * 绑定登录帐号信息的检查 <br/>
     * 1：手机号绑定，2：实名认证
     *
     * @param authType
     * @param authBindListener
     */
    protected void userAuth(int authType, AuthUser.IAuthBindListener authBindListener) {
        // Both handled cases store the listener first, even when the check passes at once, so it
        // stays readable through getAuthBindListener. Any other authType matches no case: the
        // listener is neither stored nor called.
        switch (authType) {
            case AuthUser.Auth.AUTH_TYPE_PHONE:
                mAuthBindListener = authBindListener;
                // A null or empty mobile counts as unbound and opens the action 5 page. Otherwise
                // the listener, if not null, gets onBind(200) at once on the calling thread.
                if (TextUtils.isEmpty(LocalUserBuffer.getInstance().getUserInfo().getMobile())) {
                    //未绑定手机，调用游戏绑定页面
                    Intent intent = new Intent();
                    intent.setClass(AldaNoGameSDK.getInstance().getContext(), AldaNoMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("action", 5);
                    // confirmType 3 selects the my-game variant of the binding page; isFromGame
                    // makes that page report the result to the listener.
                    bundle.putInt("confirmType", 3);//我的游戏的 类型为3
                    bundle.putBoolean("isFromGame", true);
                    intent.putExtras(bundle);
                    AldaNoGameSDK.getInstance().getContext().startActivity(intent);
                    LogUtil.d("---userCenter账号保护---未绑定手机");
                } else {
                    //已经绑定了手机号，通知游戏绑定成功
                    if (mAuthBindListener != null) {
                        LogUtil.d("---userCenter绑定成功");
                        mAuthBindListener.onBind(200);
                    }
                }
                break;
            case AuthUser.Auth.AUTH_TYPE_ID:
                mAuthBindListener = authBindListener;
                // An fcm of -1 opens the action 3 page with isFromGame set. Any other value, such
                // as 0 or 1, reports onBind(200) at once.
                if (LocalUserBuffer.getInstance().getUserInfo().getFcm() == -1) {
                    //未实名，调用实名认证
                    Intent intent = new Intent();
                    intent.setClass(AldaNoGameSDK.getInstance().getContext(), AldaNoMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromGame", true);
                    bundle.putInt("action", 3);
                    intent.putExtras(bundle);
                    AldaNoGameSDK.getInstance().getContext().startActivity(intent);

                } else {
                    //已经实名，通知游戏绑定成功
                    if (mAuthBindListener != null) {
                        LogUtil.d("---userCenter绑定成功");
                        mAuthBindListener.onBind(200);
                    }
                }
                break;
        }
    }

    /**
     * 查询实名信息：按已登录的缓存用户回答手机号或身份证是否已绑定，未登录时为未绑定
     *
     * @param queryType
     * @param authListener
     */
    protected void queryUserAuthStatus(int queryType, AuthUser.IAuthQueryListener authListener) {
        AldaNoUserModel user = LocalUserBuffer.getInstance().getUserInfo();
        // Without a login the answer is AUTH_STATUS_NOT_BIND and the user fields are never read,
        // because && short-circuits. Any queryType other than QUERY_TYPE_PHONE is answered from
        // fcm: a logged-in user with fcm 1 gives BIND, with fcm -1 NOT_BIND. The listener is
        // called synchronously, with no null check.
        boolean bound = LocalUserBuffer.getInstance().getLoginStatus()
                && (queryType == AuthUser.Query.QUERY_TYPE_PHONE ? !TextUtils.isEmpty(user.getMobile()) : user.getFcm() != -1);
        authListener.onQuery(bound ? AuthUser.Status.AUTH_STATUS_BIND : AuthUser.Status.AUTH_STATUS_NOT_BIND);
    }

    /**
     * 查询防沉迷状态，并以Toast提示结果
     *
     * @param showRealNameRegister
     */
    public void queryAntiAddiction(boolean showRealNameRegister) {
        // The result is shown as a toast and reaches the game as 1000114 (with the user data) or
        // 1000115; the showRealNameRegister flag is not used, and a response without "fcm" is
        // just logged.
        NJLoginNetUtils.checkAuthentication(new NJNetCallBackToUI() {
            @Override
            public void success(int code, String response) {
                try {
                    // A response that is not a JSON object also lands in the catch. The toast is
                    // then skipped, but the success code below is still sent with the raw
                    // response.
                    JSONObject object = new JSONObject(response);
                    String fcm = object.getString("fcm");
                    AldaNoToast.showToastLong("查询防沉迷状态 fcm = " + fcm);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_QUERY_ANTIADDICTION_SUCCESS, response);
            }

            @Override
            public void fail(int code, String response) {
                // On failure the game gets CODE_QUERY_ANTIADDICTION_FAIL with the raw response,
                // and no user data is parsed.
                AldaNoToast.showToastLong("查询防沉迷失败");
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_QUERY_ANTIADDICTION_FAIL, response);
            }
        });
    }


    /**
     * 拉起内部H5页面
     *
     * @param h5_url
     */
    public void loadingWebView(String h5_url) {
        // The URL is passed unchanged in the h5_url extra with action 14; a null or empty URL is
        // not rejected here.
        Intent intent = new Intent();
        intent.setClass(AldaNoGameSDK.getInstance().getContext(), AldaNoMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("h5_url", h5_url);
        bundle.putInt("action", 14);
        intent.putExtras(bundle);
        invokeActivity(AldaNoGameSDK.getInstance().getContext(), intent);
    }
}
