/*
 * Shows a customer-service screen with a single row that displays the name of the first
 * service-center entry from the account-center config. Tapping that row opens an external chat
 * through a view intent built from the displayed text, and the back icon returns through the host
 * activity's onBackPressed.
 */
package com.aldano.sdk.p.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.NJUserConfigUtils;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.utils.AldaNoResourceUtil;

public class AldaNoServiceFragment extends AldaNoBaseFragment implements View.OnClickListener {

    private TextView tv_styletitle01;
    private TextView tv_stylename01;
    private ImageView nj_back;
    private AldaNoMainActivity mActivity;
    private LinearLayout ll_style01;

    public static AldaNoServiceFragment newInstance(AldaNoMainActivity mActivity) {
        AldaNoServiceFragment fragment = new AldaNoServiceFragment();
        fragment.mActivity = mActivity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (AldaNoMainActivity) getActivity();
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_service"), container, false);
        ll_style01 = view.findViewById(AldaNoResourceUtil.getId(mActivity, "ll_style01"));
        tv_styletitle01 = view.findViewById(AldaNoResourceUtil.getId(mActivity, "tv_styletitle01"));
        tv_stylename01 = view.findViewById(AldaNoResourceUtil.getId(mActivity, "tv_stylename01"));
        nj_back = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));
        // Each link of the config chain is checked, so a missing config or an empty list leaves
        // the row blank and without a click listener; only the first entry is ever used.
        if (NJUserConfigUtils.getInstance().getAccountCenterConfigData() != null && NJUserConfigUtils.getInstance().getAccountCenterConfigData().getServiceCenter() != null && NJUserConfigUtils.getInstance().getAccountCenterConfigData().getServiceCenter().size() > 0) {
            tv_stylename01.setText(NJUserConfigUtils.getInstance().getAccountCenterConfigData().getServiceCenter().get(0).getName());
            ll_style01.setOnClickListener(this);
        }
        nj_back.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view == nj_back) {
            mActivity.onBackPressed();
        } else if (view == ll_style01) {
            // The value passed is whatever text the row displays, which is the configured name set
            // in onCreateView.
            openQQ(AldaNoGameSDK.getInstance().getContext(), tv_stylename01.getText().toString());
        }
    }

    /**
     * Does nothing for a null or empty string. The chat type is wpa, or crm when the string begins
     * with 800; for example 800123 gives chat_type=crm&uin=800123. Any exception from
     * startActivity, such as no app handling the URI scheme, is caught and shown as a toast
     * instead of crashing.
     */
    public static void openQQ(Activity mContext, String qqStr) {
        if (!TextUtils.isEmpty(qqStr)) {
            String type = "wpa";
            if (qqStr.startsWith("800")) {
                type = "crm";
            }
            try {
                String url = "mqqwpa://im/chat?chat_type=" + type + "&uin=" + qqStr + "&version=1";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mContext.startActivity(intent);
            } catch (Exception e) {
                AldaNoToast.showToastShort("请确认qq是否安装");
            }
        }
    }

}
