/*
 * Offers a one-tap retry of the user's previous login method, choosing both icon and action from
 * the "lastLoginType" argument. Type 1 shows the QQ icon and starts QQ login. Type 2 starts WeChat
 * login after checking that the client is installed. Type 4 starts one-tap phone authorization.
 * Any other value, including a missing bundle, opens the account-login job. QQ results come back
 * through the loginListener field, which passes the token to the server through
 * NJLoginNetUtils.thirdLogin; back navigation resets to the rest-login job.
 */
package com.aldano.sdk.p.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.activity.FragmentEvent;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.p.DefaultSDKHandler;
import com.aldano.sdk.p.common.AldaNoPhoneHelper;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.control.BaseUiListener;
import com.aldano.sdk.p.view.control.JVLoginAuthCallBack;
import com.aldano.sdk.p.view.control.NJLoginNetUtils;
import com.aldano.sdk.p.view.control.NJNetCallBackToUI;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常登录UI
 */
public class AldaNoLoginExceptionFragment extends AldaNoBaseFragment implements View.OnClickListener {

    private AldaNoMainActivity mActivity;
    private ImageView lastLogin;
    private ImageView nj_back;
    /**
     * Read once in onCreateView; getInt yields 0 when the key is absent, which selects the default
     * icon and the account-login branch.
     */
    private int lastLoginType;

    public static AldaNoLoginExceptionFragment newInstance(AldaNoMainActivity activity) {
        AldaNoLoginExceptionFragment aldaNoLoginExceptionFragment = new AldaNoLoginExceptionFragment();
        aldaNoLoginExceptionFragment.mActivity = activity;
        return aldaNoLoginExceptionFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Re-read from the attached activity because a framework-recreated fragment loses the
        // value newInstance assigned.
        mActivity = (AldaNoMainActivity) getActivity();
        View v = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_loginexception"), container, false);
        lastLogin = (ImageView) v.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_main_lastLogin"));
        nj_back = (ImageView) v.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));
        Bundle bundle = getArguments();
        if (bundle != null) {
            lastLoginType = bundle.getInt("lastLoginType");
        }
        if (lastLoginType == 1) {
            lastLogin.setImageResource(AldaNoResourceUtil.getDrawable(AldaNoGameSDK.getInstance().getApplication(), "nj_account_qq_x"));
        } else if (lastLoginType == 2) {
            lastLogin.setImageResource(AldaNoResourceUtil.getDrawable(AldaNoGameSDK.getInstance().getApplication(), "nj_account_wechat_x"));
        } else if (lastLoginType == 4) {
            lastLogin.setImageResource(AldaNoResourceUtil.getDrawable(AldaNoGameSDK.getInstance().getApplication(), "nj_account_phone_x"));
        } else {
            lastLogin.setImageResource(AldaNoResourceUtil.getDrawable(AldaNoGameSDK.getInstance().getApplication(), "nj_account_nj_x"));
        }
        lastLogin.setOnClickListener(this);
        nj_back.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v == lastLogin) {
            // A tap inside the guard window given as 800 is ignored, so one tap starts at most one
            // login flow within it.
            if (!CommonUtils.isNotClickable(800)) {
                // thirdLogin numbers differ from lastLoginType: type 1 (QQ) calls thirdLogin(2),
                // which takes the QQ branch, and type 2 (WeChat) calls thirdLogin(1), the WeChat
                // branch.
                if (lastLoginType == 1) {
                    thirdLogin(2);
                } else if (lastLoginType == 2) {
                    // Checked before thirdLogin, so no progress dialog appears when WeChat is not
                    // installed.
                    if (!DefaultSDKHandler.getInstance().getWxApi().isWXAppInstalled()) {
                        AldaNoToast.showToastLong("请安装微信客户端");
                        return;
                    }
                    thirdLogin(1);
                } else if (lastLoginType == 4) {
                    AldaNoPhoneHelper.getInstance().loginAuth(new JVLoginAuthCallBack() {
                        @Override
                        public void otherPhone() {
                            // Posted to the UI thread because it changes fragments, which must
                            // happen on the main thread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("confirmType", 9);
                                    mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_ACCOUNTPHONE, bundle));
                                }
                            });

                        }

                        @Override
                        public void oneKeyPhoneLogin() {
                            AldaNoToast.showToastCustomLogin(AldaNoGameSDK.getInstance().getContext(), "登录成功", 2000);
                            mActivity.finish();
                        }
                    });

                } else {
                    // Any unrecognised type, 0 included, goes to the account-login job with
                    // AccountType 2.
                    Bundle bundle = new Bundle();
                    bundle.putInt("AccountType", 2);
                    mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_ACCOUNT_LOGIN, bundle));
                }
            }
        } else if (v == nj_back) {
            mActivity.onBackPressed();
        }
    }

    // loginType: 1 微信, 其他 QQ
    public void thirdLogin(int loginType) {
        // The dialog is shown before either SDK call. On the QQ branch loginListener hides it on
        // error, cancel, missing fields, a JSON error and either server result.
        mActivity.showProgressDialog(true);
        if (loginType == 1) {
            final SendAuth.Req req = new SendAuth.Req();
            // WeChat returns the state value unchanged in its auth response, so the response can
            // be matched to this request.
            req.scope = "snsapi_userinfo";
            req.state = "aldano_sdk";
            DefaultSDKHandler.getInstance().getWxApi().sendReq(req);
        } else {
            mTencent = DefaultSDKHandler.getInstance().getQQTencent();
            mTencent.login(mActivity, "get_simple_userinfo", loginListener);
        }
    }

    Tencent mTencent;
    /**
     * Created along with the fragment, but it reads mActivity only when a callback runs, so it
     * uses the activity assigned by then.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            LogUtil.d("QQ授权成功");
            if (values != null) {
                try {
                    String token = null;
                    // getString throws JSONException when a key is missing. That lands in the
                    // catch below, which only hides the dialog and shows no toast.
                    token = values.getString("access_token");
                    String expires = values.getString("expires_in");
                    String openId = values.getString("openid");
                    if (TextUtils.isEmpty(token) || TextUtils.isEmpty(expires)
                            || TextUtils.isEmpty(openId)) {
                        mActivity.hideProgressDialog();
                        AldaNoToast.showToastLong("QQ授权失败");
                    } else {
                        // Token and openid are stored on the shared Tencent instance before the
                        // server login, so that instance holds this QQ session.
                        DefaultSDKHandler.getInstance().getQQTencent().setAccessToken(token, expires);
                        DefaultSDKHandler.getInstance().getQQTencent().setOpenId(openId);
                        NJLoginNetUtils.thirdLogin(openId, token, "QQ", new NJNetCallBackToUI() {
                            @Override
                            public void success(int code, String message) {
                                mActivity.hideProgressDialog();
                                AldaNoToast.showToastCustomLogin(AldaNoGameSDK.getInstance().getContext(), "登录成功", 2000);
                                mActivity.finish();
                            }

                            @Override
                            public void fail(int code, String message) {
                                // Failure keeps this page open, so the user can tap the icon to
                                // try again.
                                mActivity.hideProgressDialog();
                                if (!TextUtils.isEmpty(message)) {
                                    AldaNoToast.showToastShort(message);
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    mActivity.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(UiError e) {
            super.onError(e);
            LogUtil.d("QQ 登录 onError " + e.errorCode + "  " + e.errorMessage);
            mActivity.hideProgressDialog();
        }

        @Override
        public void onCancel() {
            LogUtil.d("QQ 登录 onCancel ");
            super.onCancel();
            mActivity.hideProgressDialog();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onBackPressed() {
        // Back does not pop to a previous page: it clears the fragment stack and opens the
        // rest-login job.
        mActivity.clearFragments();
        mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_REST_LOGIN));
        return false;
    }
}
