package com.aldano.sdk.p.view.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.NJStatConstant;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.http.NJStatNetUtils;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.control.NJLoginNetUtils;
import com.aldano.sdk.p.view.control.NJNetCallBackToUI;
import com.aldano.sdk.p.view.control.NJSdkImpCommonUtils;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

public class AldaNoRegistFragment extends AldaNoBaseFragment implements View.OnClickListener {



    private EditText accountEt;
    private EditText pwdEt;

    private TextView registBtn;
    private ImageView mBackBtn;

    private TextView accountRegNoticeText;

    /**
     * Host activity; newInstance sets it, but onCreateView overwrites it from getActivity(), so
     * that cast requires the fragment to be hosted by AldaNoMainActivity.
     */
    private AldaNoMainActivity mActivity;

    public static AldaNoRegistFragment newInstance(AldaNoMainActivity mActivity) {
        AldaNoRegistFragment registFragment = new AldaNoRegistFragment();
        registFragment.mActivity = mActivity;
        return registFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (AldaNoMainActivity) getActivity();
        View viewContent = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_regist"), container, false);


        ll_reg_content = viewContent.findViewById(AldaNoResourceUtil.getId(mActivity,"ll_reg_content"));


        accountEt = (EditText) viewContent.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_account"));
        pwdEt = (EditText) viewContent.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_input_pwd"));
        registBtn = (TextView) viewContent.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_regist_button"));
        mBackBtn = viewContent.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));
        accountRegNoticeText = viewContent.findViewById(AldaNoResourceUtil.getId(mActivity,"account_reg_notice"));
        String accountRegNotice= getResources().getString(AldaNoResourceUtil.getString(mActivity,"nj_regist_notice"));
        accountRegNoticeText.setText(Html.fromHtml(accountRegNotice));

        registBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);

        // The form starts filled, so a user can register by just tapping the button; both values
        // stay editable and are read again at click time.
        accountEt.setText(NJSdkImpCommonUtils.getAutoCreateUserName());
        pwdEt.setText(NJSdkImpCommonUtils.getRandomPassword());

        NJStatNetUtils.statSDKUI(NJStatConstant.ACT_UI_ACCOUNTREG);
        return viewContent;
    }
    /**
     * Container captured as an image after a successful registration; it is assigned in
     * onCreateView, so the success path relies on the view having been created.
     */
    private LinearLayout ll_reg_content;

    @Override
    public void onClick(View v) {

        if (v == registBtn) {
            // When isNotClickable(800) returns true the tap is dropped, so a quick double tap
            // cannot send two registrations.
            if (CommonUtils.isNotClickable(800))
                return;
            String account = accountEt.getText().toString();
            String pwd = pwdEt.getText().toString();


            // Both checks must pass before any request is made; if either fails, this method shows
            // nothing itself and no progress dialog opens.
            if (NJLoginNetUtils.formatAccount(account) && NJLoginNetUtils.formatPassword(pwd)) {
                mActivity.showProgressDialog(false);
                NJLoginNetUtils.regist(false, false, account, pwd, new NJNetCallBackToUI() {
                    @Override
                    public void success(int code, String str)
                    {
                        // 进行截图动作
                        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new CheckRequestPermissionListener() {
                            @Override
                            public void onPermissionOk(Permission permission) {
                                // The image name is the uid of the user held in LocalUserBuffer
                                // plus .png, so this needs the registered user to be in that
                                // buffer by the time success runs.
                                NJSdkImpCommonUtils.snapshoot(AldaNoGameSDK.getInstance().getContext(),ll_reg_content, LocalUserBuffer.getInstance().getUserInfo().getUid()+".png");

                                // The progress dialog stays up for 2000 ms after the snapshot
                                // call; only then is the activity finished and the notice dialog
                                // shown.
                                new Handler().postDelayed(new Runnable(){
                                    public void run() {
                                        mActivity.hideProgressDialog();
                                        mActivity.finish();
                                        NJLoginNetUtils.showDialog(true, false, "您的账号信息已经保存在相机快照中，如忘记账号密码，请在相册中查看");
                                    }
                                }, 2000);



                            }

                            @Override
                            public void onPermissionDenied(Permission permission) {
                                // Without permission no image is taken, and unlike the granted
                                // path the activity closes immediately and checkedAuthFcm runs
                                // instead of the notice dialog.
                                mActivity.hideProgressDialog();
                                mActivity.finish();

                                NJLoginNetUtils.checkedAuthFcm();



                            }
                        });


                    }

                    @Override
                    public void fail(int code, String str) {
                        mActivity.hideProgressDialog();
                        // A null or empty message shows no toast; either way the fragment stays
                        // open so the user can edit the fields and retry.
                        if (!TextUtils.isEmpty(str)) {
                            AldaNoToast.showToastShort(str);
                        }

                    }

                });





            }



        } else if (v == mBackBtn) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
