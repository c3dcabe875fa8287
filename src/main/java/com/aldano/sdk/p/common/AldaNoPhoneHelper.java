/*
 * Drives a one-key phone-number login through JVerificationInterface, with a fallback to another
 * login path. initJVerificationSDK must run first: it stores the context that every later call
 * uses, starts the SDK and, when the device supports one-key login, runs preLogin. A preLogin
 * result of 7000 sets preLoginState, and loginAuth reads only that flag to choose its path. With
 * the flag clear, loginAuth sends the caller to otherPhone and retries preLogin. With it set,
 * loginAuth installs portrait and landscape UI configs, opens the authorization page, and
 * exchanges a 6000 token through NJLoginNetUtils.oneKeyPhoneLogin. All calls share the single
 * instance from getInstance, along with its context and flags.
 */
package com.aldano.sdk.p.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.p.view.control.JVLoginAuthCallBack;
import com.aldano.sdk.p.view.control.NJLoginNetUtils;
import com.aldano.sdk.p.view.control.NJNetCallBackToUI;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;

//AldaNoPhoneHelper.java
public class AldaNoPhoneHelper {

    /**
     * The single instance. It is created lazily by getInstance and holds the context and the
     * preLogin flag for all callers.
     */
    private static AldaNoPhoneHelper phoneHelper;

    /**
     * 极光一键登录
     * 配置
     */
    public static int jVTimeOut = 10000;
    /**
     * Timeout passed to JVerificationInterface.preLogin. initJVerificationSDK passes jVTimeOut to
     * init in the same way.
     */
    public static int jVPreLogin = 5000;
    /**
     * Read once in initJVerificationSDK before init, so a change made after initialization has no
     * effect on the current SDK setup.
     */
    public static boolean jVDebug = true;

    /**
     * Null until initJVerificationSDK runs. preLogin, loginAuth and both UI builders pass it
     * straight to the SDK or to view constructors, so they need initialization first.
     */
    private Context context;

    /**
     * 此为接口调用结束后弹窗是否消失的标志
     * （当此字段设置为 true，调用接口后将直接关闭授权页，为 false 则不消失，默认为 false）
     * 建议设置为 false，这样就可以在极光的loginAuth接口返回的监听结果里面做具体的处理
     */
    private boolean autoFinish = false;
    /**
     * 预登录状态 true 或者false
     */
    private boolean preLoginState = false;

    /**
     * Private, so getInstance is the only place an instance is made. The getInstance() calls
     * inside callbacks therefore reach this same object.
     */
    private AldaNoPhoneHelper() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call. The
     * null check has no locking.
     */
    public static AldaNoPhoneHelper getInstance() {
        if (phoneHelper == null) {
            phoneHelper = new AldaNoPhoneHelper();
        }
        return phoneHelper;
    }

    /**
     * 一键登录 初始化
     */
    public void initJVerificationSDK(Context mContext) {
        // Stored before init is called because the init callback below reads this field, not the
        // parameter.
        this.context = mContext;
        /**
         * 设置是否使用GPS进行位置判断
         */
        JCoreManager.setLBSEnable(mContext, false);
        //设置debug模式，请在init之前调用
        JVerificationInterface.setDebugMode(jVDebug);
        //初始化sdk
        JVerificationInterface.init(context, jVTimeOut, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String result) {
                // Only logged. The init result code does not gate anything; the capability check
                // that follows decides whether preLogin runs.
                LogUtil.i("JVerificationInterface  init  onResult   code = " + code + " result = " + result);
                //验证是否支持一键登录
                boolean verifyEnable = JVerificationInterface.checkVerifyEnable(context);
                LogUtil.i("JVerificationInterface checkVerifyEnable =" + verifyEnable);
                // When one-key login is unsupported, preLogin is never started, so preLoginState
                // stays false and loginAuth always takes the otherPhone fallback.
                if (verifyEnable) {  //开启预登录
                    getInstance().preLogin();
                }
            }
        });
    }

    /**
     * 预登录
     */
    public void preLogin() {
        // Asynchronous. preLoginState only changes inside the callback, so a loginAuth call made
        // before the result arrives still sees false.
        JVerificationInterface.preLogin(context, jVPreLogin, new PreLoginListener() {
            @Override
            public void onResult(int code, String content) {
                // A result other than 7000 leaves the flag as it was. A failed retry therefore
                // does not clear a flag that an earlier success set.
                LogUtil.i("JVerificationInterface  preLogin onResult  [" + code + "]message=" + content);
                //只有code=7000的情况才表示预登录可用
                if (code == 7000) {
                    // This flag is the only gate loginAuth checks. Only a 7000 result sets it, and
                    // clearPreLogin clears it with the cache.
                    preLoginState = true;
                }
            }
        });
    }

    /**
     * 清除预登录缓存
     */
    public void clearPreLogin() {
        // Clears the SDK cache and the local flag together, so loginAuth will not open the page on
        // a stale preLogin.
        JVerificationInterface.clearPreLoginCache();
        preLoginState = false;
    }


    /**
     * 登录认证
     */
    public void loginAuth(final JVLoginAuthCallBack jvLoginAuthCallBack) {
        //loginAuth 调用之前必须先使用preLogin接口等待返回
        if (!preLoginState) {    //预登录 失败 调用其他登录方式
            // Fallback path. The caller is sent to another login method at once, and a new
            // preLogin is started so a later loginAuth may use one-key login.
            jvLoginAuthCallBack.otherPhone();
            //重新 预登录
            getInstance().preLogin();
        } else {
            // Builds and installs both orientation configs before the page opens. Each call
            // creates fresh views whose click handlers capture this call's callback.
            setUIConfig(jvLoginAuthCallBack);
            // autoFinish is false, so the page stays open after the result. The success branch
            // closes it itself, and the server-failure branch leaves it open.
            JVerificationInterface.loginAuth(context, autoFinish, new VerifyListener() {
                @Override
                public void onResult(int code, String accessToken, String operator) {
                    LogUtil.i("JVerificationInterface   loginAuth  onResult  code=[" + code + "] , operator=" + operator);
                    // 6000 is the only code that carries a token to exchange. The token goes to
                    // the backend, and the page closes only after the backend reports success.
                    if (code == 6000) {  //loginAuth 返回成功
                        NJLoginNetUtils.oneKeyPhoneLogin(accessToken, new NJNetCallBackToUI() {
                            @Override
                            public void success(int code, String str) { //登录成功
                                LogUtil.i("oneKeyPhoneLogin   success    code=[" + code + "]  , str=" + str);
                                // The caller is told about the login before the page is closed.
                                // The close is asynchronous and its result is only logged.
                                jvLoginAuthCallBack.oneKeyPhoneLogin();
                                //关闭 登录验证页
                                dismissLoginAuth(false);
                            }

                            @Override
                            public void fail(int code, String str) {
                                LogUtil.i("oneKeyPhoneLogin   fail    code=[" + code + "]  , str=" + str);
                                // On backend failure, the message is shown only when it is
                                // non-empty. The authorization page stays open and the caller gets
                                // no callback.
                                if (!TextUtils.isEmpty(str)) {
                                    AldaNoToast.showToastShort(str);
                                }
                            }
                        });
                    } else if (code == 6002) { //不做处理

                    } else {  //登录失败
                        // Any code other than 6000 or 6002 sends the caller to the other login
                        // path. preLoginState is not cleared here, so it stays true.
                        jvLoginAuthCallBack.otherPhone();
                    }
                }
            }, new AuthPageEventListener() {
                @Override
                public void onEvent(int cmd, String msg) {
                    LogUtil.i("AuthPageEventListener   onEvent    cmd=[" + cmd + "]  , msg=" + msg);
                    // Only event 1 is passed on, as onFinish(1). The "other login" button reports
                    // onFinish(0), so the argument tells the caller which way the page ended.
                    switch (cmd) {
                        case 1:  //授权页事件 cmd=1 时通知结束
                            jvLoginAuthCallBack.onFinish(1);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

    }

    /**
     * 此方法用于关闭授权页，仅在调用 verifyNumber 或 loginAuth 之后使用有效。
     * 调用此方法后会以回调方式关闭授权页面，异步操作，在对应界面打开、关闭的回调中获知界面是否关闭完成。
     */
    private void dismissLoginAuth(boolean simultaneously) {
        // Asynchronous. The result code is only logged, so a failed close is not reported to any
        // caller.
        JVerificationInterface.dismissLoginAuthActivity(simultaneously, new RequestCallback<String>() {
            @Override
            public void onResult(int i, String s) {
                LogUtil.i("dismissLoginAuthActivity   onResult    i=[" + i + "]  , s=" + s);
            }
        });
    }

    /**
     * 设置授权页竖屏和横屏UI
     */
    private void setUIConfig(final JVLoginAuthCallBack jvLoginAuthCallBack) {
        // Both configs are built on every loginAuth call. Each builder loads its own animation and
        // creates its own views.
        JVerifyUIConfig portrait = getPortraitConfig(jvLoginAuthCallBack);
        JVerifyUIConfig landscape = getLandscapeConfig(jvLoginAuthCallBack);
        // Passes the portrait config first and the landscape config second.
        JVerificationInterface.setCustomUIWithConfig(portrait, landscape);
    }

    /**
     * 竖屏设置
     */
    private JVerifyUIConfig getPortraitConfig(final JVLoginAuthCallBack jvLoginAuthCallBack) {

        final JVerifyUIConfig.Builder configBuilder = new JVerifyUIConfig.Builder();

        ImageView sampleReturnBtn = new ImageView(context);  //自定义 返回按钮
        sampleReturnBtn.setImageResource(AldaNoResourceUtil.getDrawable(context, "sdk_return_bg"));
        // The 35dp size given to the constructor is replaced by the 12dp width and height set just
        // after it.
        RelativeLayout.LayoutParams returnLP = new RelativeLayout.LayoutParams(CommonUtils.dip2px(context, 35f),
                CommonUtils.dip2px(context, 35f));
        returnLP.width = CommonUtils.dip2px(context, 12f);
        returnLP.height = CommonUtils.dip2px(context, 12f);
        returnLP.setMargins(0, CommonUtils.dip2px(context, 15f), CommonUtils.dip2px(context, 15f), 0);
        returnLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sampleReturnBtn.setLayoutParams(returnLP);

        TextView otherPhoneBtn = new TextView(context); //  其他登录方式 按钮
        otherPhoneBtn.setText("其他登录方式");
        otherPhoneBtn.setTextColor(0xffffffff);
        otherPhoneBtn.setTextSize(15);
        otherPhoneBtn.setGravity(Gravity.CENTER);
        otherPhoneBtn.setBackgroundResource(AldaNoResourceUtil.getDrawable(context, "umcsdk_login_btn_bg"));
        // MATCH_PARENT and WRAP_CONTENT are overridden below by a fixed 280dp by 35dp. Only the
        // margins and the bottom alignment remain in effect.
        RelativeLayout.LayoutParams otherPhoneRL = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // In portrait the button sits at the bottom with 30dp side margins and 70dp above the
        // parent's lower edge, below the SDK's own login button.
        otherPhoneRL.setMargins(CommonUtils.dip2px(context, 30f), 0, CommonUtils.dip2px(context, 30f), CommonUtils.dip2px(context, 70f));
        otherPhoneRL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        otherPhoneRL.width = CommonUtils.dip2px(context, 280f);
        otherPhoneRL.height = CommonUtils.dip2px(context, 35f);
        otherPhoneBtn.setLayoutParams(otherPhoneRL);

        // Centered in its parent at a fixed 40dp square. It is shown through setLoadingView
        // together with the animation loaded below.
        ImageView loadingView = new ImageView(context);   //自定义 loading 视图
        loadingView.setImageResource(AldaNoResourceUtil.getDrawable(context, "umcsdk_load_dot_white"));
        RelativeLayout.LayoutParams loadingParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loadingParam.width = CommonUtils.dip2px(context, 40f);
        loadingParam.height = CommonUtils.dip2px(context, 40f);
        loadingParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(loadingParam);

        /**
         * 旋转动画
         */
        Animation animation = AnimationUtils.loadAnimation(context, AldaNoResourceUtil.getAnim(context, "umcsdk_anim_loading"));  //设置才会旋转

        // The image paths here are resource names given as strings, and the SDK resolves them. The
        // numeric sizes and offsets are passed as plain ints with no dip2px conversion, unlike the
        // custom views above.
        configBuilder
                .setAuthBGImgPath("main_bg")    // 背景图路径
                .setNavColor(0xFF0086D0)        // 导航栏颜色 ，默认白色
                .setNavText("登录")            // 导航栏文字，与导航栏图标不共存
                .setNavTextColor(0xFF333333)    // 导航栏文字颜色
                .setNavReturnImgPath("umcsdk_return_bg")  // 导航栏返回按钮图标
                .setNavHidden(false)        // 隐藏导航栏，默认不隐藏
                .setLogoWidth(50)       // logo宽
                .setLogoHeight(50)      // logo高
                .setLogoImgPath("logo_cm")      // logo
                .setLogoHidden(true) //是否隐藏 logo，默认不隐藏l
                .setNumberSize(20)  // 设置手机号字体大小，默认18sp
                .setNumberTextBold(true)  //是否以粗体显示手机号
                .setNumberColor(0xFF333333)     //号码栏字体颜色，默认0xFF336699
                .setNumFieldOffsetY(60)  // 相对导航栏下边缘做y偏移
                .setSloganTextColor(0xFF999999)  // slogan文字颜色
                .setSloganOffsetY(100)  // 相对导航栏下边缘做y偏移
                .setLogBtnText("本机号码一键登录")       // 设置登录按钮文字
                .setLogBtnTextColor(0xFFFFFFFF)   // 设置登录按钮文字颜色
                .setLogBtnImgPath("umcsdk_login_btn_bg")  //设置登录按钮图片
                .setLogBtnOffsetY(140)          // 登录按钮相对导航栏下边缘做y偏移
                .setLogBtnWidth(260)        //  设置登录按钮的宽度
                .enableHintToast(true, Toast.makeText(AldaNoGameSDK.getInstance().getContext(), "请仔细阅读联通统一认证服务条款，并确认勾选", Toast.LENGTH_LONG))
                .setPrivacyState(false)  // 设置隐私条款协议栏是否默认选中，默认false 不选中
                .setUncheckedImgPath("umcsdk_uncheck_image") //隐私条款协议状态为未被勾选图片
                .setCheckedImgPath("umcsdk_check_image")  // 隐私条款协议状态为被勾选图片
                .setPrivacyOffsetY(15)  // 设置隐私协议栏偏移
                .setPrivacyOffsetX(60)  // 设置隐私协议栏偏移
                .setLoadingView(loadingView, animation)  // 添加自定义的loading 视图
                .setDialogTheme(320, 300, 0, 0, false) //授权页面可以是全屏或者弹窗格式，默认是全屏。该方法用于设置弹窗格式，参数分别表示宽高,0,0默认在屏幕居中,是否弹窗底部
                .addCustomView(otherPhoneBtn, true, new JVerifyUIClickCallback() {
                    // Runs when the user taps the custom "other login" button.
                    @Override
                    public void onClicked(Context context, View view) {
                        LogUtil.i("JVerificationInterface onClicked  点击其他登录方式");
                        // The caller hears otherPhone and then onFinish(0) before the page is
                        // asked to close, so it can start the other flow while the page is still
                        // dismissing.
                        jvLoginAuthCallBack.otherPhone();
                        jvLoginAuthCallBack.onFinish(0);
                        //收起登陆页面
                        dismissLoginAuth(true);
                    }
                });
        // Returns a new config from the builder. The click handler above also captures
        // jvLoginAuthCallBack, so it stays bound to the loginAuth call that built it.
        return configBuilder.build();
    }

    /**
     * 横屏设置
     */
    private JVerifyUIConfig getLandscapeConfig(final JVLoginAuthCallBack jvLoginAuthCallBack) {

        // Same construction as the portrait builder. Only the layout of the custom button, the
        // login-button size, the privacy X offset and the dialog width differ.
        final JVerifyUIConfig.Builder configBuilder = new JVerifyUIConfig.Builder();

        ImageView sampleReturnBtn = new ImageView(context);  //自定义 返回按钮
        sampleReturnBtn.setImageResource(AldaNoResourceUtil.getDrawable(context, "sdk_return_bg"));
        RelativeLayout.LayoutParams returnLP = new RelativeLayout.LayoutParams(CommonUtils.dip2px(context, 35f),
                CommonUtils.dip2px(context, 35f));
        returnLP.width = CommonUtils.dip2px(context, 12f);
        returnLP.height = CommonUtils.dip2px(context, 12f);
        returnLP.setMargins(0, CommonUtils.dip2px(context, 15f), CommonUtils.dip2px(context, 15f), 0);
        returnLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sampleReturnBtn.setLayoutParams(returnLP);

        TextView otherPhoneBtn = new TextView(context); //  其他登录方式 按钮
        otherPhoneBtn.setText("其他登录方式");
        otherPhoneBtn.setTextColor(0xffffffff);
        otherPhoneBtn.setTextSize(15);
        otherPhoneBtn.setGravity(Gravity.CENTER);
        otherPhoneBtn.setBackgroundResource(AldaNoResourceUtil.getDrawable(context, "umcsdk_login_btn_bg"));
        RelativeLayout.LayoutParams otherPhoneRL = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // In landscape the button is placed 200dp from the top and centered horizontally, instead
        // of being anchored to the bottom as in portrait.
        otherPhoneRL.setMargins(0, CommonUtils.dip2px(context, 200f), 0, 0);
        otherPhoneRL.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherPhoneRL.width = CommonUtils.dip2px(context, 280f);
        otherPhoneRL.height = CommonUtils.dip2px(context, 35f);
        otherPhoneBtn.setLayoutParams(otherPhoneRL);

        ImageView loadingView = new ImageView(context);   //自定义 loading 视图
        loadingView.setImageResource(AldaNoResourceUtil.getDrawable(context, "umcsdk_load_dot_white"));
        RelativeLayout.LayoutParams loadingParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loadingParam.width = CommonUtils.dip2px(context, 40f);
        loadingParam.height = CommonUtils.dip2px(context, 40f);
        loadingParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(loadingParam);

        /**
         * 旋转动画
         */
        Animation animation = AnimationUtils.loadAnimation(context, AldaNoResourceUtil.getAnim(context, "umcsdk_anim_loading"));  //设置才会旋转

        // The login button here gets width 280 and height 35, the same numbers as the custom
        // button's 280dp by 35dp. The dialog is 410 wide instead of 320, to fit the wider layout.
        configBuilder
                .setAuthBGImgPath("main_bg")    // 背景图路径
                .setNavColor(0xFF0086D0)        // 导航栏颜色 ，默认白色
                .setNavText("登录")            // 导航栏文字，与导航栏图标不共存
                .setNavTextColor(0xFF333333)    // 导航栏文字颜色
                .setNavReturnImgPath("umcsdk_return_bg")  // 导航栏返回按钮图标
                .setNavHidden(false)        // 隐藏导航栏，默认不隐藏
                .setLogoWidth(50)       // logo宽
                .setLogoHeight(50)      // logo高
                .setLogoImgPath("logo_cm")      // logo
                .setLogoHidden(true) //是否隐藏 logo，默认不隐藏l
                .setNumberSize(20)  // 设置手机号字体大小，默认18sp
                .setNumberTextBold(true)  //是否以粗体显示手机号
                .setNumberColor(0xFF333333)     //号码栏字体颜色，默认0xFF336699
                .setNumFieldOffsetY(60)  // 相对导航栏下边缘做y偏移
                .setSloganTextColor(0xFF999999)  // slogan文字颜色
                .setSloganOffsetY(100)  // 相对导航栏下边缘做y偏移
                .setLogBtnText("本机号码一键登录")       // 设置登录按钮文字
                .setLogBtnTextColor(0xFFFFFFFF)   // 设置登录按钮文字颜色
                .setLogBtnImgPath("umcsdk_login_btn_bg")  //设置登录按钮图片
                .setLogBtnWidth(280)        //  设置登录按钮的宽度
                .setLogBtnHeight(35)        //  设置登录按钮的高度
                .setLogBtnOffsetY(140)          // 登录按钮相对导航栏下边缘做y偏移
                .enableHintToast(true, Toast.makeText(AldaNoGameSDK.getInstance().getContext(), "请仔细阅读联通统一认证服务条款，并确认勾选", Toast.LENGTH_LONG))
                .setPrivacyState(false)  // 设置隐私条款协议栏是否默认选中，默认false 不选中
                .setUncheckedImgPath("umcsdk_uncheck_image") //隐私条款协议状态为未被勾选图片
                .setCheckedImgPath("umcsdk_check_image")  // 隐私条款协议状态为被勾选图片
                .setPrivacyOffsetY(15)  // 设置隐私协议栏偏移
                .setPrivacyOffsetX(80)  // 设置隐私协议栏偏移
                .setLoadingView(loadingView, animation)  // 添加自定义的loading 视图
                .setDialogTheme(410, 300, 0, 0, false) //授权页面可以是全屏或者弹窗格式，默认是全屏。该方法用于设置弹窗格式，参数分别表示宽高,0,0默认在屏幕居中,是否弹窗底部
                .addCustomView(otherPhoneBtn, true, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {

                        // Builds a second config from the same builder only to read the hint-toast
                        // flag for the log line. That second config is not installed anywhere.
                        boolean enableHintToast = configBuilder.build().isEnableHintToast();
                        LogUtil.i("JVerificationInterface onClicked  点击其他登录方式" + enableHintToast);
                        // Same order as in portrait: otherPhone, then onFinish(0), then an
                        // asynchronous dismiss.
                        jvLoginAuthCallBack.otherPhone();
                        jvLoginAuthCallBack.onFinish(0);
                        //收起登陆页面
                        dismissLoginAuth(true);
                    }
                });
        // Handed to setUIConfig as the landscape argument of setCustomUIWithConfig.
        return configBuilder.build();
    }
}
