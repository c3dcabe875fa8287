/*
 * Drives a phone-number and SMS-code screen that serves several account flows, chosen by the
 * integer confirmType read from the fragment arguments in onCreateView. onCreateView inflates the
 * layout and sets titles, hints, the phone row and the tips line for that type. It also attaches
 * watchers that swap button backgrounds as the two fields fill. onClick either requests a code
 * through NJLoginNetUtils.getPhoneAuthcode, which starts a 60-second countdown driven by the
 * handler, or validates both fields and sends them to the network call for that confirmType. A
 * successful step either finishes the host activity or passes a validstr token and the phone in a
 * Bundle to the next fragment through goToJobFragment.
 */
package com.aldano.sdk.p.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.activity.FragmentEvent;
import com.aldano.sdk.common.NJStatConstant;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.http.NJStatNetUtils;
import com.aldano.sdk.p.DefaultSDKHandler;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.control.NJLoginNetUtils;
import com.aldano.sdk.p.view.control.NJNetCallBackToUI;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 各种绑定手机流程
 */

public class AldaNoAccountPhoneFragment extends AldaNoBaseFragment implements View.OnClickListener {
    /**
     * Host activity used for resource lookups, the progress dialog, navigation and finishing. It
     * is set by newInstance and again in onCreateView.
     */
    private AldaNoMainActivity mActivity;

    private EditText mPhoneNumberView;
    private EditText mAuthCodeView;
    private TextView mGetcodeBtn;
    private ImageView mBackBtn;
    private TextView nj_common_tips;
    private TextView phone_title;
    private int confirmType;//3 升级 4 修改绑定第一步 5 忘记密码 6 修改绑定第二步 7 修改密码 9 验证码登录
    private String valid;    //流程中用于标示的值
    /**
     * Both ids are resolved in onCreateView. The type branches, the two watchers and the countdown
     * handler swap them onto the get-code and submit buttons.
     */
    private int unableDrawableId;
    private int pressDrawableId;
    private TextView nj_phone_button;
    private LinearLayout ll_tips;
    private View tips_Space;
    private RelativeLayout rlPhone;

    /**
     * This is a message code, not a delay: the handler matches msg.what against it and re-posts it
     * with a 1000 ms delay for each countdown tick.
     */
    private final int refreshTime = 100;
    /**
     * Seconds left on the get-code countdown. It starts at 0, is set to 60 when a code request
     * succeeds, and goes negative when the countdown ends or a submit cuts it short. The phone
     * watcher restores the get-code background only while it is 0 or less.
     */
    private int countdownTime = 0;
    /**
     * String resource id of the idle get-code label, put back when the countdown ends.
     */
    private int mGetCodeText;
    /**
     * Read from the arguments with default false. The external bind listener's onBind callbacks
     * fire only when it is true.
     */
    private boolean isFromGame;

    /**
     * Runs the countdown on the main thread: each refreshTime message shows the remaining seconds,
     * decrements the counter and posts the next tick one second later. Starting from 60, it shows
     * "60 S" down to "0 S", and the tick after countdownTime reaches -1 restores the label,
     * background and clickability, so the button stays locked for about 61 seconds.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == refreshTime) {
                // A negative value ends the loop because no further message is posted, so setting
                // countdownTime to -1 from outside stops the countdown at the next tick.
                if (countdownTime < 0) {
                    mGetcodeBtn.setText(mGetCodeText);
                    mGetcodeBtn.setBackgroundResource(unableDrawableId);
                    mGetcodeBtn.setClickable(true);
                } else {
                    mGetcodeBtn.setText(countdownTime + " S");
                    countdownTime--;
                    handler.sendEmptyMessageDelayed(refreshTime, 1000);
                }
            }
        }

    };

    /**
     * The activity is held in a field; onCreateView sets it again from the host, so a fragment the
     * system recreates without this factory has it too.
     */
    public static AldaNoAccountPhoneFragment newInstance(AldaNoMainActivity activity) {
        AldaNoAccountPhoneFragment fragment = new AldaNoAccountPhoneFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Taken from the host again here, so the field is set even when the fragment was not built
        // through newInstance. The cast assumes the host is that activity type.
        mActivity = (AldaNoMainActivity) getActivity();
        // Without arguments, confirmType stays 0, valid stays null and isFromGame stays false. No
        // layout branch below matches 0, and no network branch in onClick does either.
        Bundle bundle = getArguments();
        if (bundle != null) {
            confirmType = bundle.getInt("confirmType");
            valid = bundle.getString("valid");
            isFromGame = bundle.getBoolean("isFromGame", false);
        }
        mGetCodeText = AldaNoResourceUtil.getString(mActivity, "nj_get_securitycode");
        unableDrawableId = AldaNoResourceUtil.getDrawable(mActivity, "nj_main_btn_unable");
        pressDrawableId = AldaNoResourceUtil.getDrawable(mActivity, "nj_main_btn_press");
        LogUtil.i("AldaNoAccountPhoneFragment   confirmType = " + confirmType);
        // The layout, view ids, strings and drawables are all looked up by name through
        // AldaNoResourceUtil, so renaming a resource means changing these strings.
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_accountphone"), container, false);
        phone_title = (TextView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "phone_title"));
        ll_tips = (LinearLayout) view.findViewById(AldaNoResourceUtil.getId(mActivity, "ll_tips"));
        nj_common_tips = (TextView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_common_tips"));
        tips_Space = view.findViewById(AldaNoResourceUtil.getId(mActivity, "view_tips_Space"));
        rlPhone = (RelativeLayout) view.findViewById(AldaNoResourceUtil.getId(mActivity, "rl_phone"));
        mPhoneNumberView = (EditText) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_phone"));
        mAuthCodeView = (EditText) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_code"));
        mGetcodeBtn = (TextView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_getcode"));
        nj_phone_button = (TextView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_phone_button"));
        mBackBtn = (ImageView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));
        nj_phone_button.setOnClickListener(this);
        mGetcodeBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        // These length caps match the checks in onClick: the phone must be exactly 11 characters
        // and the code 4 to 6.
        mPhoneNumberView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mAuthCodeView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // The type branches below are separate if statements, but they test distinct values, so at
        // most one applies. Each sets the title and submit label and decides whether the phone row
        // and the tips line are shown.
        if (confirmType == 9) {//手机验证码登陆
            phone_title.setText(AldaNoResourceUtil.getString(mActivity, "nj_phonecodelogin"));
            rlPhone.setVisibility(View.VISIBLE);
            ll_tips.setVisibility(View.GONE);
            nj_phone_button.setText(AldaNoResourceUtil.getString(mActivity, "nj_login"));
            nj_phone_button.setBackgroundResource(pressDrawableId);
            mGetcodeBtn.setBackgroundResource(pressDrawableId);
            // Reports that the code-login screen was shown, once per view creation.
            NJStatNetUtils.statSDKUI(NJStatConstant.ACT_UI_MOBILEREG);//手机验证码登录界面统计
        }

        // Upgrade shows both fields with fixed hints. On success the entered phone is bound and
        // the activity finishes.
        if (confirmType == 3) {//升级正式玩家
            phone_title.setText(AldaNoResourceUtil.getString(mActivity, "nj_account_upgrade"));
            ll_tips.setVisibility(View.GONE);
            rlPhone.setVisibility(View.VISIBLE);
            mPhoneNumberView.setHint("请输入绑定手机号");
            mAuthCodeView.setHint("请输入验证码");
            nj_phone_button.setText(AldaNoResourceUtil.getString(mActivity, "nj_confirm"));
            nj_phone_button.setBackgroundResource(pressDrawableId);
            mGetcodeBtn.setBackgroundResource(pressDrawableId);
        }

        // The phone row is hidden: the user only verifies the mobile already stored in
        // LocalUserBuffer, which onClick copies into the hidden phone field before validating.
        if (confirmType == 4) {//修改绑定手机号 第一步
            mAuthCodeView.setHint("请输入验证码");
            phone_title.setText(AldaNoResourceUtil.getString(mActivity, "nj_unbindphone_title"));
            ll_tips.setVisibility(View.VISIBLE);
            tips_Space.setVisibility(View.VISIBLE);
            nj_common_tips.setTextSize(14);
            nj_common_tips.setTextColor(getResources().getColor(AldaNoResourceUtil.getColor(mActivity, "nj_color_3e3e3e")));
            // Expects a stored mobile of at least seven characters, because the masking takes
            // substring(7, ...) of it.
            String phone = LocalUserBuffer.getInstance().getUserInfo().getMobile();
            // Masks digits 3..6 of the bound mobile: "13812345678" becomes "138****5678".
            String phoneNumber = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            nj_common_tips.setText("验证手机号：" + phoneNumber);
            rlPhone.setVisibility(View.GONE);
            nj_phone_button.setText(AldaNoResourceUtil.getString(mActivity, "nj_next"));
            nj_phone_button.setBackgroundResource(pressDrawableId);
        }

        // Phone row visibility is left as inflated. The tips line joins an HTML resource string
        // with the SDK's service contact, shown in an orange font span.
        if (confirmType == 5) {//第一步 忘记密码/验证参数设置
            phone_title.setText(AldaNoResourceUtil.getString(mActivity, "nj_title_get_pwd"));
            ll_tips.setVisibility(View.VISIBLE);
            nj_common_tips.setTextSize(11);
            nj_common_tips.setTextColor(getResources().getColor(AldaNoResourceUtil.getColor(mActivity, "nj_color_333333")));
            nj_common_tips.setText(Html.fromHtml(this.getResources().getString(AldaNoResourceUtil.getString(mActivity, "nj_findpwd_title"))
                    + "<font color=\"#f66e00\">" + AldaNoGameSDK.getInstance().getQQService()
                    + "</font>"));

            mAuthCodeView.setHint(AldaNoResourceUtil.getString(mActivity, "nj_auth_code_input_please"));

            nj_phone_button.setText(AldaNoResourceUtil.getString(mActivity, "nj_next"));
            nj_phone_button.setBackgroundResource(pressDrawableId);
            mGetcodeBtn.setBackgroundResource(pressDrawableId);
        }


        // Reached from type 4, with valid holding the validstr that step returned; the user enters
        // the new number here.
        if (confirmType == 6) {//修改绑定手机号 第二步
            mAuthCodeView.setHint("请输入验证码");
            phone_title.setText(AldaNoResourceUtil.getString(mActivity, "nj_bingphone_title"));
            ll_tips.setVisibility(View.GONE);
            rlPhone.setVisibility(View.VISIBLE);
            mPhoneNumberView.setHint(AldaNoResourceUtil.getString(mActivity, "nj_hint_input_newphone"));
            nj_phone_button.setText(AldaNoResourceUtil.getString(mActivity, "nj_confirm"));
            nj_phone_button.setBackgroundResource(pressDrawableId);
            mGetcodeBtn.setBackgroundResource(pressDrawableId);
        }

        // Uses the same layout as type 4, verifying the stored mobile, but success leads to the
        // password fragment instead.
        if (confirmType == 7) {//修改密码
            mAuthCodeView.setHint("请输入验证码");
            phone_title.setText(AldaNoResourceUtil.getString(mActivity, "nj_changepwd_title"));
            ll_tips.setVisibility(View.VISIBLE);
            tips_Space.setVisibility(View.VISIBLE);
            nj_common_tips.setTextSize(14);
            nj_common_tips.setTextColor(getResources().getColor(AldaNoResourceUtil.getColor(mActivity, "nj_color_3e3e3e")));
            // Same masking of the bound mobile as the modify-binding step.
            String phone = LocalUserBuffer.getInstance().getUserInfo().getMobile();
            String phoneNumber = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            nj_common_tips.setText("验证手机号：" + phoneNumber);
            rlPhone.setVisibility(View.GONE);
            nj_phone_button.setText(AldaNoResourceUtil.getString(mActivity, "nj_next"));
            nj_phone_button.setBackgroundResource(pressDrawableId);
        }

        mPhoneNumberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {//根据输入状态切换确认与获取验证码按钮背景
                if (null != editable && TextUtils.isEmpty(editable.toString())) {
                    mGetcodeBtn.setBackgroundResource(pressDrawableId);
                    nj_phone_button.setBackgroundResource(pressDrawableId);
                } else {
                    if (TextUtils.isEmpty(mAuthCodeView.getText())) {
                        nj_phone_button.setBackgroundResource(pressDrawableId);
                    } else {
                        nj_phone_button.setBackgroundResource(unableDrawableId);
                    }
                    if (countdownTime <= 0) {
                        mGetcodeBtn.setBackgroundResource(unableDrawableId);
                    }
                }
            }
        });

        mPhoneNumberView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes only the Enter key-down, hiding the soft keyboard; every other key
                // returns false and reaches the field normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    //隐藏输入法
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    return true;

                }
                return false;
            }
        });

        mAuthCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {//根据输入状态切换确认按钮背景
                // Applies the phone watcher's rule to the submit button: it gets unableDrawableId
                // only when both fields hold text.
                if (null != editable && TextUtils.isEmpty(editable.toString())) {
                    nj_phone_button.setBackgroundResource(pressDrawableId);
                } else {
                    if (TextUtils.isEmpty(mPhoneNumberView.getText())) {
                        nj_phone_button.setBackgroundResource(pressDrawableId);
                    } else {
                        nj_phone_button.setBackgroundResource(unableDrawableId);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == nj_phone_button) {//绑定/登录
            // Both click paths pass the same CommonUtils.isNotClickable(800) check first and do
            // nothing when it returns true.
            if (CommonUtils.isNotClickable(800)) {
                return;
            }
            // Types 4 and 7 hide the phone row, so the stored mobile is copied into the field.
            // That lets it pass the same validation and be sent with the code.
            if (confirmType == 7 || confirmType == 4) {
                mPhoneNumberView.setText(LocalUserBuffer.getInstance().getUserInfo().getMobile().toString().trim());
            }

            // Final because the type 5 and 7 callbacks put it into the next fragment's Bundle.
            final String phoneNumber = mPhoneNumberView.getText().toString();
            final String authCode = mAuthCodeView.getText().toString();
            // Checks run in order and stop at the first failure with a toast: empty phone, phone
            // not 11 characters, empty code, code shorter than 4. Example: "1381234567" has 10
            // characters, so it fails the second check before the code is looked at.
            if (TextUtils.isEmpty(phoneNumber)) {
                AldaNoToast.showToastShort("请输入手机号");
            } else if (phoneNumber.length() != 11) {
                AldaNoToast.showToastShort("手机号位数错误");
            } else if (TextUtils.isEmpty(authCode)) {
                AldaNoToast.showToastShort("请输入验证码");
            } else if (authCode.length() < 4) {
                AldaNoToast.showToastShort("验证码不完整");
            } else {
                // Each branch shows the progress dialog before its request and hides it in both
                // callbacks. A failure shows the server message only when it is non-empty and
                // leaves the screen unchanged.
                if (confirmType == 3) {
                    mActivity.showProgressDialog(false);
                    NJLoginNetUtils.bindPhone(phoneNumber, confirmType, authCode, new NJNetCallBackToUI() {
                        @Override
                        public void success(int code, String msg) {
                            mActivity.hideProgressDialog();
                            AldaNoToast.showToastCustom(AldaNoGameSDK.getInstance().getContext(), 2, "绑定手机号成功", 2000);
                            // Reports 200 to the external bind listener only for game-started
                            // flows; unlike onBackPressed, this path does not clear the listener.
                            if (isFromGame && DefaultSDKHandler.getInstance().getAuthBindListener() != null) {
                                DefaultSDKHandler.getInstance().getAuthBindListener().onBind(200);
                            }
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
                } else if (confirmType == 9) {//手机验证码登录
                    mActivity.showProgressDialog(false);
                    // On success the toast is shown before the dialog is hidden and the activity
                    // finishes; no listener is notified on this path.
                    NJLoginNetUtils.registPhone(phoneNumber, authCode, new NJNetCallBackToUI() {
                        @Override
                        public void success(int code, String msg) {
                            AldaNoToast.showToastCustomLogin(AldaNoGameSDK.getInstance().getContext(), "登录成功", 2000);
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
                } else if (confirmType == 4) {//下一步第二步修改手机号
                    mActivity.showProgressDialog(false);
                    // Verifies the current mobile. The response string is parsed as JSON, and its
                    // validstr is passed with confirmType 6 to a new phone fragment, which sends
                    // it to replacePhone. optString yields an empty string when validstr is
                    // absent.
                    NJLoginNetUtils.confirmPhone(phoneNumber, authCode, confirmType, new NJNetCallBackToUI() {
                        @Override
                        public void success(int code, String result) {
                            mActivity.hideProgressDialog();
                            try {
                                JSONObject obj = new JSONObject(result);
                                String validstr = obj.optString("validstr");
                                Bundle bundle = new Bundle();
                                bundle.putInt("confirmType", 6);
                                bundle.putString("valid", validstr);
                                mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_ACCOUNTPHONE, bundle));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mActivity.hideProgressDialog();
                            }
                        }

                        @Override
                        public void fail(int code, String msg) {
                            mActivity.hideProgressDialog();
                            if (!TextUtils.isEmpty(msg)) {
                                AldaNoToast.showToastShort(msg);
                            }
                        }
                    });
                } else if (confirmType == 6) {//完成修改手机绑定
                    mActivity.showProgressDialog(false);
                    // Sends the new phone, the validstr carried over from type 4, and the code.
                    NJLoginNetUtils.replacePhone(phoneNumber, valid, confirmType, authCode, new NJNetCallBackToUI() {
                        @Override
                        public void success(int code, String msg) {
                            mActivity.hideProgressDialog();
                            AldaNoToast.showToastCustom(AldaNoGameSDK.getInstance().getContext(), 2, "修改绑定手机号成功", 2000);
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
                } else if (confirmType == 5) {//第二步忘记密码进入重置密码页
                    mActivity.showProgressDialog(false);
                    // On success, validstr, the verified phone and the unchanged confirmType go to
                    // the password fragment.
                    NJLoginNetUtils.confirmPhone(phoneNumber, authCode, confirmType, new NJNetCallBackToUI() {
                        @Override
                        public void success(int code, String result) {
                            mActivity.hideProgressDialog();
                            try {
                                JSONObject obj = new JSONObject(result);
                                String validstr = obj.optString("validstr");
                                Bundle bundle = new Bundle();
                                bundle.putInt("confirmType", confirmType);
                                bundle.putString("valid", validstr);
                                bundle.putString("phone", phoneNumber);
                                mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_ACCOUNT_PWD, bundle));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mActivity.hideProgressDialog();
                            }
                        }

                        @Override
                        public void fail(int code, String msg) {
                            mActivity.hideProgressDialog();
                            if (!TextUtils.isEmpty(msg)) {
                                AldaNoToast.showToastShort(msg);
                            }
                        }
                    });
                } else if (confirmType == 7) {//修改密码下一步
                    mActivity.showProgressDialog(false);
                    // Matches type 5's handling; here the phone passed on is the stored mobile
                    // copied in above.
                    NJLoginNetUtils.confirmPhone(phoneNumber, authCode, confirmType, new NJNetCallBackToUI() {
                        @Override
                        public void success(int code, String result) {
                            mActivity.hideProgressDialog();
                            try {
                                JSONObject obj = new JSONObject(result);
                                String validstr = obj.optString("validstr");
                                Bundle bundle = new Bundle();
                                bundle.putInt("confirmType", confirmType);
                                bundle.putString("valid", validstr);
                                bundle.putString("phone", phoneNumber);
                                mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_ACCOUNT_PWD, bundle));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                mActivity.hideProgressDialog();
                            }
                        }

                        @Override
                        public void fail(int code, String msg) {
                            mActivity.hideProgressDialog();
                            if (!TextUtils.isEmpty(msg)) {
                                AldaNoToast.showToastShort(msg);
                            }
                        }
                    });
                }
                // Runs right after the request is sent, without waiting for its result. Setting
                // countdownTime to -1 makes the next handler tick restore the get-code button. If
                // no countdown is running, no message is pending and the value simply becomes -1.
                try {
                    if (mGetcodeBtn.getVisibility() == View.VISIBLE) {
                        if (countdownTime >= 0) {
                            countdownTime = -1;
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else if (v == mGetcodeBtn) {
            if (CommonUtils.isNotClickable(800)) {
                return;
            }
            // Uses the same stored-mobile fill as the submit path; only the phone is validated
            // here.
            if (confirmType == 7 || confirmType == 4) {
                mPhoneNumberView.setText(LocalUserBuffer.getInstance().getUserInfo().getMobile().toString().trim());
            }
            String phoneNumber = mPhoneNumberView.getText().toString();
            if (TextUtils.isEmpty(phoneNumber)) {
                AldaNoToast.showToastShort("请输入手机号");
            } else if (phoneNumber.length() != 11) {
                AldaNoToast.showToastShort("手机号位数错误");
            } else {
                mActivity.showProgressDialog(false);
                // The current confirmType is sent with the code request.
                NJLoginNetUtils.getPhoneAuthcode(mPhoneNumberView.getText().toString(), confirmType, new NJNetCallBackToUI() {

                    @Override
                    public void success(int code, String msg) {
                        mActivity.hideProgressDialog();
                        // On success the button is locked and the countdown restarts from 60.
                        // Removing pending messages first stops an earlier countdown from running
                        // a second tick loop that would decrement twice per second.
                        mGetcodeBtn.setClickable(false);
                        mGetcodeBtn.setBackgroundResource(pressDrawableId);
                        countdownTime = 60;
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessage(refreshTime);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        mActivity.hideProgressDialog();
                        if (!TextUtils.isEmpty(msg)) {
                            AldaNoToast.showToastShort(msg);
                        }
                    }

                });
            }
        } else if (v == mBackBtn) {//返回
            // Leaves through the host activity's back handling rather than finishing the activity
            // directly.
            mActivity.onBackPressed();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back on a game-started flow reports 400 to the external bind listener and clears it so
        // it is not reported again. The method always returns false.
        if (isFromGame && DefaultSDKHandler.getInstance().getAuthBindListener() != null) {
            DefaultSDKHandler.getInstance().getAuthBindListener().onBind(400);
            DefaultSDKHandler.getInstance().cleanAuthBindListener();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Drops any pending countdown tick so the handler does not update the get-code button
        // after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
