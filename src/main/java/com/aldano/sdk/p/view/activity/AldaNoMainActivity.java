/*
 * Hosts the SDK's user screens (login, account protection, real-name auth, pay, user center,
 * notices and more) in one full-screen activity that swaps fragments into a single container. An
 * integer "action" extra in the launch or new intent picks the first fragment. With no usable
 * action it falls back to auto-login, the other-login screen or the JiGuang login screen,
 * depending on the locally stored users. goToJobFragment is the one place that maps job codes to
 * fragments, replaces the container and records the fragment in mFragments, which onBackPressed
 * treats as a back stack. The activity also listens to the SDK so that WeChat auth results
 * arriving in onResult can complete a third-party login.
 */
package com.aldano.sdk.p.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.aldano.sdk.AldaNoCode;
import com.aldano.sdk.IAldaNoSDKListener;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.activity.FragmentEvent;
import com.aldano.sdk.activity.AldaNoBaseActivity;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.fragment.AldaNoUserPrivacyPolicyFragment;
import com.aldano.sdk.model.SDKSetting;
import com.aldano.sdk.p.DefaultSDKHandler;
import com.aldano.sdk.p.view.control.NJLoginNetUtils;
import com.aldano.sdk.p.view.control.NJNetCallBackToUI;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.p.view.fragment.AldaNoAccountLoginFragment;
import com.aldano.sdk.p.view.fragment.AldaNoAccountPhoneFragment;
import com.aldano.sdk.p.view.fragment.AldaNoAccountProtectionFragment;
import com.aldano.sdk.p.view.fragment.AldaNoAccountPwdFragment;
import com.aldano.sdk.p.view.fragment.AldaNoActiveFragment;
import com.aldano.sdk.p.view.fragment.AldaNoAutoLoginFragment;
import com.aldano.sdk.p.view.fragment.AldaNoH5Fragment;
import com.aldano.sdk.p.view.fragment.AldaNoIDCardAuthFragment;
import com.aldano.sdk.p.view.fragment.AldaNoJiGuangFragment;
import com.aldano.sdk.p.view.fragment.AldaNoLoginExceptionFragment;
import com.aldano.sdk.p.view.fragment.AldaNoMainLoginFragment;
import com.aldano.sdk.p.view.fragment.AldaNoNoticeFragment;
import com.aldano.sdk.p.view.fragment.AldaNoPayFragment;
import com.aldano.sdk.p.view.fragment.AldaNoRegistFragment;
import com.aldano.sdk.p.view.fragment.AldaNoRestLoginFragment;
import com.aldano.sdk.p.view.fragment.AldaNoServiceFragment;
import com.aldano.sdk.p.view.fragment.AldaNoUserCenterFragment;
import com.aldano.sdk.update.SDKConfigManager;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相关界面主Activity
 */

public class AldaNoMainActivity extends AldaNoBaseActivity implements IAldaNoSDKListener {
    /**
     * Hand-kept back stack of shown fragments, newest last. goToJobFragment keeps at most one
     * instance per fragment class, onBackPressed pops from the end, and finish and clearFragments
     * empty it.
     */
    private List<AldaNoBaseFragment> mFragments = new ArrayList<>();
    /**
     * Container whose background goToJobFragment recolours. It must be looked up before the first
     * goToJobFragment call, which is why onCreate assigns it before its switch.
     */
    private View mRootView;
    //启动默认Fragment
    public static final String ACTION = "action";
    public static final int PHONEREGISTACTION = 1;//快捷注册
    public static final int PHONEREGISTLOGINACTION = 9;//快捷登录
    public static final int BINDPHONEACTION = 3;//绑定手机界面跳转
    public static final int UNLINKPHONEACTION = 4;//手机解绑
    public static final int FINDPWDACTION = 5;//找回或修改密码
    public static final int CHANGPHONEACTION = 6;//更换绑定手机
    public static final int CHANGPWD_ACTION = 7;//修改密码
    public static final String CONFIRMTYPE = "confirmType";//跳转到手机验证码界面
    public static boolean isFirstShowMainUI = false;

    /**
     * When true, back is allowed even on the main login fragment; fragments read it through
     * getIsClosable. Every intent that carries extras overwrites it, and a missing key reads as
     * false.
     */
    private boolean isClosable = false;
    /**
     * Combined with the global force_fcm setting in onBackPressed to block leaving the ID card
     * auth screen.
     */
    private boolean passiveFcm = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.e("AldaNoMainActivity   onCreate ");
        super.onCreate(savedInstanceState);
        // Set before any UI work and cleared in finish, not in onDestroy, so the handler sees the
        // activity as hidden as soon as it starts closing.
        DefaultSDKHandler.getInstance().mainActivityVisible = true;
        // requestWindowFeature has to run before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置层级为全屏
        LogUtil.d("onCreate :" + this);
        hideBottomUIMenu();//隐藏底部虚拟菜单
        setContentView(AldaNoResourceUtil.getLayout(this, "nj_activity_main_layout"));
        // Pans the window instead of resizing it when the soft keyboard opens, so the full-screen
        // layout keeps its size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Intent intent = getIntent();
        // Stays 0 when there are no extras, which sends control to the login fallback in the
        // default branch.
        int action = 0;
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
            if (bundle != null) {
                action = bundle.getInt(ACTION, 0);//默认登录界面
                isClosable = bundle.getBoolean("isClosable");//是否允许返回关闭
                passiveFcm = bundle.getBoolean("passiveFcm");//被动调起时的防沉迷
            }
        }
        // Registers for SDK results so onResult can receive WeChat auth outcomes; onDestroy
        // removes the registration.
        AldaNoGameSDK.getInstance().addSDKListener(this);
        mRootView = findViewById(AldaNoResourceUtil.getId(this, "nj_main_view"));
        // Action values 2, 3, 5, 8, 9, 12, 14, 16 and 17 equal the job codes they open, and the
        // intent bundle is forwarded as fragment arguments. Any other value, for example 0 or 1,
        // takes the default login fallback.
        switch (action) {
            case 2://账号托管界面
                goToJobFragment(new FragmentEvent(JOB_CODE_ACCOUNT_PROTECTION,bundle));
                break;
            case 3://实名认证界面
                goToJobFragment(new FragmentEvent(JOB_CODE_AUTHENTICATION,bundle));
                break;
            case 5://通过手机找回密码
                goToJobFragment(new FragmentEvent(JOB_CODE_ACCOUNTPHONE,bundle));
                break;
            case 8://支付界面
                goToJobFragment(new FragmentEvent(JOB_CODE_PAY_INFO,bundle));
                break;
            case 9://异常登录处理界面
                goToJobFragment(new FragmentEvent(JOB_CODE_LOGIN_EXCEPTION,bundle));
                break;
            case 12://用户中心
                goToJobFragment(new FragmentEvent(JOB_CODE_USER_CENTER,bundle));
                break;
            case 14://H5专区
                goToJobFragment(new FragmentEvent(JOB_CODE_H5,bundle));
                break;
            case 16://公告界面
                goToJobFragment(new FragmentEvent(JOB_CODE_NOTICE,bundle));
                break;
            case 17:
                //活动图片展示
                goToJobFragment(new FragmentEvent(JOB_CODE_ACTIVE,bundle));
                break;
            default:
                // Auto-login is chosen only when a current user exists, has a non-empty uid and
                // has auto-login enabled.
                if (LocalUserBuffer.getInstance().getUserInfo() != null && !TextUtils.isEmpty(LocalUserBuffer.getInstance().getUserInfo().getUid()) && LocalUserBuffer.getInstance().hasAutoLogin()) {
                    goToJobFragment(new FragmentEvent(JOB_CODE_AUTOLOGIN));
                } else {
                    // For example, with no auto-login user but two saved accounts, the other-login
                    // screen opens; with a null or empty list, the JiGuang login screen opens.
                    if (LocalUserBuffer.getInstance().getUserList() != null && LocalUserBuffer.getInstance().getUserList().size() > 0) {
                        //有本地账号时显示其他登录方式界面
                        goToJobFragment(new FragmentEvent(JOB_CODE_REST_LOGIN));
                    } else {
                        goToJobFragment(new FragmentEvent(JOB_CODE_JIGUANG_LOGIN));
                    }
                }
                break;
        }
    }

    /**
     * On API 19+ it hides the navigation and status bars with sticky immersive mode, so swiping
     * shows them only briefly. On API 28+ it also lets content draw into short-edge display
     * cutouts.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT >= 19) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        //p版本适配
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            // Lets the layout extend under a notch on the short edges instead of being letterboxed
            // below it.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(lp);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Empty and without a super call, so the framework's saved view state is not reapplied and the
     * screen comes only from the intent handling in onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        //不恢复保存的状态
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to whichever fragment currently fills the container, because the
        // fragments own the flows that start other activities.
        Fragment fragment = getSupportFragmentManager().findFragmentById(AldaNoResourceUtil.getId(this, "nj_main_view"));
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        LogUtil.i("AldaNoMainActivity   onResume ");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i("AldaNoMainActivity   onDestroy ");
        super.onDestroy();
        // Pairs with the addSDKListener call in onCreate so a destroyed activity receives no
        // further results.
        AldaNoGameSDK.getInstance().removeListener(IAldaNoSDKListener.class, this);
    }

    /**
     * Job codes accepted by goToJobFragment; onCreate and onNewIntent translate the intent action
     * into these values.
     */
    public static final int JOB_CODE_ACCOUNT_LOGIN = 1;
    public static final int JOB_CODE_ACCOUNT_PROTECTION = 2;//账号托管界面
    public static final int JOB_CODE_AUTHENTICATION = 3;//实名认证界面
    public static final int JOB_CODE_ACCOUNT_PWD = 4;
    public static final int JOB_CODE_ACCOUNTPHONE = 5;
    public static final int JOB_CODE_REGIST = 6;
    public static final int JOB_CODE_USER_PRIVACYPOLICY = 7;
    public static final int JOB_CODE_PAY_INFO = 8;
    public static final int JOB_CODE_LOGIN_EXCEPTION = 9;
    public static final int JOB_CODE_MAIN_LOGIN = 11;
    public static final int JOB_CODE_USER_CENTER = 12;//用户中心
    public static final int JOB_CODE_AUTOLOGIN = 13;//自动登录界面
    public static final int JOB_CODE_H5 = 14;//h5界面
    public static final int JOB_CODE_SERVICE = 15;//客服界面
    public static final int JOB_CODE_NOTICE = 16;//公告
    public static final int JOB_CODE_ACTIVE = 17;//活动
    public static final int JOB_CODE_REST_LOGIN = 18;//其他登录方式
    public static final int JOB_CODE_JIGUANG_LOGIN = 19;//极光短信验证登录


    //fragment处理
    public void goToJobFragment(FragmentEvent job) {
        // Each call creates a new fragment for the job code, sets the backdrop, replaces the
        // container and moves that fragment class to the top of mFragments.
        // commitAllowingStateLoss lets a switch happen even after state has been saved, for
        // example when an SDK callback arrives while the activity is in the background.
        AldaNoBaseFragment baseFragment = null;
        switch (job.getJobCode()) {
            case JOB_CODE_ACCOUNT_LOGIN:
                //账号密码登录界面
                baseFragment = AldaNoAccountLoginFragment.newInstance(this);
                break;
            case JOB_CODE_ACCOUNT_PROTECTION:
                //账号托管界面
                baseFragment = AldaNoAccountProtectionFragment.newInstance(this);
                break;
            case JOB_CODE_AUTHENTICATION:
                //实名制认证
                baseFragment = AldaNoIDCardAuthFragment.newInstance(this);
                break;
            case JOB_CODE_ACCOUNT_PWD:
                //账号密码设置界面
                baseFragment = AldaNoAccountPwdFragment.newInstance(this);
                break;
            case JOB_CODE_ACCOUNTPHONE:
                //手机登录页面
                baseFragment = AldaNoAccountPhoneFragment.newInstance(this);
                break;
            case JOB_CODE_REGIST:
                //注册页面
                baseFragment = AldaNoRegistFragment.newInstance(this);
                break;
            case JOB_CODE_USER_PRIVACYPOLICY:
                //隐私政策页面
                baseFragment = AldaNoUserPrivacyPolicyFragment.newInstance(this);
                break;
            case JOB_CODE_PAY_INFO:
                //支付界面
                baseFragment = AldaNoPayFragment.newInstance(this);
                break;
            case JOB_CODE_LOGIN_EXCEPTION:
                //异常登录处理界面
                baseFragment = AldaNoLoginExceptionFragment.newInstance(this);
                break;
            case JOB_CODE_MAIN_LOGIN:
                //主界面
                baseFragment = AldaNoMainLoginFragment.newInstance(this);
                break;
            case JOB_CODE_USER_CENTER:
                //用户中心
                baseFragment = AldaNoUserCenterFragment.newInstance(this);
                break;
            case JOB_CODE_AUTOLOGIN:
                //自动登录界面
                baseFragment = AldaNoAutoLoginFragment.newInstance(this);
                break;
            case JOB_CODE_H5:
                //H5专区
                baseFragment = AldaNoH5Fragment.newInstance(this);
                break;
            case JOB_CODE_SERVICE:
                //客服界面
                baseFragment = AldaNoServiceFragment.newInstance(this);
                break;
            case JOB_CODE_NOTICE:
                //公告界面
                baseFragment = AldaNoNoticeFragment.newInstance(this);
                break;
            case JOB_CODE_ACTIVE:
                //活动界面
                baseFragment = AldaNoActiveFragment.newInstance(this);
                break;
            case JOB_CODE_REST_LOGIN:
                //其他方式登录
                baseFragment = AldaNoRestLoginFragment.newInstance(this);
                break;
            case JOB_CODE_JIGUANG_LOGIN:
                //极光短信验证登录
                baseFragment = AldaNoJiGuangFragment.newInstance(this);
                break;
            default:
                // Any code not listed here throws, so callers must pass only the constants above.
                throw new NullPointerException("Unknown job code!");
        }
        // Notice and activity screens get a colour of 0, which is fully transparent, so the game
        // stays visible behind them; every other screen gets the colour resource backdrop.
        if (job.getJobCode() == JOB_CODE_NOTICE || job.getJobCode() == JOB_CODE_ACTIVE) {
            setBackgroundColor(0);
        } else
            setBackgroundColor(AldaNoResourceUtil.getColor(this, "nj_color_cc000000"));
        //将fragment添加到fragmentManager中
        getSupportFragmentManager().beginTransaction().replace(AldaNoResourceUtil.getId(this, "nj_main_view"), baseFragment).commitAllowingStateLoss();
        // Arguments are set only when the event carries a bundle; otherwise the new fragment has
        // none.
        if (job.getArguments() != null) {
            baseFragment.setArguments(job.getArguments());
        }
        // Removes an earlier instance of the same class before appending. Example: with [A, B],
        // opening A gives [B, A], so back from the new A returns to B. Opening B again gives [A,
        // B] with only the new B kept.
        for (AldaNoBaseFragment fragment : mFragments) {
            if (TextUtils.equals(fragment.getClass().getName(), baseFragment.getClass().getName())) {
                // The break straight after remove ends the for-each loop, so the iterator never
                // touches the modified list.
                mFragments.remove(fragment);
                break;
            }
        }
        mFragments.add(baseFragment);
        LogUtil.d("fragment 跳转到 " + baseFragment.toString() + "  fragment行为集合：" + mFragments.size());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int action = 0;
        Bundle bundle = null;
        if (intent != null) { //intent不存在时不重新加载fragment
            bundle = intent.getExtras();
            if (bundle != null) {
                action = bundle.getInt(ACTION, 0);//默认登录界面
                isClosable = bundle.getBoolean("isClosable");//是否允许返回关闭
                passiveFcm = bundle.getBoolean("passiveFcm");//被动调起时的防沉迷
            }
        }
        // Handles fewer cases than onCreate. There is no login-exception case and no default, so
        // action 0 or an unknown action keeps the current screen. Cases 2 and 3 open their screens
        // without the bundle as arguments.
        switch (action) {
            case 2://账号托管界面
                goToJobFragment(new FragmentEvent(JOB_CODE_ACCOUNT_PROTECTION));
                break;
            case 3://实名认证界面
                goToJobFragment(new FragmentEvent(JOB_CODE_AUTHENTICATION));
                break;
            case 5://通过手机找回密码
                goToJobFragment(new FragmentEvent(JOB_CODE_ACCOUNTPHONE,bundle));
                break;
            case 8://支付界面
                goToJobFragment(new FragmentEvent(JOB_CODE_PAY_INFO,bundle));
                break;
            case 12://用户中心
                goToJobFragment(new FragmentEvent(JOB_CODE_USER_CENTER,bundle));
                break;
            case 14://H5专区
                goToJobFragment(new FragmentEvent(JOB_CODE_H5,bundle));
                break;
            case 16://公告界面
                goToJobFragment(new FragmentEvent(JOB_CODE_NOTICE,bundle));
                break;
            case 17:
                //活动界面
                goToJobFragment(new FragmentEvent(JOB_CODE_ACTIVE,bundle));
                break;
        }
    }

    /**
     * Empties only the back-stack list and leaves the displayed fragment alone; until the next
     * goToJobFragment, back presses do nothing.
     */
    public void clearFragments() {
        mFragments.clear();
    }

    @Override
    public void finish() {
        // Cleared before super.finish so the shared flag is already false while the activity
        // closes.
        DefaultSDKHandler.getInstance().mainActivityVisible = false;
        super.finish();
        this.mFragments.clear();
        overridePendingTransition(-1, -1);
    }

    @Override
    public void onBackPressed() {
        // An empty stack ignores back. A top main-login fragment ignores it unless isClosable is
        // set, and a top auto-login fragment always ignores it. A login-exception fragment handles
        // back itself, and nothing is popped.
        if (this.mFragments.size() > 0) {
            AldaNoBaseFragment lastFragment = mFragments.get(mFragments.size() - 1);
            if (isClosable || !(lastFragment instanceof AldaNoMainLoginFragment)) {
                //限制自动登录界面返回按钮
                if (!(lastFragment instanceof AldaNoAutoLoginFragment)) {
                    if (lastFragment instanceof AldaNoLoginExceptionFragment) {
                        lastFragment.onBackPressed();
                    } else {
                        SDKSetting sdkSetting = SDKConfigManager.getInstance().getGlobalSDKSetting();
                        // A missing global setting is treated as 0, meaning not forced, so back
                        // stays possible.
                        int force_fcm = sdkSetting != null ? sdkSetting.getForce_fcm() : 0;
                        //被动模式且未关闭强制防沉迷则不能退出,防沉迷的实名界面
                        if (passiveFcm && force_fcm == 1) {
                            // Only when both passiveFcm is set and force_fcm equals 1 does back on
                            // the ID card screen do nothing at all.
                            if (lastFragment instanceof AldaNoIDCardAuthFragment) {//防沉迷界面
                                return;
                            }
                        }
                        // These three fragments are told about the back press, but the pop below
                        // still happens.
                        if (lastFragment instanceof AldaNoAccountPhoneFragment) {
                            lastFragment.onBackPressed();
                        }
                        if (lastFragment instanceof AldaNoIDCardAuthFragment) {
                            lastFragment.onBackPressed();
                        }
                        if (lastFragment instanceof AldaNoPayFragment) {
                            lastFragment.onBackPressed();
                        }
                        //隐藏软件盘
                        //判断当前焦点是否有输入框,有则隐藏软件盘
                        if (getCurrentFocus() != null) {
                            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        // With a single entry the whole activity closes. Otherwise the previous
                        // fragment object, with its arguments, is shown again and the top entry is
                        // dropped.
                        if (1 == mFragments.size()) {
                            this.finish();
                        } else {
                            // The same instance that was shown before is reused, not a new one, so
                            // its fields and arguments carry over.
                            Fragment backFragment = mFragments.get(mFragments.size() - 2);
                            this.getSupportFragmentManager().beginTransaction().replace(AldaNoResourceUtil.getId(this, "nj_main_view"), backFragment).commitAllowingStateLoss();
                            mFragments.remove(mFragments.size() - 1);
                            LogUtil.d("fragment 调回到 " + backFragment.toString() + "  fragment集合：" + mFragments.size());
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts to the UI thread, so callers need not be on it; when they already are, runOnUiThread
     * runs the update at once.
     */
    private void setBackgroundColor(final int color) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRootView.setBackgroundColor(color);
            }
        });
    }

    @Override
    public void onResult(int code, String msg) {
        //微信授权结果中含access_token，不写入日志
        LogUtil.d("AldaNoMainActivity  onResult() code = " + code + " msg = " + (code == AldaNoCode.CODE_WX_AUTH_SUCCESS ? "***" : msg));
        // The success message must be JSON holding unionid and access_token. A missing key or bad
        // JSON throws JSONException, which only hides the progress dialog.
        if (code == AldaNoCode.CODE_WX_AUTH_SUCCESS) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String unionid = jsonObject.getString("unionid");
                String access_token = jsonObject.getString("access_token");
                // Passes the WeChat identity to the SDK's third-party login under the "WECHAT"
                // type; the callbacks below decide whether the activity stays open.
                NJLoginNetUtils.thirdLogin(unionid, access_token, "WECHAT", new NJNetCallBackToUI() {
                    @Override
                    public void success(int code, String data) {
                        //微信登录成功
                        hideProgressDialog();
                        AldaNoToast.showToastCustomLogin(AldaNoGameSDK.getInstance().getContext(), "登录成功", 2000);
                        // On success the whole activity closes, not just the current fragment.
                        finish();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        //微信登录失败
                        hideProgressDialog();
                        // On failure the activity stays open, and a toast appears only when the
                        // server sent a message.
                        if (!TextUtils.isEmpty(msg)) {
                            AldaNoToast.showToastShort(msg);
                        }
                    }
                });
            } catch (JSONException e) {
                hideProgressDialog();
                e.printStackTrace();
            }
        } else if (code == AldaNoCode.CODE_WX_AUTH_CANCEL) {
            // A cancelled authorisation only hides the progress dialog, and the current screen
            // stays.
            hideProgressDialog();
        }
    }

    //fragment中回调用
    public boolean getIsClosable() {
        // Used by fragments to match the back rule that onBackPressed applies to the main login
        // screen.
        return isClosable;
    }
}
