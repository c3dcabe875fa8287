/*
 * Runs the account-security screen, which shows the user's safety level and masked phone number
 * and has buttons to change the password or the phone. onCreateView fills the views once, from
 * LocalUserBuffer and two HTML string resources. Both change buttons require a bound mobile number
 * and then open the phone-verification screen through goToJobFragment, told apart only by
 * confirmType.
 */
package com.aldano.sdk.p.view.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.sdk.activity.FragmentEvent;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

public class AldaNoAccountProtectionFragment extends AldaNoBaseFragment implements View.OnClickListener {
    /**
     * Set by newInstance and then replaced by getActivity() in onCreateView, so the host must be
     * an AldaNoMainActivity.
     */
    private AldaNoMainActivity mActivity;
    private TextView njSecurityDetailsTv, njSecurityDetails2Tv;
    private ImageView njIvLevel;
    private TextView changepwd_button, changephone_button;
    private ImageView nj_back;
    private AldaNoUserModel userModel;
    private TextView securityleve, account_phonenumber;

    public static AldaNoAccountProtectionFragment newInstance(AldaNoMainActivity activity) {
        AldaNoAccountProtectionFragment f = new AldaNoAccountProtectionFragment();
        f.mActivity = activity;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (AldaNoMainActivity) getActivity();
        View mainView = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_accountprotection"), container, false);
        njSecurityDetailsTv = (TextView) mainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_security_details_tv"));
        njSecurityDetails2Tv = (TextView) mainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_security_details2_tv"));
        securityleve = (TextView) mainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_securityleve"));
        account_phonenumber = (TextView) mainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_account_phonenumber"));
        changepwd_button = (TextView) mainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_changepwd_button"));
        changephone_button = (TextView) mainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_changephone_button"));
        nj_back = (ImageView) mainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));
        njIvLevel = (ImageView) mainView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_iv_level"));
        // Html.fromHtml renders markup stored in the two string resources, whose ids are looked up
        // by name through AldaNoResourceUtil.
        njSecurityDetailsTv.setText(Html.fromHtml(getResources().getString(AldaNoResourceUtil.getString(mActivity, "nj_security_details"))));
        njSecurityDetails2Tv.setText(Html.fromHtml((getResources().getString(AldaNoResourceUtil.getString(mActivity, "nj_security_details2")))));
        changepwd_button.setOnClickListener(this);
        changephone_button.setOnClickListener(this);
        nj_back.setOnClickListener(this);
        userModel = LocalUserBuffer.getInstance().getUserInfo();
        // safe_level values 1, 2 and 3 map to the savelevel_0, _1 and _2 strings and the
        // nj_level_01 to 03 icons. Any other value leaves the layout's own text and image
        // untouched.
        if (userModel.getSafe_level() == 1) {
            securityleve.setText(AldaNoResourceUtil.getString(mActivity, "nj_account_savelevel_0"));
            njIvLevel.setImageResource(AldaNoResourceUtil.getDrawable(mActivity, "nj_level_01"));
        } else if (userModel.getSafe_level() == 2) {
            securityleve.setText(AldaNoResourceUtil.getString(mActivity, "nj_account_savelevel_1"));
            njIvLevel.setImageResource(AldaNoResourceUtil.getDrawable(mActivity, "nj_level_02"));
        } else if (userModel.getSafe_level() == 3) {
            securityleve.setText(AldaNoResourceUtil.getString(mActivity, "nj_account_savelevel_2"));
            njIvLevel.setImageResource(AldaNoResourceUtil.getDrawable(mActivity, "nj_level_03"));
        }
        String phone = LocalUserBuffer.getInstance().getUserInfo().getMobile();
        // mask the middle digits only when there is a number long enough to mask
        if (!TextUtils.isEmpty(phone) && phone.length() >= 7) {
            // Worked example: 13812345678 becomes 138****5678, and 1381234 (length 7) becomes
            // 138**** because substring(7) is empty. A 6-digit value is shown unmasked.
            phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        }
        // When no mobile is bound, phone is null or empty and the field shows no text.
        account_phonenumber.setText(phone);
        return mainView;
    }


    @Override
    public void onClick(View v) {
        // Both change buttons share the isNotClickable(800) throttle and the bound-phone check.
        // Only confirmType differs: 7 for the password and 4 for the phone.
        if (v == changepwd_button) {
            if (!CommonUtils.isNotClickable(800)) {//防止多次点击
                //判断是否绑定手机号
                if (!TextUtils.isEmpty(LocalUserBuffer.getInstance().getUserInfo().getMobile())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("confirmType", 7);//修改密码
                    mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_ACCOUNTPHONE, bundle));
                } else {
                    AldaNoToast.showToastShort("请先绑定手机号");
                }
            }
        } else if (v == changephone_button) {
            if (!CommonUtils.isNotClickable(800)) {//防止多次点击
                //判断是否绑定手机号
                if (!TextUtils.isEmpty(LocalUserBuffer.getInstance().getUserInfo().getMobile())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("confirmType", 4);//修改手机号
                    mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_ACCOUNTPHONE, bundle));
                } else {
                    AldaNoToast.showToastShort("请先绑定手机号");
                }
            }
        } else if (v == nj_back) {
            // Back goes through the activity's onBackPressed, so the host decides which screen
            // comes before this one.
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
