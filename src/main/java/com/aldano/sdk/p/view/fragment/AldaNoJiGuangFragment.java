/*
 * Shows no view of its own; creating it opens the phone operator's one-tap authorization page
 * through AldaNoPhoneHelper.loginAuth and reacts to that page's callbacks. Choosing another phone
 * clears the fragment stack and routes to the rest-login job on the UI thread. A one-tap login
 * toasts and finishes the activity. onFinish states, tracked in loginAuthState, decide whether to
 * close.
 */
package com.aldano.sdk.p.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.activity.FragmentEvent;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.p.common.AldaNoPhoneHelper;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.control.JVLoginAuthCallBack;
import com.aldano.sdk.p.view.control.AldaNoToast;

/**
 * 运营商登录UI
 */
public class AldaNoJiGuangFragment extends AldaNoBaseFragment implements View.OnClickListener {

    private AldaNoMainActivity mActivity;
    /**
     * Starts at 1, so an onFinish(1) that arrives before any 0 finishes the activity. Trace:
     * onFinish(0) sets it to 0; a later onFinish(1) then compares 1 with 0 and does nothing.
     */
    private int loginAuthState = 1;//授权状态

    public static AldaNoJiGuangFragment newInstance(AldaNoMainActivity mActivity) {
        AldaNoJiGuangFragment aldaNoJiGuangFragment = new AldaNoJiGuangFragment();
        aldaNoJiGuangFragment.mActivity = mActivity;
        return aldaNoJiGuangFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the attached activity before initJiGuang runs, since every callback below
        // dereferences mActivity.
        mActivity = (AldaNoMainActivity) getActivity();
        initJiGuang();
    }

    public void initJiGuang() {
            //唤起授权页
            AldaNoPhoneHelper.getInstance().loginAuth(new JVLoginAuthCallBack() {
                @Override
                public void otherPhone() {
                    // Posted with runOnUiThread so the fragment changes run on the main thread
                    // whatever thread delivers this callback.
                    AldaNoGameSDK.getInstance().getContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.clearFragments();
                            mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_REST_LOGIN));
                        }
                    });
                }

                @Override
                public void oneKeyPhoneLogin() {
                    AldaNoToast.showToastCustomLogin(AldaNoGameSDK.getInstance().getContext(), "登录成功", 2000);
                    mActivity.finish();
                }

                @Override
                public void onFinish(int state) {
                    super.onFinish(state);
                    //状态0时记录，之后收到与记录相同的状态1则关闭页面
                    if (state == 0) {
                        loginAuthState = state;
                    } else {
                        if (loginAuthState == state) {
                            if (state == 1) {
                                mActivity.finish();
                            }
                        }
                    }
                }
            });
    }

    @Override
    public void onClick(View v) {

    }
}
