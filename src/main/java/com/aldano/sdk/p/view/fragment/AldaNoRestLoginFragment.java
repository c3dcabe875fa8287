/*
 * Runs the login screen shown inside the main SDK activity. When LocalUserBuffer reports a current
 * uid, the screen shows that saved account with a dropdown of saved accounts, and the main button
 * re-checks it with the server. Otherwise it shows phone and code fields, and the same button
 * registers by SMS code. WeChat, QQ, one-tap phone authorization and platform registration each
 * require the agreement checkbox flag first. A Handler runs a 60-second countdown on the get-code
 * button, and changeAccountEdit redraws the rows after every change to the saved accounts.
 */
package com.aldano.sdk.p.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.activity.FragmentEvent;
import com.aldano.sdk.common.NJStatConstant;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.http.NJStatNetUtils;
import com.aldano.sdk.model.AldaNoUserModel;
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
import com.aldano.sdk.widget.LocalUserBuffer;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every registered view by comparing the clicked view with the fields, so each
 * new clickable view needs both setOnClickListener and a branch there.
 */
public class AldaNoRestLoginFragment extends AldaNoBaseFragment implements View.OnClickListener {



    /**
     * Host activity, used for resource lookups, navigation, the progress dialog and finish() after
     * a successful login.
     */
    private AldaNoMainActivity mActivity;

    private RelativeLayout rl_account;
    private ImageView nj_account_type;
    private TextView nj_account_name;
    private ImageView nj_account_right;

    private RelativeLayout rl_phone;
    private RelativeLayout rl_input_code;
    private EditText mPhoneNumberView;
    private EditText mAuthCodeView;
    private TextView mGetcodeBtn;
    private ImageView iv_privateCheckbox;
    private View account_scap1, account_scap2;

    private LinearLayout mLinearItem1, mLinearItem2;

    private TextView njTvOneKeyPhone;
    private ImageView mPhonelogin;
    private ImageView mWxlogin;
    private ImageView mQQlogin;
    private ImageView mPlatformloginIv;
    private TextView njAldaNoProtocolTv;
    private TextView nj_aldaNo_private_tv;

    /**
     * Agreement flag, false on every new instance and flipped only by the checkbox. WeChat, QQ,
     * the main button, phone login and platform registration check it. The protocol links,
     * get-code and the account dropdown do not.
     */
    private boolean isSurePrivate = false;


    /**
     * Passed to thirdLogin, which tests only for LOGIN_TYPE_WX, so any other value, including
     * LOGIN_TYPE_QQ, takes the QQ branch.
     */
    public static final int LOGIN_TYPE_WX = 1;
    public static final int LOGIN_TYPE_QQ = 2;

    private PopupWindow mPopView;
    /**
     * Seconds still shown on the get-code button. It is set to 60 when a code is sent, and each
     * handler tick lowers it by one.
     */
    private int countdownTime = 0;
    /**
     * Used only as the Message.what code of the countdown, not as a delay; the delay between ticks
     * is the literal 1000 ms.
     */
    private final int refreshTime = 100;
    /**
     * A string resource id, passed to setText(int), restores the button label when the countdown
     * ends; the two drawable ids hold the button's counting and idle backgrounds.
     */
    private int mGetCodeText;
    private int pressDrawableId;
    private int unableDrawableId;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == refreshTime) {
                // Trace from 60: the labels shown are "60 S" down to "0 S", with countdownTime
                // ending at -1. The next tick sees a negative value and restores the label,
                // background and clickability, about 61 seconds after the start.
                if (countdownTime < 0) {
                    mGetcodeBtn.setText(mGetCodeText);
                    mGetcodeBtn.setBackgroundResource(unableDrawableId);
                    mGetcodeBtn.setClickable(true);
                } else {
                    mGetcodeBtn.setText(countdownTime + " S");
                    countdownTime--;
                    // Each tick posts the next one. The chain stops only when the count goes
                    // negative or when removeCallbacksAndMessages runs in the code-success
                    // callback or in onDestroy.
                    handler.sendEmptyMessageDelayed(refreshTime, 1000);
                }
            }
        }

    };

    /**
     * The activity is stored directly in a field. Every view lookup and navigation call in this
     * class dereferences it; onCreateView sets it again from the host, for a recreated fragment.
     */
    public static AldaNoRestLoginFragment newInstance(AldaNoMainActivity activity) {
        AldaNoRestLoginFragment aldaNoRestLoginFragment = new AldaNoRestLoginFragment();
        aldaNoRestLoginFragment.mActivity = activity;
        return aldaNoRestLoginFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host is cast to AldaNoMainActivity, so any other host activity fails here with a
        // ClassCastException.
        mActivity = (AldaNoMainActivity) getActivity();
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_restlogin"), container, false);

        // 获取 用户名
        rl_account = (RelativeLayout) view.findViewById(AldaNoResourceUtil.getId(mActivity, "rl_account"));
        mGetCodeText = AldaNoResourceUtil.getString(mActivity, "nj_get_securitycode");
        pressDrawableId = AldaNoResourceUtil.getDrawable(mActivity, "nj_main_btn_press");
        unableDrawableId = AldaNoResourceUtil.getDrawable(mActivity, "nj_main_btn_unable");
        nj_account_type = (ImageView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_account_type"));
        nj_account_name = (TextView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_account_name"));
        nj_account_right = (ImageView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_account_right"));
        // 手机号码输入
        rl_phone = (RelativeLayout) view.findViewById(AldaNoResourceUtil.getId(mActivity, "rl_phone"));
        rl_input_code = (RelativeLayout) view.findViewById(AldaNoResourceUtil.getId(mActivity, "rl_input_code"));
        mPhoneNumberView = (EditText) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_phone"));
        mAuthCodeView = (EditText) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_code"));
        mGetcodeBtn = (TextView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_getcode"));

        mLinearItem1 = (LinearLayout) view.findViewById(AldaNoResourceUtil.getId(mActivity, "ll_item_01"));
        mLinearItem2 = (LinearLayout) view.findViewById(AldaNoResourceUtil.getId(mActivity, "ll_item_02"));
        // 一键登录按钮
        account_scap1 = view.findViewById(AldaNoResourceUtil.getId(mActivity, "account_scap1"));
        account_scap2 = view.findViewById(AldaNoResourceUtil.getId(mActivity, "account_scap2"));
        njTvOneKeyPhone = (TextView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_main_phoneloginbtn"));
        // 其他登录
        mPhonelogin = (ImageView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_main_otherlogin_phone"));
        mWxlogin = (ImageView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_main_otherlogin_wechat"));
        mQQlogin = (ImageView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_main_otherlogin_qq"));
        mPlatformloginIv = (ImageView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_main_otherlogin_nj"));

        // 协议
        njAldaNoProtocolTv = (TextView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_aldaNo_protocol_tv"));
        nj_aldaNo_private_tv = (TextView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_aldaNo_private_tv"));
        iv_privateCheckbox = (ImageView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "iv_privateCheckbox"));


        // mLinearItem1 gets no listener. Only mLinearItem2 reacts, and it switches the two items.
        mPhonelogin.setOnClickListener(this);
        mWxlogin.setOnClickListener(this);
        mQQlogin.setOnClickListener(this);
        nj_account_right.setOnClickListener(this);
        njTvOneKeyPhone.setOnClickListener(this);
        mPlatformloginIv.setOnClickListener(this);
        njAldaNoProtocolTv.setOnClickListener(this);
        nj_aldaNo_private_tv.setOnClickListener(this);
        iv_privateCheckbox.setOnClickListener(this);
        mLinearItem2.setOnClickListener(this);
        mGetcodeBtn.setOnClickListener(this);

        // The filters cap typed input at 11 digits for the phone and 6 for the code. Shorter input
        // is still possible, so onClick checks for exactly 11 phone digits and at least 4 code
        // digits, which accepts codes of 4 to 6 digits.
        mPhoneNumberView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mAuthCodeView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        CommonUtils.addUnderLine(njAldaNoProtocolTv);
        CommonUtils.addUnderLine(nj_aldaNo_private_tv);

        // 日志
        NJStatNetUtils.statSDKUI(NJStatConstant.ACT_UI_MAINLOGIN);

        // 是否同意协议
        iv_privateCheckbox.setImageResource(isSurePrivate ?
                AldaNoResourceUtil.getDrawable(mActivity, "nj_auto_login_checkbox_checked") :
                AldaNoResourceUtil.getDrawable(mActivity, "nj_auto_login_checkbox_unchecked"));

        // Must run after every view above is bound, because it sets visibility on the account,
        // phone, code and one-key rows.
        changeAccountEdit();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Both agreement links open the same privacy-policy job, and neither needs the agreement
        // flag.
        if (v == njAldaNoProtocolTv || v == nj_aldaNo_private_tv) {
            // 协议 ： 右跳转
            mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_USER_PRIVACYPOLICY));
        } else if (v == mWxlogin) {
            // 微信登录
            if (!isSurePrivate) {
                AldaNoToast.showToastLong("请仔细阅读用户协议和隐私协议，并确认勾选");
            } else {
                // Each guarded branch passes 800 to CommonUtils.isNotClickable and skips its work
                // when that call returns true.
                if (!CommonUtils.isNotClickable(800)) {
                    //微信登录
                    if (!DefaultSDKHandler.getInstance().getWxApi().isWXAppInstalled()) {
                        AldaNoToast.showToastLong("请安装微信客户端");
                    } else {
                        thirdLogin(LOGIN_TYPE_WX);
                    }
                }
            }
        } else if (v == mQQlogin) {
            // qq 登录
            if (!isSurePrivate) {
                AldaNoToast.showToastLong("请仔细阅读用户协议和隐私协议，并确认勾选");
            } else {
                // Unlike WeChat, QQ has no installed-client check here; thirdLogin goes straight
                // to Tencent.login.
                if (!CommonUtils.isNotClickable(800))
                    thirdLogin(LOGIN_TYPE_QQ);
            }

        } else if (v == njTvOneKeyPhone) {
            // 一键登录
            if (!isSurePrivate) {
                AldaNoToast.showToastLong("请仔细阅读用户协议和隐私协议，并确认勾选");
            } else {
                // This uses the same uid test as changeAccountEdit. When the saved-account row is
                // visible, the button logs in that account; otherwise it reads the phone and code
                // fields.
                if (!TextUtils.isEmpty(LocalUserBuffer.getInstance().getUserInfo().getUid())) {
                    // 已经有账号则 点击登录
                    NJLoginNetUtils.checkLogin(new NJNetCallBackToUI() {
                        @Override
                        public void success(int code, String data) {
                            AldaNoToast.showToastCustomLogin(AldaNoGameSDK.getInstance().getContext(),
                                    "登录成功", 2000);
                            mActivity.finish();// 关闭界面
                        }

                        @Override
                        public void fail(int code, String msg) {
                            // 本地保存的是错误账号
                            AldaNoUserModel userModel = LocalUserBuffer.getInstance().getUserInfo();
                            // On failure the current saved account is deleted. changeAccountEdit
                            // then re-reads the buffer, so the screen switches to phone entry if
                            // no uid is reported any more.
                            LocalUserBuffer.getInstance().delUserInfo(userModel);
                            // Code 4022 gets a fixed toast in place of the server's message. For
                            // other codes, an empty message gives no toast.
                            if (code == 4022) {
                                AldaNoToast.showToastShort("登录校验失败");
                            } else {
                                if (!TextUtils.isEmpty(msg))
                                AldaNoToast.showToastShort(msg);
                            }
                            changeAccountEdit();
                        }
                    });
                } else {
                    // Checks run in order: phone empty, phone not 11 digits, code empty, code
                    // under 4 digits. Each failure shows a toast and returns before the progress
                    // dialog opens.
                    String phone = mPhoneNumberView.getText().toString();
                    String authcode = mAuthCodeView.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        AldaNoToast.showToastShort("请输入手机号");
                        return;
                    }
                    if (phone.length() != 11) {
                        AldaNoToast.showToastShort("手机号位数错误");
                        return;
                    }
                    if (TextUtils.isEmpty(authcode)) {
                        AldaNoToast.showToastShort("请输入验证码");
                        return;
                    }
                    if (authcode.length() < 4) {
                        AldaNoToast.showToastShort("验证码不完整");
                        return;
                    }
                    //默认对注册接口设置打开进度条
                    mActivity.showProgressDialog(false);
                    //注册
                    NJLoginNetUtils.registPhone(
                            phone,
                            authcode,
                            new NJNetCallBackToUI() {
                                @Override
                                public void success(int code, String data) {
                                    AldaNoToast.showToastCustomLogin(AldaNoGameSDK.getInstance().getContext(),
                                            "登录成功", 2000);
                                    mActivity.hideProgressDialog();
                                    mActivity.finish();
                                }

                                @Override
                                public void fail(int code, String msg) {
                                    mActivity.hideProgressDialog();
                                    if (!TextUtils.isEmpty(msg))
                                        AldaNoToast.showToastShort(msg);
                                }
                            }
                    );
                }

            }
        } else if (v == mGetcodeBtn) {
            // 获取验证码
            if (!CommonUtils.isNotClickable(800)) {
                // Asking for a code needs a valid 11-digit phone but not the agreement flag.
                String number = mPhoneNumberView.getText().toString();

                if (TextUtils.isEmpty(number)) {
                    AldaNoToast.showToastShort("请输入手机号");
                } else if (number.length() != 11) {
                    AldaNoToast.showToastShort("手机号位数错误");
                } else {
                    //获取验证码
                    mActivity.showProgressDialog(false);
                    NJLoginNetUtils.getPhoneAuthcode(mPhoneNumberView.getText().toString(), 9, new NJNetCallBackToUI() {
                        @Override
                        public void success(int code, String data) {
                            mActivity.hideProgressDialog();
                            // The button is disabled during the countdown, so it cannot request a
                            // second code until the handler makes it clickable again.
                            mGetcodeBtn.setClickable(false);
                            mGetcodeBtn.setBackgroundResource(pressDrawableId);
                            countdownTime = 60;
                            // Pending ticks are cleared before the restart. Without this, an old
                            // chain and the new one would both decrement countdownTime, and the
                            // label would drop two seconds per second.
                            handler.removeCallbacksAndMessages(null);
                            // Sent without a delay, so "60 S" appears at once and later ticks
                            // follow every 1000 ms.
                            handler.sendEmptyMessage(refreshTime);
                        }

                        @Override
                        public void fail(int code, String msg) {
                            // On failure the button stays clickable and no countdown starts, so
                            // the user can ask again right away.
                            mActivity.hideProgressDialog();
                            if (!TextUtils.isEmpty(msg))
                                AldaNoToast.showToastShort(msg);
                        }
                    });
                }
            }

        } else if (v == mPhonelogin) {
            // 手机登录
            if (!isSurePrivate) {
                AldaNoToast.showToastLong("请仔细阅读用户协议和隐私协议，并确认勾选");
            } else {
                // Phone authorization calls otherPhone, which posts its fragment change to the UI
                // thread with runOnUiThread. oneKeyPhoneLogin shows a toast and finishes the
                // activity without that.
                if (!CommonUtils.isNotClickable(800)) {
                    AldaNoPhoneHelper.getInstance().loginAuth(new JVLoginAuthCallBack() {

                        //其他手机号
                        @Override
                        public void otherPhone() {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.clearFragments();
                                    mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_REST_LOGIN));
                                }
                            });
                        }

                        //一键登陆
                        @Override
                        public void oneKeyPhoneLogin() {
                            AldaNoToast.showToastCustomLogin(AldaNoGameSDK.getInstance().getContext(),
                                    "登录成功", 2000);
                            mActivity.finish();
                        }

                        @Override
                        public void onFinish(int code) {
                            // Only delegates to BaseUiListener's onFinish; this class adds nothing
                            // to it.
                            super.onFinish(code);
                        }
                    });

                }
            }
        } else if (v == mPlatformloginIv) { // 平台 注册
            if (!isSurePrivate) {
                AldaNoToast.showToastLong("请仔细阅读用户协议和隐私协议，并确认勾选");
            } else {
                // Opens fragment event 1 with AccountType set to 2, the registration screen.
                if (!CommonUtils.isNotClickable(800)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("AccountType", 2);// 注册界面
                    mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_ACCOUNT_LOGIN, bundle));
                }
            }
        } else if (v == nj_account_right) {
            // 账号下拉
            showHistoryLoginAccountPop();
        } else if (v == iv_privateCheckbox) {
            // 同意协议
            isSurePrivate = !isSurePrivate;
            iv_privateCheckbox.setImageResource(isSurePrivate ?
                    AldaNoResourceUtil.getDrawable(mActivity, "nj_auto_login_checkbox_checked") :
                    AldaNoResourceUtil.getDrawable(mActivity, "nj_auto_login_checkbox_unchecked"));
        }else if (v == mLinearItem2) {
            // 切换显示
            mLinearItem1.setVisibility(View.VISIBLE);
            mLinearItem2.setVisibility(View.GONE);
        }
    }

    /**
     * 显示下拉列表
     */
    public void showHistoryLoginAccountPop() {
        // The list is fetched again and initPopView builds a new window on each call, so the
        // dropdown reflects saves and deletes made since it was last opened.
        List<AldaNoUserModel> userList = LocalUserBuffer.getInstance().getUserList();
        initPopView(userList);
        if (!mPopView.isShowing()) {
            // The arrow turns to "pull up" while the list is open; the dismiss listener in
            // initPopView sets it back to "pull down".
            nj_account_right.setImageResource(AldaNoResourceUtil.getDrawable(mActivity, "nj_account_pullup"));
            // Anchored under the account row with a 1 px x offset, which with the width minus 2 in
            // initPopView leaves the list 1 px short of the row on each side.
            mPopView.showAsDropDown(rl_account, 1, 0);
        } else {
            mPopView.dismiss();
        }
    }


    private void initPopView(List<AldaNoUserModel> userList) {
        MyAdapter dropDownAdapter = new MyAdapter(userList);
        ListView listView = new ListView(mActivity);
        listView.setAdapter(dropDownAdapter);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(0);
        // The width follows the current width of rl_account, and the height is a fixed 170 dp
        // converted to pixels. The last argument makes the window focusable.
        mPopView = new PopupWindow(listView, rl_account.getWidth() - 2, CommonUtils.dip2px(mActivity, 170f), true);
        mPopView.setFocusable(true);
        mPopView.setOutsideTouchable(true);
        // A background drawable is set because older Android versions only dismiss a PopupWindow
        // on outside touches when it has one.
        mPopView.setBackgroundDrawable(new BitmapDrawable());
        mPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                nj_account_right.setImageResource(AldaNoResourceUtil.getDrawable(mActivity, "nj_account_pulldown"));
            }
        });
    }

    /**
     * 切换账号 视图
     */
    private void changeAccountEdit() {
        // Chooses between the two layouts by whether the current saved account has a non-empty
        // uid. Both branches set the same one-key button text, keep the phone-login icon visible
        // and hide the two separators.
        if (!TextUtils.isEmpty(LocalUserBuffer.getInstance().getUserInfo().getUid())) {
            rl_account.setVisibility(View.VISIBLE);
            rl_phone.setVisibility(View.GONE);
            rl_input_code.setVisibility(View.GONE);
            account_scap1.setVisibility(View.GONE);
            account_scap2.setVisibility(View.GONE);
            mPhonelogin.setVisibility(View.VISIBLE);
            njTvOneKeyPhone.setText(AldaNoResourceUtil.getString(mActivity,"nj_login"));
            // The source chooses the icon and the label. Any value other than 1, 2 or 4, including
            // 0, falls through to the platform-account icon.
            int source = LocalUserBuffer.getInstance().getUserInfo().getSource();
            if (source == 1) {
                // QQ账号
                nj_account_type.setImageResource(AldaNoResourceUtil.getDrawable(mActivity, "nj_account_qq_m"));
                nj_account_name.setText(LocalUserBuffer.getInstance().getUserInfo().getNickname());
            } else if (source == 2) {
                // 微信账号
                nj_account_type.setImageResource(AldaNoResourceUtil.getDrawable(mActivity, "nj_account_wechat_m"));
                nj_account_name.setText(LocalUserBuffer.getInstance().getUserInfo().getNickname());
            }  else if (source == 4) {
                nj_account_type.setImageResource(AldaNoResourceUtil.getDrawable(mActivity, "nj_account_phone_m"));
                String phone = LocalUserBuffer.getInstance().getUserInfo().getNickname();
                // 手机号码
                String phoneNumber = phone.substring(0,3) + "****" + phone.substring(7,phone.length());
                nj_account_name.setText(phoneNumber);
            } else {
                // 平台账号
                nj_account_type.setImageResource(AldaNoResourceUtil.getDrawable(mActivity, "nj_account_nj_m"));
                nj_account_name.setText(LocalUserBuffer.getInstance().getUserInfo().getNickname());
            }

        } else {
            // 无记录
            rl_account.setVisibility(View.GONE);
            rl_phone.setVisibility(View.VISIBLE);
            rl_input_code.setVisibility(View.VISIBLE);

            account_scap1.setVisibility(View.GONE);
            account_scap2.setVisibility(View.GONE);
            mPhonelogin.setVisibility(View.VISIBLE);
            njTvOneKeyPhone.setText(AldaNoResourceUtil.getString(mActivity,"nj_login"));

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hides the dialog opened by thirdLogin on any activity result, whatever the request code,
        // before the data is forwarded to Tencent.
        mActivity.hideProgressDialog();
        // Every result is first forwarded to Tencent.onActivityResultData with a fresh
        // BaseUiListener. A REQUEST_API request whose result code equals REQUEST_LOGIN is also
        // passed to handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_LOGIN) {
                Tencent.handleResultData(data, new BaseUiListener());
            }
        }

    }


    /**
     * @param type 第三方登陆类型
     */
    public void thirdLogin(int type) {
        // Opens the progress dialog before either login path. The QQ path hides it in
        // loginListener's callbacks or in onActivityResult.
        mActivity.showProgressDialog(true);
        if (type == AldaNoRestLoginFragment.LOGIN_TYPE_WX) {
            //微信登录
            final SendAuth.Req req = new SendAuth.Req();
            // The WeChat request asks for the snsapi_userinfo scope; the state string is returned
            // in the authorization response.
            req.scope = "snsapi_userinfo";
            req.state = "aldano_sdk";
            DefaultSDKHandler.getInstance().getWxApi().sendReq(req);
        } else {
            // Keeps the shared Tencent instance in mTencent and starts the QQ login with
            // loginListener as its callback.
            mTencent = DefaultSDKHandler.getInstance().getQQTencent();
            mTencent.login(mActivity, "get_simple_userinfo", loginListener);
        }

    }


    /**
     * qq 登录监听
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            LogUtil.d("QQ授权成功");

            if (null != values) {
                try {

                    // getString throws JSONException when a key is missing, which the catch below
                    // handles. The isEmpty check covers keys that are present but empty.
                    String accessToken = values.getString("access_token");
                    String expires = values.getString("expires_in");
                    String openId = values.getString("openid");
                    if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(expires) || TextUtils.isEmpty(openId)) {
                        mActivity.hideProgressDialog();
                        AldaNoToast.showToastLong("QQ授权失败");
                    } else {
                        // The token and openid are stored on the shared Tencent instance before
                        // the server login, so later Tencent calls through DefaultSDKHandler carry
                        // this session.
                        DefaultSDKHandler.getInstance().getQQTencent().setAccessToken(accessToken, expires);
                        DefaultSDKHandler.getInstance().getQQTencent().setOpenId(openId);
                        // The "QQ" label tells the server which platform the openid and token came
                        // from. Success closes the activity; failure only hides the dialog and
                        // shows the message if there is one.
                        NJLoginNetUtils.thirdLogin(openId,
                                accessToken, "QQ", new NJNetCallBackToUI() {
                                    @Override
                                    public void success(int code, String data) {
                                        mActivity.hideProgressDialog();
                                        AldaNoToast.showToastCustomLogin(AldaNoGameSDK.getInstance().getContext(),
                                                "登录成功", 2000);
                                        mActivity.finish();
                                    }

                                    @Override
                                    public void fail(int code, String msg) {
                                        mActivity.hideProgressDialog();
                                        if (!TextUtils.isEmpty(msg))
                                            AldaNoToast.showToastShort(msg);
                                    }
                                });
                    }
                } catch (JSONException e) {
                    // A missing field hides the dialog and prints the stack trace, with no toast
                    // to the user.
                    mActivity.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }


        @Override
        public void onError(UiError uiError) {
            super.onError(uiError);
            LogUtil.d("QQ 登录 onError " + uiError.errorCode + "  " + uiError.errorMessage);
            // Errors and cancellations end the flow by hiding the progress dialog, with no toast.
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
     * qq对象
     */
    Tencent mTencent;


    @Override
    public void onDestroy() {
        // Stops the countdown chain so that no tick touches mGetcodeBtn after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Adapter for the dropdown. It keeps the list it is given, and each row shows a source icon,
     * the name and a delete button.
     */
    class MyAdapter extends BaseAdapter {
        private List<AldaNoUserModel> data;

        public MyAdapter(List<AldaNoUserModel> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Reuses recycled rows through the ViewHolder stored as the tag, so each row's three
            // views are looked up only once.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_pop_account_item"), null);
                holder.accountIcon = (ImageView) convertView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_accountIcon"));
                holder.accountName = (TextView) convertView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_accountName"));
                holder.accountDelete = (ImageView) convertView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_accountDelete"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A null entry keeps whatever name and icon the recycled row had, but it still gets
            // the delete listener below.
            final AldaNoUserModel joyUserModel = data.get(position);
            if (joyUserModel != null) {
                holder.accountName.setText(joyUserModel.getNickname());
                holder.accountName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a name makes that account current, but only when its uid is
                        // non-empty, and redraws the screen. The popup closes in every case.
                        if (!TextUtils.isEmpty(joyUserModel.getUid())) {
                            LocalUserBuffer.getInstance().saveUserInfo(joyUserModel);
                            changeAccountEdit();
                        }
                        mPopView.dismiss();
                    }
                });

                int source = joyUserModel.getSource();
                if (source == 1) {
                    // QQ账号
                    holder.accountIcon.setImageResource(AldaNoResourceUtil.getDrawable(mActivity, "nj_account_qq_s"));
                } else if (source == 2) {
                    // 微信账号
                    holder.accountIcon.setImageResource(AldaNoResourceUtil.getDrawable(mActivity, "nj_account_wechat_s"));
                } else if (source == 4) {
                    // 手机账号
                    holder.accountIcon.setImageResource(AldaNoResourceUtil.getDrawable(mActivity, "nj_account_phone_s"));
                    String phone = joyUserModel.getNickname();
                    // 手机号码
                    String phoneNumber = phone.substring(0,3) + "****" + phone.substring(7,phone.length());
                    holder.accountName.setText(phoneNumber);
                } else {
                    // 平台账号
                    holder.accountIcon.setImageResource(AldaNoResourceUtil.getDrawable(mActivity, "nj_account_nj_s"));
                }

            }

            holder.accountDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopView.dismiss();
                    // The entry is read at click time from the adapter's list by the captured
                    // position. After deletion the redraw updates the screen, and the next
                    // dropdown opening rebuilds the list from the buffer.
                    AldaNoUserModel aldaNoUserModel = data.get(position);
                    if (aldaNoUserModel != null) {
                        if (!TextUtils.isEmpty(aldaNoUserModel.getUid())) {
                            LocalUserBuffer.getInstance().delUserInfo(aldaNoUserModel);
                            changeAccountEdit();
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Holds one row's three views; getView stores it as the row's tag and reads it back for
     * recycled rows.
     */
    class ViewHolder {
        private ImageView accountIcon;
        private TextView accountName;
        private ImageView accountDelete;
    }
}
