/*
 * Shows the screen where the user enters and confirms a new password, and submits it by one of two
 * network paths chosen by the "confirmType" argument. onCreateView reads the arguments "valid",
 * "phone" and "confirmType". It builds a masked account hint and wires the show/hide toggles and
 * the buttons. onClick checks the two inputs, shows a progress dialog and calls NJLoginNetUtils.
 * Type 7 calls modifyPassword and then finishes the whole activity. Any other type calls
 * resetPassword, clears the fragment stack and routes to the login job. The two visibility flags
 * keep each field's show/hide state between taps.
 */
package com.aldano.sdk.p.view.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.activity.FragmentEvent;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.control.NJLoginNetUtils;
import com.aldano.sdk.p.view.control.NJNetCallBackToUI;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

public class AldaNoAccountPwdFragment extends AldaNoBaseFragment implements View.OnClickListener
{
    /**
     * Set by newInstance but always replaced by getActivity() in onCreateView, so the host
     * activity in use is the one the fragment is attached to.
     */
    private AldaNoMainActivity mActivity;
    private TextView mAccountView;
    private EditText mNewPwdView;
    private ImageView mNewPwdVisible;
    private EditText mConfirmPwdView;
    private ImageView mConfirmPwdVisible;
    private TextView mNextBtn;
    private ImageView mBackBtn;
    private TextView mTopHint;

    /**
     * Drives both the hint text and the submit path. 5 masks the "phone" argument, 7 describes the
     * signed-in user and uses modifyPassword, and every other value, including the default 0, uses
     * resetPassword.
     */
    private int confirmType;
    /**
     * Passed unchanged to both network calls. It starts empty but is replaced by the argument
     * value whenever arguments exist, and Bundle.getString gives null if the key is missing.
     */
    String valid = "";
    String phone;
    private AldaNoUserModel userModel;

    public static AldaNoAccountPwdFragment newInstance(AldaNoMainActivity activity)
    {
        AldaNoAccountPwdFragment fragment = new AldaNoAccountPwdFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mActivity = (AldaNoMainActivity) getActivity();
        Bundle bundle = getArguments();
        // With no arguments, confirmType stays 0, so no hint is set and a submit goes down the
        // resetPassword path with a null phone.
        if (bundle != null)
        {
            valid = bundle.getString("valid");
            phone = bundle.getString("phone");
            confirmType = bundle.getInt("confirmType");
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_accountpwd"), container, false);
        mAccountView = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_account_phonenumber"));
        mNewPwdView = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_newpwd"));
        mNewPwdVisible = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_newpwd_right"));
        mConfirmPwdView = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_confirmpwd"));
        mConfirmPwdVisible = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_confirmpwd_right"));
        mNextBtn = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_next_button"));
        mBackBtn = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));
        mTopHint = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_common_top_hint"));

        mNewPwdVisible.setOnClickListener(this);
        mConfirmPwdVisible.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);

        // Both fields are capped at 20 characters, so the equality check below compares strings of
        // at most 20 characters.
        mNewPwdView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mConfirmPwdView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        // Keeps the first three and the last characters from index 7, so phone needs at least
        // seven characters. For example, "12345678901" becomes "123****8901".
        if (confirmType == 5){
                String phoneNumber = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
            mTopHint.setText(getTopHintText(phoneNumber));
        }else if (confirmType == 7){
            // Type 7 ignores the "phone" argument and describes the locally stored user instead.
            userModel = LocalUserBuffer.getInstance().getUserInfo();
            // A source of 4 is treated as a phone account, so its nickname gets the same 3-star-4
            // mask. Other sources show the nickname as is.
            if (userModel.getSource() == 4){
                String phone = userModel.getNickname();
                String phoneNumber = phone.substring(0,3) + "****" + phone.substring(7, phone.length());
                mTopHint.setText(getTopHintText(phoneNumber));
            }else {
                mTopHint.setText(getTopHintText(userModel.getNickname()));
            }
        }


        // Each watcher shows the eye icon only while its field has text, so the toggle can never
        // be tapped on an empty field.
        mNewPwdView.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                if (editable == null || editable.toString().isEmpty())
                {
                    mNewPwdVisible.setVisibility(View.GONE);
                }
                else
                {
                    mNewPwdVisible.setVisibility(View.VISIBLE);
                }
            }
        });
        mConfirmPwdView.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                if (editable == null || editable.toString().isEmpty())
                {
                    mConfirmPwdVisible.setVisibility(View.GONE);
                }
                else
                {
                    mConfirmPwdVisible.setVisibility(View.VISIBLE);
                }
            }
        });
        return view;
    }


    /**
     * The fixed prefix "正在设置账号：" is 7 characters, so the span from 7 to 7 + nickname.length
     * colours exactly the nickname. For example, an 11-character masked number is coloured over
     * indexes 7 to 18, and the trailing " 的密码" stays uncoloured.
     */
    private SpannableString getTopHintText(String nickname){
        SpannableString spannableString = new SpannableString("正在设置账号："+nickname+" 的密码");
        // 设置前景色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(AldaNoResourceUtil.getColor(mActivity, "nj_color_f66e00")));
        // 应用颜色跨度
        spannableString.setSpan(colorSpan, 7, 7+nickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private boolean isVisibleNewPwd = false;
    private boolean isVisibleConfirmPwd = false;

    @Override
    public void onClick(View view)
    {
        if (view == mNextBtn)
        {
            // Ignores taps that CommonUtils.isNotClickable reports as too soon after the previous
            // one (600 is passed), so one press can't send two requests.
            if(CommonUtils.isNotClickable(600)){
                return;
            }
            String newPwd = mNewPwdView.getText().toString();
            String confirmPwd = mConfirmPwdView.getText().toString();
            // Checks run in order: new password empty, confirmation empty, then mismatch. Only the
            // first failure is toasted, and no request is sent.
            if (TextUtils.isEmpty(newPwd))
            {
                AldaNoToast.showToastShort("请输入密码");
                return;
            }
            else if (TextUtils.isEmpty(confirmPwd))
            {
                AldaNoToast.showToastShort("请输入确认密码");
                return;
            }
            else if (!TextUtils.equals(newPwd, confirmPwd))
            {
                AldaNoToast.showToastShort("两次输入密码不一致");
                return;
            }
            mActivity.showProgressDialog(false);

            // The two calls take the verification value and the phone in opposite order:
            // modifyPassword(valid, phone, ...) against resetPassword(phone, valid, ...).
            if (confirmType == 7){
                NJLoginNetUtils.modifyPassword(valid, phone, confirmType, newPwd, confirmPwd, new NJNetCallBackToUI() {
                    @Override
                    public void success(int code, String msg) {
                        mActivity.hideProgressDialog();
                        AldaNoToast.showToastCustom(AldaNoGameSDK.getInstance().getContext(), 3, "修改密码成功", 2000);
                        // A successful modify closes the whole host activity rather than returning
                        // to an earlier fragment.
                        mActivity.finish();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        mActivity.hideProgressDialog();
                        // On failure the dialog is always hidden, but a toast appears only when
                        // the server sent a non-empty message. The inputs are kept, so the user
                        // can retry.
                        if (!TextUtils.isEmpty(msg)) {
                            AldaNoToast.showToastShort(msg);
                        }
                    }
                });
            }else {
                mActivity.showProgressDialog(false);
                NJLoginNetUtils.resetPassword(phone, valid, newPwd, confirmPwd, new NJNetCallBackToUI()
                {
                    @Override
                    public void success(int code, String msg)
                    {
                        mActivity.hideProgressDialog();
                        AldaNoToast.showToastCustom(AldaNoGameSDK.getInstance().getContext(), 3, "重置密码成功", 2000);
                        // The stack is cleared before the login job is opened, so Back after a
                        // reset can't return to this screen.
                        mActivity.clearFragments();
                        mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_REST_LOGIN));
                    }

                    @Override
                    public void fail(int code, String msg)
                    {
                        mActivity.hideProgressDialog();
                        if (!TextUtils.isEmpty(msg))
                        {
                            AldaNoToast.showToastShort(msg);
                        }
                    }
                });

            }
        }
        else if (view == mNewPwdVisible)
        {
            // The flag starts false, so the first tap switches the field to visible text with the
            // open-eye icon, and the next tap masks it again.
            isVisibleNewPwd = !isVisibleNewPwd;
            // Changing the input type can move the cursor, so the text length is saved here and
            // restored by setSelection to keep the cursor at the end.
            int position = mNewPwdView.getText().length();
            mNewPwdView.setInputType(isVisibleNewPwd ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mNewPwdVisible.setImageResource(isVisibleNewPwd ? AldaNoResourceUtil.getDrawable(mActivity, "nj_pwd_open_icon") : AldaNoResourceUtil.getDrawable(mActivity,
                    "nj_pwd_close_icon"));
            mNewPwdView.setSelection(position);

        }
        else if (view == mConfirmPwdVisible)
        {
            // Same toggle as the new-password field, with its own flag so the two fields switch
            // independently.
            isVisibleConfirmPwd = !isVisibleConfirmPwd;
            int position = mConfirmPwdView.getText().length();
            mConfirmPwdView.setInputType(isVisibleConfirmPwd ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mConfirmPwdVisible.setImageResource(isVisibleConfirmPwd ? AldaNoResourceUtil.getDrawable(mActivity, "nj_pwd_open_icon") : AldaNoResourceUtil.getDrawable(mActivity,
                    "nj_pwd_close_icon"));
            mConfirmPwdView.setSelection(position);
        }
        else if (view == mBackBtn)
        {
            // Back is delegated to the activity, which decides which fragment or screen comes
            // next.
            mActivity.onBackPressed();
        }


    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }
}
