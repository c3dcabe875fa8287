/*
 * Runs the account-password login screen for the SDK's main activity, with QQ and WeChat login
 * entry points. onCreateView binds the views, reads AccountType from the arguments to set the hint
 * and the back behaviour, and sends a UI stat event. The login button validates input, shows a
 * progress dialog and calls NJLoginNetUtils.accountLogin, whose callback hides the dialog and then
 * either closes the activity or toasts the error. The other buttons route to password recovery,
 * registration or back through goToJobFragment with a FragmentEvent. thirdLogin starts WeChat or
 * QQ authorisation, and loginListener passes the QQ tokens on to NJLoginNetUtils.thirdLogin.
 */
package com.aldano.sdk.p.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.activity.FragmentEvent;
import com.aldano.sdk.common.NJStatConstant;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.http.NJStatNetUtils;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.p.DefaultSDKHandler;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.control.BaseUiListener;
import com.aldano.sdk.p.view.control.NJLoginNetUtils;
import com.aldano.sdk.p.view.control.NJNetCallBackToUI;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account and password login screen. It also holds the WeChat and QQ third-party login entry
 * points. The activity is injected through newInstance and set again from the host in onCreateView.
 */
public class AldaNoAccountLoginFragment extends AldaNoBaseFragment implements View.OnClickListener {
    /**
     * Set by newInstance and then replaced with getActivity() in onCreateView, so the host must be
     * an AldaNoMainActivity or the cast there throws ClassCastException.
     */
    private AldaNoMainActivity mActivity;

    private EditText mUsernameView;
    private EditText mPasswordView;
    private ImageView mPwdVisible;
    private TextView mLoginBtn;
    private TextView mAccountRegisterBtn, mForgetPwdView;
    private ImageView nj_back;
    private AldaNoUserModel userModel;
    /**
     * Tracks whether the password is shown in clear text. It is toggled by the eye icon and starts
     * hidden.
     */
    private boolean isVisiblePwd = false;

    /**
     * Read from the AccountType argument, and 0 when no arguments are given. A value of 1 switches
     * the account hint to phone-only, and 1 or 2 make the back button call onBackPressed instead
     * of opening the rest-login screen.
     */
    private int accountType;
    /**
     * Holds the QQ instance from DefaultSDKHandler, assigned on each QQ attempt in thirdLogin.
     */
    Tencent mTencent;//qq

    public static AldaNoAccountLoginFragment newInstance(AldaNoMainActivity activity) {
        AldaNoAccountLoginFragment f = new AldaNoAccountLoginFragment();
        f.mActivity = activity;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (AldaNoMainActivity) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            accountType = args.getInt("AccountType");
        }
        View mainView = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_accountlogin"), container, false);
        mUsernameView = (EditText) mainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_account"));
        mPasswordView = (EditText) mainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_pwd"));
        mPwdVisible = (ImageView) mainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_inputpwd_right"));
        mLoginBtn = (TextView) mainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_accountlogin_button"));
        mAccountRegisterBtn = (TextView) mainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_registaccount"));
        mForgetPwdView = (TextView) mainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_lost_pwd"));
        nj_back = (ImageView) mainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));
        nj_back.setVisibility(View.VISIBLE);
        nj_back.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mForgetPwdView.setOnClickListener(this);
        mAccountRegisterBtn.setOnClickListener(this);
        mPwdVisible.setOnClickListener(this);
        mUsernameView.setHint(accountType == 1 ? "请输入手机号" : "请输入账号或手机号");
        mPasswordView.setHint("密码长度6到18位");

        // Shows the eye icon only while the password field holds text. Clearing the field hides it
        // with GONE, so it takes no layout space.
        mPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && !editable.toString().isEmpty()) {
                    mPwdVisible.setVisibility(View.VISIBLE);
                } else {
                    mPwdVisible.setVisibility(View.GONE);
                }
            }
        });
        // Caps the account field at 20 characters. The password field gets no length filter here.
        mUsernameView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        userModel = LocalUserBuffer.getInstance().getUserInfo();
        NJStatNetUtils.statSDKUI(NJStatConstant.ACT_UI_LOGIN);
        return mainView;
    }


    @Override
    public void onClick(View v) {
        if (v == mLoginBtn) {
            if (!CommonUtils.isNotClickable(800)) {//防止多次点击
                // Validation runs in order: an empty account toasts first, and only then is the
                // password checked, so each click gives at most one validation toast.
                String userName = mUsernameView.getText().toString();
                String pwd = mPasswordView.getText().toString();
                if (TextUtils.isEmpty(userName)) {
                    AldaNoToast.showToastShort("请输入账号或手机号");
                } else if (formatPassword(pwd)) {
                    // The dialog stays up until one of the callbacks runs, and both callbacks hide
                    // it before doing anything else.
                    mActivity.showProgressDialog(false);
                    NJLoginNetUtils.accountLogin(userName, pwd, new NJNetCallBackToUI() {
                        @Override
                        public void success(int code, String msg) {
                            mActivity.hideProgressDialog();
                            // Shows the login toast built from LocalUserBuffer, then finishes the
                            // host activity, which ends the login flow.
                            AldaNoToast.showToastCustomLogin(AldaNoGameSDK.getInstance().getContext(), "登陆成功", 2000);
                            mActivity.finish();
                        }

                        @Override
                        public void fail(int code, String msg) {
                            mActivity.hideProgressDialog();
                            // A failure with an empty message is silent apart from hiding the
                            // dialog.
                            if (!TextUtils.isEmpty(msg)) {
                                AldaNoToast.showToastShort(msg);
                            }
                        }
                    });
                }
            }
        } else if (v == mForgetPwdView) {//忘记密码
            Bundle bundle = new Bundle();
            // confirmType 5 marks this as password recovery for the shared phone-verification
            // screen. The protection screen sends 7 and 4 to the same JOB_CODE_ACCOUNTPHONE for
            // password and phone changes.
            bundle.putInt("confirmType", 5);
            mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_ACCOUNTPHONE, bundle));
        } else if (v == mAccountRegisterBtn) {//注册账号
            mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_REGIST, null));
        } else if (v == mPwdVisible) {//显示密码
            isVisiblePwd = !isVisiblePwd;
            // Saves the text length before changing the input type, because setInputType moves the
            // cursor. setSelection(position) then puts the cursor back at the end.
            int position = mPasswordView.getText().length();
            mPasswordView.setInputType(isVisiblePwd ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
            mPwdVisible.setImageResource(isVisiblePwd ? AldaNoResourceUtil.getDrawable(mActivity, "nj_pwd_open_icon") : AldaNoResourceUtil.getDrawable(mActivity, "nj_pwd_close_icon"));
            mPasswordView.setSelection(position);
        } else if (v == nj_back) {//返回上一页
            // When opened with AccountType 1 or 2, the screen returns through onBackPressed. Any
            // other value, including the default 0, switches to the JOB_CODE_REST_LOGIN screen.
            if (accountType == 1 || accountType == 2) {
                mActivity.onBackPressed();
            } else {
                mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_REST_LOGIN));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is first handed to the QQ SDK with a fresh BaseUiListener. When the request
        // code is REQUEST_API and the result code is REQUEST_LOGIN, it is also passed to
        // handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
        if (requestCode == Constants.REQUEST_API && resultCode == Constants.REQUEST_LOGIN) {
            Tencent.handleResultData(data, new BaseUiListener());
        }
    }


    /**
     * Starts third-party authorisation. Type 1 sends a WeChat SendAuth request with the
     * snsapi_userinfo scope and state aldano_sdk, and any other type starts QQ login with
     * loginListener. The progress dialog is shown for both before the request goes out.
     */
    public void thirdLogin(int type) {
        mActivity.showProgressDialog(true);
        if (type == 1) {//微信登录
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "aldano_sdk";
            DefaultSDKHandler.getInstance().getWxApi().sendReq(req);
        } else {//QQ登录
            mTencent = DefaultSDKHandler.getInstance().getQQTencent();
            mTencent.login(mActivity, "get_simple_userinfo", loginListener);
        }
    }

    /**
     * Handles the QQ login answer. doComplete needs access_token, expires_in and openid all
     * non-empty; it then stores the token and openid on the shared Tencent instance and calls
     * NJLoginNetUtils.thirdLogin with source QQ. A missing key makes getString throw
     * JSONException, which is caught and only hides the dialog, while empty values toast a
     * failure.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            LogUtil.d("QQ授权成功");
            if (values != null) {
                String access_token = null;
                try {
                    access_token = values.getString("access_token");
                    String expires = values.getString("expires_in");
                    String openId = values.getString("openid");
                    if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                        DefaultSDKHandler.getInstance().getQQTencent().setAccessToken(access_token, expires);
                        DefaultSDKHandler.getInstance().getQQTencent().setOpenId(openId);
                        NJLoginNetUtils.thirdLogin(openId, access_token, "QQ", new NJNetCallBackToUI() {
                            @Override
                            public void success(int code, String msg) {
                                // Unlike account login, a successful QQ login closes the activity
                                // without showing a toast.
                                mActivity.hideProgressDialog();
                                mActivity.finish();
                            }

                            @Override
                            public void fail(int code, String msg) {
                                mActivity.hideProgressDialog();
                                if (!TextUtils.isEmpty(msg)) {
                                    AldaNoToast.showToastShort(msg);
                                }
                            }
                        });
                    } else {
                        mActivity.hideProgressDialog();
                        AldaNoToast.showToastLong("QQ授权失败");
                    }
                } catch (JSONException e) {
                    mActivity.hideProgressDialog();
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void onError(UiError e) {
            // onError and onCancel both keep the base listener's behaviour, log, and then hide the
            // progress dialog that thirdLogin showed.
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

    /**
     * Rejects only an empty password, with a toast. Length is not checked here, so for example abc
     * returns true.
     */
    public boolean formatPassword(String password) {
        boolean tag = true;
        if (TextUtils.isEmpty(password)) {
            AldaNoToast.showToastShort("请输入密码");
            tag = false;
        }
        return tag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
