/*
 * Hosts the Unity game and connects it to the AldaNo SDK. Each overridden lifecycle callback first
 * passes the event to the SDK singleton and then to the Unity activity. Public methods that the
 * game calls start SDK operations, and their results come back later through the AldaNoSDKCallBack
 * handed to init in InitSDK. GetGameInfo, GetUserInfo and InvokeUserAuth send their data directly
 * through UnitySDKCallBack instead. The static mainActivity and mContext fields are set in
 * onCreate, so static helpers such as RestartAPP depend on an activity having been created.
 */
package com.norveno.zhzc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.mopub.volley.VolleyLog;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.AuthUser;
import com.aldano.sdk.common.AldaNoConstant;
import com.aldano.sdk.common.AldaNoGameConfig;
import com.aldano.sdk.common.NJStatConstant;
import com.aldano.sdk.model.GameUser;
import com.aldano.sdk.model.NJApiInfo;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.model.UserExtraData;
import com.aldano.sdk.utils.AldaNoDeviceInfoHelper;
import com.aldano.sdk.widget.LocalUserBuffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unity host activity that forwards lifecycle events to the AldaNo SDK and exposes SDK calls to
 * the game. Results go back to Unity through UnitySDKCallBack.
 */
public class MainActivity extends UnityPlayerActivity {

    private String callback;
    private String info;
    private int ErrorCode = -1;
    private String ErrorMessage = "Ranner";

    private boolean isShowPlayAD = false;
    private boolean mHasShowDownloadActive = false;
    /**
     * Assigned in onCreate and cleared in onDestroy, so LaunchActivity can tell whether the game
     * is already running.
     */
    public static MainActivity mainActivity = null;
    /**
     * Holds the application context rather than the activity, so RestartAPP can use it as a static
     * helper. It stays null until the first onCreate.
     */
    private static Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mainActivity = this;
        mContext = this.getApplicationContext();
        
        AldaNoGameSDK.getInstance().onCreate();


    }
    /**
     * Precondition: onCreate has run, otherwise mContext is null. If no package manager is
     * available, the process exits without relaunching the app.
     */
    public static void RestartAPP() {
        PackageManager packageManager = mContext.getPackageManager();
        if(null == packageManager) {
            Log.d(VolleyLog.TAG, "null == packageManager");
            //restart failed, so just exit App.
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }
        // The launch intent can be null when the package has no launcher activity. In that case
        // nothing is started, and the process is still killed below.
        Intent intent = packageManager.getLaunchIntentForPackage(mContext.getPackageName());
        if (intent != null) {
            // CLEAR_TOP asks for the launcher activity to be brought up with the activities above
            // it cleared. The process is then killed, so the relaunched activity does not share
            // state with this process.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Besides forwarding to the SDK, onStart resumes the Unity player and grants window focus. As
     * a result, the game runs as soon as the activity is visible, before onResume is reached.
     */
    @Override
    protected void onStart() {
        AldaNoGameSDK.getInstance().onStart();
        super.onStart();
        super.onResume();
        super.onWindowFocusChanged(true);
        mUnityPlayer.resume();
        mUnityPlayer.windowFocusChanged(true);
    }

    /**
     * Mirrors onStart by pausing the Unity player and removing focus before super.onStop. The game
     * is therefore paused whenever the activity is no longer visible.
     */
    @Override
    protected void onStop() {
        AldaNoGameSDK.getInstance().onStop();
        super.onPause();
        super.onWindowFocusChanged(false);
        mUnityPlayer.pause();
        mUnityPlayer.windowFocusChanged(false);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        AldaNoGameSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AldaNoGameSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        AldaNoGameSDK.getInstance().onDestroy();
        super.onDestroy();
        // Cleared after super.onDestroy so that a later LaunchActivity starts a fresh
        // MainActivity.
        mainActivity = null;
    }

    /**
     * The SDK is told first, and window focus is then re-asserted for both the activity and the
     * Unity player.
     */
    @Override
    protected void onResume() {
        AldaNoGameSDK.getInstance().onResume();
        super.onResume();
        super.onWindowFocusChanged(true);
        mUnityPlayer.windowFocusChanged(true);
    }

    @Override
    protected void onPause() {
        AldaNoGameSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AldaNoGameSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * Builds the SDK config, initialises the SDK with AldaNoSDKCallBack, then sets orientation
     * from the config. The init result reaches Unity through onInitResult, not through a return
     * value.
     */
    public void InitSDK(){

        Log.i("ftang", "StartInit");

        // The config is built before init, because init reads it. The private-permission guide
        // flag is set to true here.
        AldaNoGameConfig config = new AldaNoGameConfig();
        config.setOrientation(AldaNoConstant.ORIENTATION_PORTRAIT);
        config.setCpSurePrivate(true);    //是否引导启动权限说明

        // The AldaNoSDKCallBack passed here receives onInitResult and every later login, logout,
        // exit, pay and anti-addiction result.
        AldaNoGameSDK.getInstance().init(this, config, new AldaNoSDKCallBack());

        // Each of the three branches requests SCREEN_ORIENTATION_SENSOR_PORTRAIT, so the activity
        // is sensor-portrait whatever orientation the config holds.
        if (config.getOrientation() == AldaNoConstant.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (config.getOrientation() == AldaNoConstant.ORIENTATION_PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }


    }

    // 显示公告
    public static void ShowNotice() {
        Log.d(VolleyLog.TAG, "调用 showNotice");
        AldaNoGameSDK.getInstance().ShowNotice();
    }

    // 显示活动
    public static void ShowActive() {
        Log.d(VolleyLog.TAG, "调用 ShowActive");
        AldaNoGameSDK.getInstance().ShowActive();
    }


    /**
     * The login result reaches Unity through onLoginResult, not through this method. If the SDK
     * call throws, the exception is only printed and Unity gets no Login callback from this
     * attempt. Logout and Exit below follow the same pattern.
     */
    public void Login(boolean isChangeAccount){

        try {
            Log.i("ftang", "StartLogin");
            AldaNoGameSDK.getInstance().login(isChangeAccount);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void Logout(){

        try {
            Log.i("ftang", "StartLogout");
            AldaNoGameSDK.getInstance().logout();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    public void Exit(){

        try {
            Log.i("ftang", "StartExit");
            AldaNoGameSDK.getInstance().exit();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Sends code "1", msg "1" and the JSON in arg0. For example, arg0 could be
     * {"Pubkey":…,"ChannelId":…,"Acid":…,"DevicedId":…}. If building the JSON throws
     * JSONException, only code "0" is sent, and msg and the args are empty.
     */
    public void GetGameInfo(){

        AldaNoGameSDK instance = AldaNoGameSDK.getInstance();
        try {
            JSONObject obj= new JSONObject();
            obj.put("Pubkey", instance.getPubkey());
            obj.put("ChannelId", instance.getChannelId());
            obj.put("Acid", instance.getSubChannel());
            obj.put("DevicedId", AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getAndroidId());
            UnitySDKCallBack.callback(UnitySDKCallBack.CALLBACKTYPE_GetConfigInfo, "1", "1", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            UnitySDKCallBack.callback(UnitySDKCallBack.CALLBACKTYPE_GetConfigInfo, "0");
        }
    }
    /**
     * Static, so it can be called without the activity instance. It reads the cached user from
     * LocalUserBuffer and uses the same envelope as GetGameInfo: "1"/"1"/JSON on success, "0" on
     * JSONException.
     */
    public static void GetUserInfo()
    {
        AldaNoUserModel userModel=LocalUserBuffer.getInstance().getUserInfo();
        try
        {
            JSONObject obj= new JSONObject();
            obj.put("Uid", userModel.getUid());
            obj.put("Actoken", userModel.getActoken());
            obj.put("Phone", userModel.getMobile());
            obj.put("Token", userModel.getToken());
            obj.put("SafeLevel",userModel.getSafe_level());
            obj.put("Fcm",userModel.getFcm());
            obj.put("ChannelId",AldaNoGameSDK.getInstance().getChannelId());
            obj.put("SubChannelId",AldaNoGameSDK.getInstance().getSubChannel());
            obj.put("SdkVersion",AldaNoGameConfig.SDK_VERSION);
            obj.put("DevicedId", AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getAndroidId());
            Log.d(VolleyLog.TAG,"sdk user info collected");
            UnitySDKCallBack.callback(UnitySDKCallBack.CALLBACKTYPE_GetUserInfo, "1", "1", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            UnitySDKCallBack.callback(UnitySDKCallBack.CALLBACKTYPE_GetUserInfo, "0");
        }
    }
    /**
     * Copies the order fields into PayParams and the role fields into a GameUser attached to it,
     * with all strings passed unchanged. The result comes back through onPayResult. Unlike Login,
     * this method has no try/catch, so exceptions reach the caller.
     */
    public void Pay(int status, String amount, String month_pay_amount,String pay_url,String order_no,String roleID,String roleName,String roleLevel,String serverId, String serverName,String moneyNum,String vip){

        PayParams info = new PayParams();
        info.setStatus(status);
        info.setAmount(amount);
        info.setMonth_pay_amount(month_pay_amount);
        info.setPay_url(pay_url);
        info.setOrder_no(order_no);

        GameUser gameUser = new GameUser();
        gameUser.setRoleID(roleID);
        gameUser.setRoleName(roleName);
        gameUser.setRoleLevel(roleLevel);
        gameUser.setServerId(serverId);
        gameUser.setServerName(serverName);
        gameUser.setMoneyNum(moneyNum);
        gameUser.setVip(vip);
        info.setGameUser(gameUser);

        AldaNoGameSDK.getInstance().pay(info);


    }

    /**
     * Reports a game API status tagged with ACT_GAMEAPI_LOGIN. Exceptions are printed and
     * swallowed.
     */
    public void reportApiInfoApi(int apistatus,String apiresult){
        try {
            NJApiInfo info = new NJApiInfo();
            info.setApiStatus(apistatus);
            info.setApiResult(apiresult);
            info.setApiAct(NJStatConstant.ACT_GAMEAPI_LOGIN);
            AldaNoGameSDK.getInstance().reportApiInfoApi(info);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Identical to reportApiInfoApi except that the act is ACT_GAMEAPI_CREATROLE.
     */
    public void reportApiInfoApiCreate(int apistatus,String apiresult){
        try {
            NJApiInfo info = new NJApiInfo();
            info.setApiStatus(apistatus);
            info.setApiResult(apiresult);
            info.setApiAct(NJStatConstant.ACT_GAMEAPI_CREATROLE);
            AldaNoGameSDK.getInstance().reportApiInfoApi(info);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Maps each parameter onto the UserExtraData setter of the same meaning. Note that
     * professionid goes to setProfessionID and profession goes to setProfession, even though the
     * parameter order differs. Exceptions are not caught.
     */
    public void reportGameRoleInfoApi(String datatype,String roleID, String roleName, String roleLevel, String serverID, String serverName, String RoleCTime, String professionid, String profession, String power, String moneyNum, String vip, String RoleLevelIMTime, String gender, String partyID, String partyName){

        UserExtraData userExtraData=new UserExtraData();
        userExtraData.setDataType(datatype);
        userExtraData.setRoleID(roleID);
        userExtraData.setRoleName(roleName);
        userExtraData.setRoleLevel(roleLevel);
        userExtraData.setServerID(serverID);
        userExtraData.setServerName(serverName);
        userExtraData.setRoleCTime(RoleCTime);
        userExtraData.setProfession(profession);
        userExtraData.setProfessionID(professionid);
        userExtraData.setPower(power);
        userExtraData.setMoneyNum(moneyNum);
        userExtraData.setVip(vip);
        userExtraData.setRoleLevelIMTime(RoleLevelIMTime);
        userExtraData.setGender(gender);
        userExtraData.setPartyID(partyID);
        userExtraData.setPartyName(partyName);
        AldaNoGameSDK.getInstance().reportGameRoleInfoApi(userExtraData);

    }
    public void showFloatMenu(){

        try {
            Log.i("ftang", "ShowFloatMenu");
            AldaNoGameSDK.getInstance().showFloatMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes the margins through unchanged, so any units or limits are whatever the SDK applies.
     */
    public void showFloatMenu(int marginX, int marginY){

        try {
            Log.i("ftang", "ShowFloatMenuPosition");
            AldaNoGameSDK.getInstance().showFloatMenu(marginX, marginY);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void hideFloatMenu(){

        try {
            Log.i("ftang", "HideFloatMenu");
            AldaNoGameSDK.getInstance().hideFloatMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a deep-link URI by appending key to a fixed URL. Returns false if startActivity
     * throws, for example ActivityNotFoundException when no installed app handles the URI, and
     * true otherwise.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D"
                        + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The bind result errCode is sent as the code of a UserAuth callback, with all other fields
     * empty. For example, errCode 0 sends code "0".
     */
    public static void InvokeUserAuth(int userAuthType)
    {
        AldaNoGameSDK.getInstance().userAuth(userAuthType, new AuthUser.IAuthBindListener() {
            @Override
            public void onBind(int errCode) {
                UnitySDKCallBack.callback(UnitySDKCallBack.CALLBACKTYPE_UserAuth, Integer.toString(errCode));
            }

        });
    }


}
