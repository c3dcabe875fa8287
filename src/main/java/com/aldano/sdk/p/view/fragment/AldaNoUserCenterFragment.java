/*
 * Builds the member-center screen: it shows the stored user's nickname and an ID line, fills a
 * grid from the account-center config list, and turns a grid tap into a goToJobFragment call on
 * the host activity. Entries of type 1 open built-in pages chosen by centerid; for account
 * protection, users with no mobile number go to the phone-binding page first. Entries of type 2
 * open a web page with the entry's title and URL. onCreateView must find the views before initData
 * runs, because initData and the grid setup write to them.
 */
package com.aldano.sdk.p.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.sdk.activity.FragmentEvent;
import com.aldano.sdk.common.NJUserConfigUtils;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.model.AccountCenterConstant;
import com.aldano.sdk.model.AccountCenterItemBean;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.dialog.AldaNoUserCenterAdapter;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

/**
 *    会员中心fragment
 */
public class AldaNoUserCenterFragment extends AldaNoBaseFragment implements View.OnClickListener {

    private TextView tx_username;
    private TextView tx_userid;
    private ImageView mIVBack;
    private GridView nj_usercenter_gv;

    private AldaNoMainActivity mActivity;

    public static AldaNoUserCenterFragment newInstance(AldaNoMainActivity mActivity) {
        AldaNoUserCenterFragment fragment = new AldaNoUserCenterFragment();
        fragment.mActivity = mActivity;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (AldaNoMainActivity) getActivity();
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_usercenter"), container,
                false);
        tx_username = (TextView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "tx_username"));
        tx_userid = (TextView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "tx_userid"));
        nj_usercenter_gv = (GridView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_usercenter_gv"));
        mIVBack = (ImageView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));

        initData();
        return  view;
    }

    /**
     * Reads the user once from LocalUserBuffer; for example, uid 1024 is shown as ID:1024.
     */
    private void initData(){
        userModel= LocalUserBuffer.getInstance().getUserInfo();
        tx_username.setText(userModel.getNickname());
        tx_userid.setText("ID:"+userModel.getUid());
        mIVBack.setOnClickListener(this);
        //默认账号中心配置
        updateAccountCenter();
    }

    /**
     * Copy of the user taken when the view was built; the grid click handler does not use it and
     * reads LocalUserBuffer again, so a phone bound later is noticed.
     */
    AldaNoUserModel userModel;
    AldaNoUserCenterAdapter userCenterAdapter;


    /**
     * The adapter and the click handler each call getCenterArray separately, and position indexes
     * into the second call, so both calls must return the same list in the same order for taps to
     * match the items shown.
     */
    private void updateAccountCenter() {
        // Adapter creation and listener setup are posted to the UI thread because they touch the
        // GridView.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userCenterAdapter = new AldaNoUserCenterAdapter(mActivity,
                        NJUserConfigUtils.getInstance().getAccountCenterConfigData().getCenterArray());
                nj_usercenter_gv.setAdapter(userCenterAdapter);

                nj_usercenter_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        AccountCenterItemBean accountCenterItemBean=NJUserConfigUtils.getInstance().getAccountCenterConfigData().getCenterArray().get(position);
                        // Types other than 1 and 2, and type-1 entries with any other centerid,
                        // are ignored with no feedback.
                        if (accountCenterItemBean.getType() == 1){
                            if(accountCenterItemBean.getCenterid() == AccountCenterConstant.ACCOUNT_PROTECTION) {
                                if (TextUtils.isEmpty(LocalUserBuffer.getInstance().getUserInfo().getMobile())) {
                                    LogUtil.d("---userCenter账号保护---未绑定手机");
                                    Bundle bundle = new Bundle();
                                    // The phone page receives confirmType 3 in its bundle; the
                                    // protection page opens only once a mobile number is stored.
                                    bundle.putInt("confirmType", 3);
                                    mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_ACCOUNTPHONE, bundle));
                                } else {
                                    LogUtil.d("---userCenter账号保护---已绑定手机");
                                    mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_ACCOUNT_PROTECTION));
                                }
                            }
                            else  if(accountCenterItemBean.getCenterid()==AccountCenterConstant.ACCOUNT_SERVICE) {
                                mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_SERVICE));
                            }

                        }
                        else if(accountCenterItemBean.getType() == 2){
                            // The web page receives its title and URL under the keys h5_title and
                            // h5_url, copied straight from the entry.
                            Bundle h5Bundle=new Bundle();
                            h5Bundle.putString("h5_title",accountCenterItemBean.getTitle());
                            h5Bundle.putString("h5_url",accountCenterItemBean.getDetailurl());
                            mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_H5,h5Bundle));
                        }
                    }




                });

            }

        });

    }

    @Override
    public void onClick(View view) {
        if(view==mIVBack){
            mActivity.onBackPressed();
        }
    }


}
