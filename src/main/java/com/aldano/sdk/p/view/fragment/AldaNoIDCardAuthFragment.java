/*
 * Collects a real name and ID card number, submits them through
 * NJLoginNetUtils.authenticationIDCard, and on success resumes any pending payment and reports the
 * result before closing the host activity. Launch arguments decide what happens around the form. A
 * PayParams makes success or back navigation continue into payment. passiveFcm ties the back
 * button and page destruction to the fatigue settings. isFromGame makes success report 200 and
 * back navigation report 400 to the auth-bind listener. Two text watchers keep the submit button's
 * background in step with whether both fields are filled.
 */
package com.aldano.sdk.p.view.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.sdk.AldaNoCode;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.NJUserConfigUtils;
import com.aldano.sdk.fatigue.FatigueSystemControl;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.model.AccountCenterConfigData;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.model.SDKSetting;
import com.aldano.sdk.p.DefaultSDKHandler;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.control.NJLoginNetUtils;
import com.aldano.sdk.p.view.control.NJNetCallBackToUI;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.update.SDKConfigManager;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;

/**
 * 身份证实名认证
 */

public class AldaNoIDCardAuthFragment extends AldaNoBaseFragment implements View.OnClickListener {
    /**
     * Set by newInstance, then overwritten with getActivity() in onCreateView, so the callbacks
     * below use the activity the fragment is attached to when its view is built.
     */
    private AldaNoMainActivity mActivity;
    private EditText idcardName;
    private EditText idcardnumber;
    private TextView commit_button;
    /**
     * Non-null only when the bundle carries a "PayParams" entry; it marks an interrupted payment
     * that success or back navigation hands back to gotoPay.
     */
    private PayParams payParams;
    private boolean passiveFcm;//被动开启防沉迷
    /**
     * When true, the auth-bind listener gets 200 after a successful submit and 400 when the user
     * backs out.
     */
    private boolean isFromGame;
    private ImageView mBackBtn;

    public static AldaNoIDCardAuthFragment newInstance(AldaNoMainActivity mActivity) {
        AldaNoIDCardAuthFragment aldaNoIDCardAuthFragment = new AldaNoIDCardAuthFragment();
        aldaNoIDCardAuthFragment.mActivity = mActivity;
        return aldaNoIDCardAuthFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Re-read from the attached activity because a fragment recreated by the framework is
        // built with the no-argument constructor and loses the value newInstance set.
        mActivity = (AldaNoMainActivity) getActivity();
        LogUtil.i("AldaNoIDCardAuthFragment   onCreateView   ");
        // Without arguments all three flags keep their defaults: payParams null, passiveFcm and
        // isFromGame false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            payParams = (PayParams) bundle.getSerializable("PayParams");
            passiveFcm = bundle.getBoolean("passiveFcm", false);
            isFromGame = bundle.getBoolean("isFromGame", false);
        }
        // The host activity (set at the top) resolves every resource id here.
        View v = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_idcardauth"), container, false);
        idcardName = (EditText) v.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_name"));
        idcardnumber = (EditText) v.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_Idcord"));
        commit_button = (TextView) v.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_commit_button"));
        mBackBtn = (ImageView) v.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));
        commit_button.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        //最大输入长度
        idcardName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        //最大输入长度
        idcardnumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // The back button is hidden only in passive mode with force_fcm equal to 1. With no global
        // setting loaded, or outside passive mode, it keeps the visibility the layout gives it.
        if (passiveFcm) {
            SDKSetting sdkSetting = SDKConfigManager.getInstance().getGlobalSDKSetting();
            if (sdkSetting != null) {
                int force_fcm = sdkSetting.getForce_fcm();
                if (force_fcm == 1) {
                    mBackBtn.setVisibility(View.INVISIBLE);
                } else {
                    mBackBtn.setVisibility(View.VISIBLE);
                }
            }
        }

        // Both fields start empty, so the button starts with the same "nj_main_btn_press"
        // background the watchers pick for an empty field.
        commit_button.setBackgroundResource(AldaNoResourceUtil.getDrawable(AldaNoGameSDK.getInstance().getContext(), "nj_main_btn_press"));
        idcardName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Either field empty gives "nj_main_btn_press"; only when this field and the ID
                // number are both non-empty does the button switch to "nj_main_btn_unable". The
                // background is cosmetic only: onClick still checks each field itself.
                if (s != null && TextUtils.isEmpty(s.toString())) {
                    commit_button.setBackgroundResource(AldaNoResourceUtil.getDrawable(AldaNoGameSDK.getInstance().getContext(), "nj_main_btn_press"));
                } else {
                    if (TextUtils.isEmpty(idcardnumber.getText())) {
                        commit_button.setBackgroundResource(AldaNoResourceUtil.getDrawable(AldaNoGameSDK.getInstance().getContext(), "nj_main_btn_press"));
                    } else {
                        commit_button.setBackgroundResource(AldaNoResourceUtil.getDrawable(AldaNoGameSDK.getInstance().getContext(), "nj_main_btn_unable"));
                    }
                }
            }
        });

        idcardnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the name watcher with the roles swapped, so typing into either field
                // re-evaluates both.
                if (s != null && TextUtils.isEmpty(s.toString())) {
                    commit_button.setBackgroundResource(AldaNoResourceUtil.getDrawable(AldaNoGameSDK.getInstance().getContext(), "nj_main_btn_press"));
                } else {
                    if (TextUtils.isEmpty(idcardName.getText())) {
                        commit_button.setBackgroundResource(AldaNoResourceUtil.getDrawable(AldaNoGameSDK.getInstance().getContext(), "nj_main_btn_press"));
                    } else {
                        commit_button.setBackgroundResource(AldaNoResourceUtil.getDrawable(AldaNoGameSDK.getInstance().getContext(), "nj_main_btn_unable"));
                    }
                }
            }
        });
        return v;
    }

    @Override
    public void onClick(final View v) {
        if (v == commit_button) {
            // A tap inside the guard window given as 600 is dropped silently, before any field
            // check or network call.
            if (!CommonUtils.isNotClickable(600)) {
                String name = idcardName.getText().toString();
                String idcardNum = idcardnumber.getText().toString();
                // The name is checked before the number, so with both empty only the name prompt
                // appears; whitespace-only input passes, since TextUtils.isEmpty checks length
                // only.
                if (TextUtils.isEmpty(name)) {
                    AldaNoToast.showToastShort("请输入真实姓名");
                } else if (TextUtils.isEmpty(idcardNum)) {
                    AldaNoToast.showToastShort("请输入身份证号");
                } else {
                    // The dialog shown here is hidden first thing in both callbacks, so either
                    // network outcome dismisses it.
                    mActivity.showProgressDialog(false);
                    NJLoginNetUtils.authenticationIDCard(name, idcardNum, new NJNetCallBackToUI() {
                                @Override
                                public void success(int code, String message) {
                                    // Order on success: hide the dialog, toast, resume payment if
                                    // one was pending, notify the game listener once and clear it,
                                    // then finish the activity.
                                    mActivity.hideProgressDialog();
                                    AldaNoToast.showToastCustom(AldaNoGameSDK.getInstance().getContext(), 1, "身份认证成功", 2000);
                                    //根据是否调用收钱界面选择是否继续支付
                                    if (payParams != null) {
                                        DefaultSDKHandler.getInstance().gotoPay(payParams);
                                    }
                                    //返回认证结果
                                    if (isFromGame && DefaultSDKHandler.getInstance().getAuthBindListener() != null) {
                                        DefaultSDKHandler.getInstance().getAuthBindListener().onBind(200);
                                        DefaultSDKHandler.getInstance().cleanAuthBindListener();
                                    }
                                    mActivity.finish();
                                }

                                @Override
                                public void fail(int code, String message) {
                                    // On failure the page stays open with the typed values so the
                                    // user can correct them and submit again; an empty server
                                    // message gives no toast.
                                    mActivity.hideProgressDialog();
                                    if (!TextUtils.isEmpty(message)) {
                                        AldaNoToast.showToastShort(message);
                                    }
                                }
                            }

                    );
                }
            }
        } else if (v == mBackBtn) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Backing out with a pending payment either resumes it or fails it. With force_fcm equal
        // to 1 the game gets CODE_PAY_FAIL carrying the order number; otherwise gotoPay continues
        // the payment without verification.
        if (payParams != null) {
            //未强制防沉迷则继续支付，否则返回支付失败 (no setting loaded yet counts as not forced)
            SDKSetting sdkSetting = SDKConfigManager.getInstance().getGlobalSDKSetting();
            if (sdkSetting == null || sdkSetting.getForce_fcm() != 1) {
                DefaultSDKHandler.getInstance().gotoPay(payParams);
            } else {
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_FAIL, CommonUtils.payResultJson(payParams.getOrder_no(), "示例公司官方渠道 开启身份证防沉迷  支付失败"));
            }
        }
        //返回认证结果
        if (isFromGame && DefaultSDKHandler.getInstance().getAuthBindListener() != null) {
            // 400 marks verification abandoned, in contrast to the 200 sent from the success
            // callback.
            DefaultSDKHandler.getInstance().getAuthBindListener().onBind(400);
            DefaultSDKHandler.getInstance().cleanAuthBindListener();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (passiveFcm) {
            AccountCenterConfigData accountCenterConfigData = NJUserConfigUtils.getInstance().getAccountCenterConfigData();
            // On passive entry, destroying the page raises 100007 unless the fatigue system finds
            // a minor outside the allowed hours (it shows its exit dialog then); missing config
            // data also raises it.
            if (accountCenterConfigData == null || !FatigueSystemControl.getInstance().fatigueOnLine(accountCenterConfigData.getGameOnLineInfo())) {
                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_FATIGUE, "");
            }
        }
        super.onDestroy();
    }
}
