/*
 * Shows the stored account for three seconds and then checks the saved login with the server,
 * unless the user taps the change-account button first. onCreateView fills in the name and
 * schedules message 1001 on mhandler. The handler runs autoLogin, whose callback either finishes
 * the activity or deletes the stored user and routes to a login screen. The change-account button
 * and onDestroy both drop the pending message, so the check never runs after the user leaves or
 * the fragment is destroyed.
 */
package com.aldano.sdk.p.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.aldano.sdk.p.view.control.NJLoginNetUtils;
import com.aldano.sdk.p.view.control.NJNetCallBackToUI;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class AldaNoAutoLoginFragment extends AldaNoBaseFragment{
    private AldaNoMainActivity mActivity;
    private ImageView  accountLogoIv;
    private TextView accountname;
    public static AldaNoAutoLoginFragment newInstance(AldaNoMainActivity activity){
        AldaNoAutoLoginFragment fragment = new AldaNoAutoLoginFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (AldaNoMainActivity) getActivity();
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity,"nj_autologin_view"), container, false);
        accountname = (TextView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "accountname"));
        accountLogoIv = (ImageView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_auto_login_iv"));
        ImageView changeAccount = (ImageView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "changeAccount"));
        // The stored user is dereferenced without a null check, so this screen expects a user to
        // already be saved locally.
        String  username = LocalUserBuffer.getInstance().getUserInfo().getNickname();

        accountname.setText(username);
        // Source 4 overwrites the plain nickname with a masked one. The nickname must have at
        // least seven characters: "12345678901" shows as "123****8901".
        if (LocalUserBuffer.getInstance().getUserInfo().getSource() == 4){
            String phone = LocalUserBuffer.getInstance().getUserInfo().getNickname();
            String phoneNumber = phone.substring(0, 3) + "****" + phone.substring(7,
                    phone.length());
            accountname.setText(phoneNumber);
        }

        changeAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling the delayed message first stops autoLogin from firing after the user
                // has chosen another account. Auto-login is also switched off in storage.
                mhandler.removeCallbacksAndMessages(null);
                LocalUserBuffer.getInstance().setAutoLogin(false);
                mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_REST_LOGIN));
            }
        });
        initData();
        return view;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this fragment. Message
     * 1001 is the only one handled, and any other what is ignored.
     */
    @SuppressLint("HandlerLeak")
    private  Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1001:
                    autoLogin();
                    break;
            }
        }
    };

    private void  initData(){
        // The only place the check is scheduled, so the server is contacted three seconds after
        // the view is built.
        mhandler.sendEmptyMessageDelayed(1001, 3000);
    }


    private void  autoLogin(){
        NJLoginNetUtils.checkLogin(new NJNetCallBackToUI() {
            @Override
            public void success(int code, String msg) {
                // A valid saved login closes the whole activity without opening another screen.
                mActivity.finish();
            }

            @Override
            public void fail(int code, String msg) {
                AldaNoUserModel userModel = LocalUserBuffer.getInstance().getUserInfo();
                // Every failure removes the stored user before choosing where to go, so the next
                // launch won't retry this account.
                LocalUserBuffer.getInstance().delUserInfo(userModel);
                // For code 4022 the message is parsed as JSON rather than shown. Its "source"
                // field, or 0 if parsing fails or the field is absent, becomes "lastLoginType" for
                // the login-exception job.
                if (code == 4022){
                    int source = 0;
                    try {
                        JSONObject object = new JSONObject(msg);
                        source = object.optInt("source");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mActivity.clearFragments();
                    Bundle bundle = new Bundle();
                    bundle.putInt("lastLoginType", source);
                    mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_LOGIN_EXCEPTION, bundle));
                }else {
                    if (!TextUtils.isEmpty(msg)){
                        AldaNoToast.showToastShort(msg);
                    }
                    mActivity.clearFragments();
                    mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_REST_LOGIN));
                }
            }
        });
    }

    /**
     * Removing all pending messages here prevents a late autoLogin call from using an activity
     * that is already gone.
     */
    @Override
    public void onDestroy() {
        mhandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
