/*
 * Fetches the SDK's startup configuration over HTTP, parses the response into a shared setting
 * object, decrypts the secret key it carries and stores that key and the support field in the
 * SDK's parameter map. The caller's callback hears about failure from the transport, from a null
 * parse or from an empty decryption result, and hears about success once the parameters are
 * stored. After success, any update info in the response goes through a version comparison that
 * can open a forced-update screen.
 */
package com.aldano.sdk.update;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.http.NJHttpCallback;
import com.aldano.sdk.http.NJHttpConstant;
import com.aldano.sdk.http.NJHttpRequestCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.model.SDKSetting;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;

import java.util.HashMap;

public class SDKConfigManager {
    /**
     * Stays null until a response parses. It is assigned before the key is checked, so the getter
     * can return a setting whose key failed to decrypt.
     */
    private SDKSetting globalSDKSetting;
    private static SDKConfigManager _INSTANCE;
    public static synchronized SDKConfigManager getInstance() {
        if (_INSTANCE == null) {
            synchronized (Object.class) {
                if (_INSTANCE==null){
                    _INSTANCE = new SDKConfigManager();
                }
            }
        }
        return _INSTANCE;
    }
    public SDKSetting getGlobalSDKSetting(){
        return globalSDKSetting;
    }
    public void getSDKConfig( final NJHttpCallback njHttpCallback) {
        // The init request is sent with an empty parameter map.
        HashMap<String, Object> params = new HashMap<>();
        NJHttpUtil.getInstance().httpInitPost(NJHttpConstant.HTTP_CONFIG_INIT, params, new NJHttpRequestCallback() {
            @Override
            public void onFail(int code, String message) {
                super.onFail(code, message);
                njHttpCallback.fail(code,message);
                LogUtil.i("initSDKSetting#onFail-->code:" + code + ", message:" + message);
            }
            @Override
            public void onSuccess(String retJson) {
                // Set only once success has been reported, so the catch block reports failure only
                // for errors raised before that point, not for ones from the update check or the
                // dialog.
                boolean succeeded = false;
                try {
                    LogUtil.i( "SDKSettingMgr initSDKSetting onSuccess !! retJson = " + retJson);
                    Gson gson = new Gson();
                    globalSDKSetting = gson.fromJson(retJson, SDKSetting.class);
                    if (globalSDKSetting == null) {
                        njHttpCallback.fail(400,"获取初始化配置成功，配置信息丢失");
                        return;
                    }
                    // The "=jia=" token in the key text is turned back into "+" before decryption.
                    String seckeyEncoded  = globalSDKSetting.getSeckey().replace("=jia=", "+");
                    String timestamp = globalSDKSetting.getTimestamp() + "";

                    // The decryption key is derived from the timestamp sent in the same response,
                    // so the two must be used together.
                    String secKey = CommonUtils.aesDecrypt(seckeyEncoded,
                            CommonUtils.getInitDecryptKey(timestamp));
                    if (TextUtils.isEmpty(secKey)) {
                        njHttpCallback.fail(400,"seckey 解码失败" + "  " + "timestamp = " + timestamp + "  seckeyEnccode = " + seckeyEncoded);
                        return;
                    }
                    AldaNoGameSDK.getInstance().getSdkParams().put("nj_secKey", secKey);
                    AldaNoGameSDK.getInstance().getSdkParams().put("qqservice", globalSDKSetting.getQqservice());
                    succeeded = true;
                    // Success is reported before the update check, so the caller carries on
                    // whether or not an upgrade screen follows.
                    njHttpCallback.success(200,"获取初始化配置成功");
                    if (globalSDKSetting.getUpdate_info() == null) {
                        return;
                    }
                    // 版本比较相同
                    if (!DefaultPackageInstaller.compareAPKVersionCode(AldaNoGameSDK.getInstance().getApplication().getApplicationContext(), globalSDKSetting.getUpdate_info())) {
                        return;
                    }
                    //弹出更新详情页
                    new UpgradeMgr().showForciblyUpdateUI(globalSDKSetting, new UpgradeMgr.IButtonClick() {
                        @Override
                        public void onCancel() {
                        }
                    });
                } catch (Exception e) {
                    if (!succeeded) {
                        njHttpCallback.fail(400,"获取初始化配置成功，出现异常Exception " + e.toString());
                    }
                    LogUtil.i( "initSDKSetting Exception  = " + e.toString());
                }
            }

        });

    }
}
