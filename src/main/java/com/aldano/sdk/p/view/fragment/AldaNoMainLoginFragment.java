/*
 * Hosts the SDK's main login screen, which offers WeChat, QQ, one-key phone, phone-number and
 * account-password sign-in behind a privacy-consent checkbox, plus a dropdown of previously used
 * accounts. onCreateView binds the views and hands every click to onClick, which checks consent
 * and debouncing before starting a login path. Each path either switches to another fragment
 * through mActivity.goToJobFragment or finishes the activity once a login succeeds.
 * LocalUserBuffer holds the shared state: its current user decides whether the saved-account row
 * is shown (changeAccountEdit), and its user list fills the dropdown. QQ results come back through
 * onActivityResult and loginListener, while mActivity's progress dialog is shown in thirdLogin and
 * hidden by the callbacks.
 */
package com.aldano.sdk.p.view.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
 * Implements View.OnClickListener itself, so one onClick method tells the clickable views apart by
 * comparing references.
 */
public class AldaNoMainLoginFragment extends AldaNoBaseFragment implements View.OnClickListener {

    /**
     * Set by newInstance and then replaced with getActivity() in onCreateView, so the attached
     * activity is the one used once views exist.
     */
    private AldaNoMainActivity mActivity;
    private ImageView mQQlogin;
    private ImageView mWxlogin;
    private ImageView mPhonelogin;
    private TextView njTvOneKeyPhone;

    /**
     * Only picks the branch in thirdLogin, where any other value takes the QQ path; these are not
     * the getSource() codes that changeAccountEdit reads.
     */
    public static final int LOGIN_TYPE_WX = 1;//微信登录

    public static final int LOGIN_TYPE_QQ = 2;//QQ登录

    private ImageView mPlatformloginIv;
    private ImageView nj_account_type, nj_account_right;
    private RelativeLayout rl_account;
    /**
     * Rebuilt by initPopView on each showHistoryLoginAccountPop call; adapter rows dismiss it
     * after a selection or deletion.
     */
    private PopupWindow mPopView;
    private TextView nj_account_name;
    private View account_scap1, account_scap2;

    private ImageView iv_privateCheckbox;

    private TextView njAldaNoProtocolTv;
    private TextView nj_aldaNo_private_tv;
    /**
     * Starts unchecked for each new fragment instance; every login button refuses to proceed until
     * the checkbox toggles it to true, while the two policy links work without it.
     */
    private boolean isSurePrivate = false;

    public static AldaNoMainLoginFragment newInstance(AldaNoMainActivity activity) {
        AldaNoMainLoginFragment fragment = new AldaNoMainLoginFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    /**
     * Resources are looked up by name through AldaNoResourceUtil, so the layout and id strings
     * must match what the host package provides.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (AldaNoMainActivity) getActivity();
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity,"nj_fragment_mainlogin"), container, false);
        rl_account = (RelativeLayout) view.findViewById(AldaNoResourceUtil.getId(mActivity,"rl_account"));
        nj_account_type = (ImageView) view.findViewById(AldaNoResourceUtil.getId(mActivity,"nj_account_type"));
        nj_account_name = (TextView) view.findViewById(AldaNoResourceUtil.getId(mActivity,"nj_account_name"));
        nj_account_right = (ImageView) view.findViewById(AldaNoResourceUtil.getId(mActivity,"nj_account_right"));
        account_scap1 = view.findViewById(AldaNoResourceUtil.getId(mActivity,"account_scap1"));
        account_scap2 = view.findViewById(AldaNoResourceUtil.getId(mActivity,"account_scap2"));

        njTvOneKeyPhone = (TextView) view.findViewById(AldaNoResourceUtil.getId(mActivity,"nj_main_phoneloginbtn"));
        mPhonelogin = (ImageView) view.findViewById(AldaNoResourceUtil.getId(mActivity,"nj_main_otherlogin_phone"));
        mWxlogin = (ImageView) view.findViewById(AldaNoResourceUtil.getId(mActivity,"nj_main_otherlogin_wechat"));
        mQQlogin = (ImageView) view.findViewById(AldaNoResourceUtil.getId(mActivity,"nj_main_otherlogin_qq"));
        mPlatformloginIv = (ImageView) view.findViewById(AldaNoResourceUtil.getId(mActivity,"nj_main_otherlogin_nj"));

        njAldaNoProtocolTv = (TextView) view.findViewById(AldaNoResourceUtil.getId(mActivity,"nj_aldaNo_protocol_tv"));
        nj_aldaNo_private_tv = (TextView) view.findViewById(AldaNoResourceUtil.getId(mActivity,"nj_aldaNo_private_tv"));

        iv_privateCheckbox = (ImageView) view.findViewById(AldaNoResourceUtil.getId(mActivity,"iv_privateCheckbox"));

        // Each of the nine clickable views registers this fragment, so adding a button means
        // registering it here and adding a branch to onClick.
        mPhonelogin.setOnClickListener(this);
        mWxlogin.setOnClickListener(this);
        mQQlogin.setOnClickListener(this);
        nj_account_right.setOnClickListener(this);
        njTvOneKeyPhone.setOnClickListener(this);
        mPlatformloginIv.setOnClickListener(this);

        njAldaNoProtocolTv.setOnClickListener(this);
        nj_aldaNo_private_tv.setOnClickListener(this);
        iv_privateCheckbox.setOnClickListener(this);

        CommonUtils.addUnderLine(njAldaNoProtocolTv);
        CommonUtils.addUnderLine(nj_aldaNo_private_tv);
        // Reports to the stats service that the main login screen was shown, once for each view
        // creation.
        NJStatNetUtils.statSDKUI( NJStatConstant.ACT_UI_MAINLOGIN);
        // The checkbox image must be set from isSurePrivate here because the layout's default
        // image is not tied to the field.
        iv_privateCheckbox.setImageResource(isSurePrivate ? AldaNoResourceUtil.getDrawable(mActivity, "nj_auto_login_checkbox_checked") : AldaNoResourceUtil.getDrawable(mActivity, "nj_auto_login_checkbox_unchecked"));
        // Decides between the saved-account layout and the first-time layout before the view is
        // returned.
        changeAccountEdit();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Both policy text links open the same privacy-policy job fragment.
        if (v == njAldaNoProtocolTv || v == nj_aldaNo_private_tv) {
            mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_USER_PRIVACYPOLICY));
        } else if (v == mWxlogin) {
            if (!isSurePrivate) {
                AldaNoToast.showToastLong("请仔细阅读用户协议和隐私协议，并确认勾选");
            } else {
                // CommonUtils.isNotClickable(800) suppresses rapid repeat taps; WeChat also needs
                // the app installed before thirdLogin starts.
                if (!CommonUtils.isNotClickable(800))
                    if (!DefaultSDKHandler.getInstance().getWxApi().isWXAppInstalled())
                        AldaNoToast.showToastLong("请安装微信客户端");
                    else
                        thirdLogin(LOGIN_TYPE_WX);
            }

        } else if (v == mQQlogin) {
            if (!isSurePrivate) {
                AldaNoToast.showToastLong("请仔细阅读用户协议和隐私协议，并确认勾选");
            } else {
                if (!CommonUtils.isNotClickable(800))
                    thirdLogin(LOGIN_TYPE_QQ);
            }
        } else if (v == njTvOneKeyPhone) {
            // The one-key phone button acts in two ways: with no saved uid it runs the one-key
            // phone auth, otherwise it revalidates the saved account with the server.
            if (!isSurePrivate) {
                AldaNoToast.showToastLong("请仔细阅读用户协议和隐私协议，并确认勾选");
            } else if (TextUtils.isEmpty(LocalUserBuffer.getInstance().getUserInfo().getUid())) {
                // otherPhone may be called off the UI thread, so the fragment switch is posted
                // with runOnUiThread; the bundle's confirmType value is read by the target
                // fragment.
                AldaNoPhoneHelper.getInstance().loginAuth(new JVLoginAuthCallBack() {
                    @Override
                    public void otherPhone() {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle bundle = new Bundle();
                                bundle.putInt("confirmType", 9);
                                mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_ACCOUNTPHONE, bundle));
                            }
                        });
                    }

                    @Override
                    public void oneKeyPhoneLogin() {
                        // A successful one-key login closes the whole login activity rather than
                        // returning to this screen.
                        AldaNoToast.showToastCustomLogin(AldaNoGameSDK.getInstance().getContext(), "登录成功", 2000);
                        mActivity.finish();
                    }
                });
            } else {
                // Checks the saved current account against the server; success finishes the
                // activity exactly as a fresh login does.
                NJLoginNetUtils.checkLogin(new NJNetCallBackToUI() {
                    @Override
                    public void success(int code, String msg) {
                        AldaNoToast.showToastCustomLogin(AldaNoGameSDK.getInstance().getContext(), "登录成功", 2000);
                        mActivity.finish();
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        // On any failure the saved account is deleted from the local buffer, so
                        // the next click falls back to the one-key phone path.
                        AldaNoUserModel userModel = LocalUserBuffer.getInstance().getUserInfo();
                        LocalUserBuffer.getInstance().delUserInfo(userModel);
                        // Error code 4022 gets a fixed message; other codes show the server
                        // message only when it is non-empty.
                        if (errorCode == 4022) {
                            AldaNoToast.showToastShort("登录校验失败");
                        } else {
                            if (!TextUtils.isEmpty(errorMsg)) {
                                AldaNoToast.showToastShort(errorMsg);
                            }
                        }
                        // Refreshes the layout because the current account may now be gone.
                        changeAccountEdit();
                    }
                });
            }
        } else if (v == mPhonelogin) {
            if (!isSurePrivate) {
                AldaNoToast.showToastLong("请仔细阅读用户协议和隐私协议，并确认勾选");
            } else {
                // Same one-key auth flow as the first-time branch above, but this icon is visible
                // only when a saved account exists, and it is debounced.
                if (!CommonUtils.isNotClickable(800))
                    AldaNoPhoneHelper.getInstance().loginAuth(new JVLoginAuthCallBack() {
                        @Override
                        public void otherPhone() {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("confirmType", 9);
                                    mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_ACCOUNTPHONE, bundle));
                                }
                            });
                        }

                        @Override
                        public void oneKeyPhoneLogin() {
                            AldaNoToast.showToastCustomLogin(AldaNoGameSDK.getInstance().getContext(), "登录成功", 2000);
                            mActivity.finish();
                        }
                    });
            }

        } else if (v == mPlatformloginIv) {
            if (!isSurePrivate) {
                AldaNoToast.showToastLong("请仔细阅读用户协议和隐私协议，并确认勾选");
            } else {
                // Opens the account login job fragment with AccountType 2 in its bundle.
                if (!CommonUtils.isNotClickable(800)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("AccountType", 2);
                    mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_ACCOUNT_LOGIN, bundle));
                }
            }
        } else if (v == nj_account_right) {
            // The history dropdown opens without consent or debounce checks.
            showHistoryLoginAccountPop();
        } else if (v == iv_privateCheckbox) {
            // Flips consent and redraws the checkbox image so it always matches the field.
            isSurePrivate = !isSurePrivate;
            iv_privateCheckbox.setImageResource(isSurePrivate ? AldaNoResourceUtil.getDrawable(mActivity, "nj_auto_login_checkbox_checked") : AldaNoResourceUtil.getDrawable(mActivity, "nj_auto_login_checkbox_unchecked"));
        }
    }

    /**
     * Reads the user list from LocalUserBuffer on each call, so deletions and new logins show the
     * next time the dropdown opens.
     */
    public void showHistoryLoginAccountPop() {
        List<AldaNoUserModel> userList = LocalUserBuffer.getInstance().getUserList();
        initPopView(userList);
        // Swaps the arrow to the pull-up image while open; the dismiss listener set in initPopView
        // swaps it back.
        if (!mPopView.isShowing()) {
            nj_account_right.setImageResource(AldaNoResourceUtil.getDrawable(mActivity, "nj_account_pullup"));
            mPopView.showAsDropDown(rl_account, 1, 0);
        } else {
            mPopView.dismiss();
        }
    }

    /**
     * Wraps the account list in a borderless ListView inside a focusable popup that is 2 px
     * narrower than rl_account and 170 dp tall, converted with dip2px.
     */
    private void initPopView(List<AldaNoUserModel> userList) {

        MyAdapter dropDownAdapter = new MyAdapter(userList);
        ListView listView = new ListView(mActivity);
        listView.setAdapter(dropDownAdapter);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(0x00000000);
        // rl_account.getWidth() is 0 until layout has run, so this relies on the row having been
        // laid out before the arrow is tapped.
        mPopView = new PopupWindow(listView, rl_account.getWidth() - 2, CommonUtils.dip2px(mActivity, 170), true);
        mPopView.setFocusable(true);
        mPopView.setOutsideTouchable(true);
        mPopView.setBackgroundDrawable(new BitmapDrawable());
        // Any dismissal, whether from a row tap, a delete or an outside touch, restores the
        // pull-down arrow.
        mPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                nj_account_right.setImageResource(AldaNoResourceUtil.getDrawable(mActivity, "nj_account_pulldown"));
            }
        });
    }

    /**
     * Adapter for the history dropdown; it keeps a reference to the list passed in and reads rows
     * by position.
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

        /**
         * Uses the ViewHolder pattern: a row view is inflated only when none is recycled, and its
         * child views are cached in the tag.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(AldaNoResourceUtil.getLayout(mActivity,"nj_pop_account_item"), null);
                holder.accountIcon = (ImageView) convertView.findViewById(AldaNoResourceUtil.getId(mActivity,"nj_accountIcon"));
                holder.accountName = (TextView) convertView.findViewById(AldaNoResourceUtil.getId(mActivity,"nj_accountName"));
                holder.accountDelete = (ImageView) convertView.findViewById(AldaNoResourceUtil.getId(mActivity,"nj_accountDelete"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Listeners are attached again on every bind because a recycled row may now show a
            // different position.
            final AldaNoUserModel joyUserModel = data.get(position);
            if (joyUserModel != null) {
                holder.accountName.setText(joyUserModel.getNickname());
                // Tapping a name with a non-empty uid saves that model as the current user, and
                // changeAccountEdit then redraws the header from it; the popup closes either way.
                holder.accountName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(joyUserModel.getUid())) {
                            LocalUserBuffer.getInstance().saveUserInfo(joyUserModel);
                            changeAccountEdit();
                        }
                        mPopView.dismiss();
                    }
                });
                // Uses the same source-code mapping as changeAccountEdit, with the small _s icons.
                int type = joyUserModel.getSource();
                if (type == 1) {
                    holder.accountIcon.setImageResource(AldaNoResourceUtil.getDrawable(mActivity, "nj_account_qq_s"));
                } else if (type == 2) {
                    holder.accountIcon.setImageResource(AldaNoResourceUtil.getDrawable(mActivity, "nj_account_wechat_s"));
                } else if (type == 4) {
                    holder.accountIcon.setImageResource(AldaNoResourceUtil.getDrawable(mActivity, "nj_account_phone_s"));//手机登录显示账户名，形如：155****2021

                    // Masks characters 3 to 6 of a phone nickname, e.g. "13800001234" becomes
                    // "138" + "****" + "1234"; this overrides the text set above.
                    String phone = joyUserModel.getNickname();
                    String nickname = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
                    holder.accountName.setText(nickname);

                } else {
                    holder.accountIcon.setImageResource(AldaNoResourceUtil.getDrawable(mActivity, "nj_account_nj_s"));
                }
            }
            // Delete closes the popup first, then re-reads the model at click time and removes it
            // only when its uid is non-empty, refreshing the header after.
            holder.accountDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopView.dismiss();
                    AldaNoUserModel aldaNoUserModel = data.get(position);
                    if (aldaNoUserModel != null && !TextUtils.isEmpty(aldaNoUserModel.getUid())) {
                        LocalUserBuffer.getInstance().delUserInfo(aldaNoUserModel);
                        changeAccountEdit();
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * Caches the three child views of one dropdown row so getView skips findViewById on recycled
     * rows.
     */
    class ViewHolder {
        private ImageView accountIcon;
        private TextView accountName;
        private ImageView accountDelete;
    }

    /**
     * Switches the screen between two states, based on whether LocalUserBuffer's current user has
     * a non-empty uid; it runs at view creation, after a failed revalidation and after each
     * dropdown selection or deletion.
     */
    private void changeAccountEdit() {
        // The current user is fetched from LocalUserBuffer on each access, so changes made
        // elsewhere take effect on the next call.
        if (!TextUtils.isEmpty(LocalUserBuffer.getInstance().getUserInfo().getUid())) {
            rl_account.setVisibility(View.VISIBLE);
            account_scap1.setVisibility(View.GONE);
            account_scap2.setVisibility(View.GONE);
            // With a saved account, the spacers are hidden, the phone icon is shown and the main
            // button is relabeled with the nj_login string.
            mPhonelogin.setVisibility(View.VISIBLE);
            njTvOneKeyPhone.setText(AldaNoResourceUtil.getString(mActivity, "nj_login"));
            // Source codes: 1 is QQ, 2 is WeChat, 4 is phone, and any other value falls back to
            // the AldaNo icon.
            int type = LocalUserBuffer.getInstance().getUserInfo().getSource();
            if (type == 1) {
                nj_account_type.setImageResource(AldaNoResourceUtil.getDrawable(mActivity, "nj_account_qq_m"));
                nj_account_name.setText(LocalUserBuffer.getInstance().getUserInfo().getNickname());
            } else if (type == 2) {
                nj_account_type.setImageResource(AldaNoResourceUtil.getDrawable(mActivity, "nj_account_wechat_m"));
                nj_account_name.setText(LocalUserBuffer.getInstance().getUserInfo().getNickname());
            } else if (type == 4) {
                // Phone accounts show the masked form built by keeping the first 3 and last
                // characters from index 7 onward.
                nj_account_type.setImageResource(AldaNoResourceUtil.getDrawable(mActivity, "nj_account_phone_m"));
                String phone = LocalUserBuffer.getInstance().getUserInfo().getNickname();
                String nickname = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
                nj_account_name.setText(nickname);
            } else {
                nj_account_type.setImageResource(AldaNoResourceUtil.getDrawable(mActivity, "nj_account_nj_m"));
                nj_account_name.setText(LocalUserBuffer.getInstance().getUserInfo().getNickname());
            }
        } else {
            // With no saved account, the account row and phone icon are hidden, the spacers fill
            // their place, and the main button offers phone login.
            rl_account.setVisibility(View.GONE);
            mPhonelogin.setVisibility(View.GONE);
            account_scap1.setVisibility(View.VISIBLE);
            account_scap2.setVisibility(View.VISIBLE);
            njTvOneKeyPhone.setText(AldaNoResourceUtil.getString(mActivity, "nj_main_phonelogin"));
        }
    }

    /**
     * Gets the QQ SDK result when the Tencent login activity returns to this fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hides the dialog for any result, so cancelled or failed returns do not leave it showing.
        mActivity.hideProgressDialog();
        // This call gets a new BaseUiListener, not loginListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
        // handleResultData runs only for REQUEST_API with the REQUEST_LOGIN result code.
        if (requestCode == Constants.REQUEST_API) {
            if (resultCode == Constants.REQUEST_LOGIN) {
                Tencent.handleResultData(data, new BaseUiListener());
            }
        }
    }

    /**
     * Shows the progress dialog first, then starts the platform's own authorization flow.
     */
    public void thirdLogin(int type) {
        mActivity.showProgressDialog(true);
        if (type == LOGIN_TYPE_WX) { //微信
            // The WeChat request asks for the snsapi_userinfo scope and tags the request with a
            // fixed state string.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "aldano_sdk";
            DefaultSDKHandler.getInstance().getWxApi().sendReq(req);
        } else {
            // Stores the shared Tencent instance in mTencent before starting login with the
            // get_simple_userinfo scope and loginListener.
            mTencent = DefaultSDKHandler.getInstance().getQQTencent();
            mTencent.login(mActivity, "get_simple_userinfo", loginListener);
        }
    }

    /**
     * Assigned on each QQ login in thirdLogin.
     */
    Tencent mTencent;

    /**
     * Gets the QQ authorization result, stores the token and openid on the shared Tencent
     * instance, and exchanges them with the SDK server through NJLoginNetUtils.thirdLogin.
     */
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            LogUtil.d("QQ授权成功");
            if (null != values) {
                try {
                    // getString throws JSONException if any key is absent, which goes to the catch
                    // block that hides the dialog.
                    String token = values.getString("access_token");
                    String expires = values.getString("expires_in");
                    String openId = values.getString("openid");
                    // All three values must be non-empty before the server exchange; otherwise an
                    // authorization-failed toast is shown.
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                        // expires is passed as the string read from the response.
                        DefaultSDKHandler.getInstance().getQQTencent().setAccessToken(token, expires);
                        DefaultSDKHandler.getInstance().getQQTencent().setOpenId(openId);
                        NJLoginNetUtils.thirdLogin(openId, token, "QQ", new NJNetCallBackToUI() {
                            @Override
                            public void success(int code, String msg) {
                                mActivity.hideProgressDialog();
                                AldaNoToast.showToastCustomLogin(AldaNoGameSDK.getInstance().getContext(), "登录成功", 2000);
                                mActivity.finish();
                            }

                            @Override
                            public void fail(int errorCode, String errorMsg) {
                                mActivity.hideProgressDialog();
                                if (!TextUtils.isEmpty(errorMsg)) AldaNoToast.showToastShort(errorMsg);
                            }
                        });
                    } else {
                        // Every branch that ends the flow hides the progress dialog shown in
                        // thirdLogin.
                        mActivity.hideProgressDialog();
                        AldaNoToast.showToastLong("QQ授权失败");
                    }
                } catch (JSONException e) {
                    // Missing fields are only logged, with no toast.
                    mActivity.hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }

        // Logs the error code and message, then clears the progress dialog.
        @Override
        public void onError(UiError e) {
            super.onError(e);
            LogUtil.d("QQ 登录 onError " + e.errorCode + "  " + e.errorMessage);
            mActivity.hideProgressDialog();
        }

        // A cancelled QQ login leaves the screen as it was and clears the dialog.
        @Override
        public void onCancel() {
            LogUtil.d("QQ 登录 onCancel ");
            super.onCancel();
            mActivity.hideProgressDialog();
        }
    };

    /**
     * Only delegates to super; the popup and listeners are not released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
