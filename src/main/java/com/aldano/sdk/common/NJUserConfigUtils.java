/*
 * A lazily created singleton keeps the account center configuration for the SDK.
 * getUserCenterConfig fetches it through NJConfigNetUtils, parses the JSON with Gson and stores it
 * via setAccountCenterConfigData, which also copies the holiday flag and online time onto the
 * locally buffered user. gotoShowNotice reads the stored configuration, so it finds a notice only
 * after a fetch has succeeded. gotoShowActive posts its own request and uses per-day counters in
 * shared preferences to decide whether to open the activation dialog.
 */
package com.aldano.sdk.common;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.dialog.AldaNoActiveDialog;
import com.aldano.sdk.dialog.AldaNoNoticeDialog;
import com.aldano.sdk.http.NJHttpCallback;
import com.aldano.sdk.http.NJHttpConstant;
import com.aldano.sdk.http.NJHttpRequestCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.model.AccountCenterConfigData;
import com.aldano.sdk.model.ActiveInfo;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.model.NoticeInfo;
import com.aldano.sdk.model.UserExtraData;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoDeviceInfoHelper;
import com.aldano.sdk.utils.AldaNoSharedPUtils;
import com.aldano.sdk.widget.LocalUserBuffer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 账户中心数据配置
 */
public class NJUserConfigUtils {
    private static NJUserConfigUtils userConfigInstance;
    /**
     * Starts as an empty object, so reads made before the fetch completes get a non-null value.
     */
    private AccountCenterConfigData accountCenterConfigData = new AccountCenterConfigData();

    /**
     * Created on first call with no locking, and kept for the life of the process.
     */
    public static NJUserConfigUtils getInstance(){
        if(userConfigInstance==null){
            userConfigInstance = new NJUserConfigUtils();
        }
        return userConfigInstance;
    }

    public AccountCenterConfigData getAccountCenterConfigData() {
        return accountCenterConfigData;
    }


    /**
     * 请求账户中心数据
     */
    public void getUserCenterConfig(){
        LogUtil.i("获取个人中心配置信息");
        NJConfigNetUtils.initUserCenter(new NJHttpCallback() {
            // Failures are ignored, which keeps whatever configuration was stored before.
            @Override
            public void fail(int code, String msg) {

            }

            @Override
            public void success(int code, String body) {
                if(code == 200) {
                    if(!TextUtils.isEmpty(body)) {
                        // Gson throws on malformed JSON, and nothing here catches it.
                        AccountCenterConfigData bean = new Gson().fromJson(body, AccountCenterConfigData.class);
                        if(bean != null) {
                            setAccountCenterConfigData(bean);
                        }
                    }
                }
            }
        });
    }


    /**
     * 显示激活码请求
     */
    public void gotoShowActive(){
        // Requires a buffered user, because a null user throws here.
        final AldaNoUserModel userModel = LocalUserBuffer.getInstance().getUserInfo();
        Map<String,Object> params = new HashMap<>();
        params.put("token",userModel.getToken());
        UserExtraData userExtraData = AldaNoGameSDK.getInstance().getUserExtraData();
        // Without role data from the game, only the token is sent.
        if(userExtraData!=null){
            params.put("server_id", userExtraData.getServerID());
            params.put("tokentime",userModel.getTokentime());
            params.put("pubkey", AldaNoGameSDK.getInstance().getPubkey());
            long timestamp = System.currentTimeMillis();
            params.put("timestamp",timestamp);
            params.put("authkey", CommonUtils.getInitEncryptKey(timestamp+""));
            params.put("mid", AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getAndroidId());
            params.put("uid", userModel.getUid());
            params.put("os", 1);
        }
        NJHttpUtil.getInstance().httpPost(NJHttpConstant.HTTP_NOTICE_ACTIVE, params, new NJHttpRequestCallback() {
            @Override
            public void onSuccess(String body) {
                ActiveInfo actBean = new Gson().fromJson(body,ActiveInfo.class);
                if(AldaNoGameSDK.getInstance().getContext()==null)
                    return;
                if(actBean == null || TextUtils.isEmpty(actBean.getActive_url()))
                    return;
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                String dateStr = df.format(new Date());

                // The keys end with today's local date in yyyy-MM-dd form, so on a new day the
                // unread keys give the defaults false and 0 and the limits start again.
                String bigKey = "big_"+dateStr;
                String smallKey = "small_"+dateStr;

                Activity context = AldaNoGameSDK.getInstance().getContext();
                boolean isBig = AldaNoSharedPUtils.getBoolean(context,bigKey,false);
                int smallNumber = AldaNoSharedPUtils.getInt(AldaNoGameSDK.getInstance().getContext(),smallKey,0);

                // The server asks for a big popup, a small popup or both, and the dialog is
                // skipped when none is asked or every asked kind is used up for today. For
                // example, with both asked, active_number 3, isBig true and smallNumber 2, the
                // small kind still has room, so the dialog opens.
                if(!actBean.isIs_big_req()&&!actBean.isIs_small_req()){
                    return;
                }
                if(actBean.isIs_big_req()&&actBean.isIs_small_req()&&isBig&&smallNumber>=actBean.getActive_number()){
                    return;
                }
                if(actBean.isIs_big_req()&&!actBean.isIs_small_req()&&isBig){
                    return;
                }
                if(!actBean.isIs_big_req()&&actBean.isIs_small_req()&&smallNumber>=actBean.getActive_number()){
                    return;
                }


                // Appends two flags with &, which expects active_url to already hold a query
                // string. istodaypop is 1 when the big flag is set for today, and issmallpop is 1
                // while the small count is below active_number.
                AldaNoActiveDialog.getInstance().show(AldaNoGameSDK.getInstance().getContext(), actBean.getActive_url()
                        +"&istodaypop="+(isBig?1:0)+"&issmallpop="+(smallNumber<actBean.getActive_number()?1:0));
            }
        });
    }


    /**
     * 显示公告
     */
    public void gotoShowNotice() {
        if(AldaNoGameSDK.getInstance().getContext()==null) {
            return;
        }
        // Posts to the UI thread because the dialog must be shown there, and checks the context
        // again inside the runnable because it may be cleared before the runnable runs.
        AldaNoGameSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(AldaNoGameSDK.getInstance().getContext()==null)
                    return;
                if (accountCenterConfigData == null)
                    return;
                NoticeInfo notice = accountCenterConfigData.getNotice();
                if (notice == null)
                    return;
                if(notice.getNotice_url().isEmpty())
                    return;
                AldaNoNoticeDialog.getInstance().show(AldaNoGameSDK.getInstance().getContext(),notice.getNotice_url());
            }
        });
    }

    public void setAccountCenterConfigData(AccountCenterConfigData bean) {
        if(bean != null) {
            if(bean.getGameOnLineInfo() != null) {
                // An isHolidays value of 1 sets the holiday flag and any other value clears it;
                // this needs a user in LocalUserBuffer.
                if (bean.getGameOnLineInfo().getIsHolidays() == 1) {
                    LocalUserBuffer.getInstance().getUserInfo().setHolidays(true);
                }else{
                    LocalUserBuffer.getInstance().getUserInfo().setHolidays(false);
                }
                LocalUserBuffer.getInstance().getUserInfo().setOnline_time(bean.getGameOnLineInfo().getOnline_time());
            }
        }
        // Assigned even when bean is null, which later makes gotoShowNotice return early.
        this.accountCenterConfigData = bean;
    }
}
