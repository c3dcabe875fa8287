package com.aldano.sdk.common;

import com.aldano.sdk.IAldaNoSDKCallBack;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.fatigue.FatigueSystemControl;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.TimeMonitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Description: Callback handler
 */
public class ProxyCallbackHandler {

	private static ProxyCallbackHandler _INSTANCE = null;
	private IAldaNoSDKCallBack targetCallBack;

	private ProxyCallbackHandler() {

	}

	/*
	 * Title: getInstance Description: Output the singleton object
	 * 
	 * @return
	 */
	public static synchronized ProxyCallbackHandler getInstance() {
		if (_INSTANCE == null) {
			synchronized (Object.class) {
				if (_INSTANCE == null) {
					_INSTANCE = new ProxyCallbackHandler();
				}
			}
		}
		return _INSTANCE;
	}

	/*
	 * Title: getTargetCallBack Description: Get the callback set by the user
	 * 
	 * @return
	 */
	public IAldaNoSDKCallBack getTargetCallBack() {
		return targetCallBack;
	}

	/*
	 * Title: handleMessage Description: Dispatches the various operation
	 * results to the user callback
	 * 
	 * @param code
	 * 
	 * @param extra
	 */
	public void handleMessage(int code, String extra) {
		if (targetCallBack == null) {
			return;
		}
		String token = "";
		switch (code) {
			case 100001:
			case 100002:
				targetCallBack.onInitResult(code, extra);
				break;

			case 100003:
			case 100004:
				String loginMsg = "";
				if(code == 100003){
					loginMsg = AldaNoGameSDK.getInstance().getApplication().getResources().getString(AldaNoResourceUtil.getString(AldaNoGameSDK.getInstance().getApplication(), "nj_login_success"));
					try {
						JSONObject obj = new JSONObject(extra);
						token = obj.getString("actoken");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					//Fetch user related configuration information
					NJUserConfigUtils.getInstance().getUserCenterConfig();
				}
				if (code == 100004) {
					loginMsg = AldaNoGameSDK.getInstance().getApplication().getResources().getString(AldaNoResourceUtil.getString(AldaNoGameSDK.getInstance().getApplication(), "nj_login_fail"));
				}

				targetCallBack.onLoginResult(code, loginMsg, token, false);
				break;

			case -1:
				TimeMonitor.getInstance().stopPingOnlineTimeTask();
				targetCallBack.onExitResult(-1);
				AldaNoGameSDK.instance = null;
				break;
			case 100007:
				FatigueSystemControl.getInstance().fatigueLoginEvent();
				break;
			case 100009:
			case 1000010:
			case 1000011:
			case 1000012:
			case 1000013:
			case 1000015:
				targetCallBack.onPayResult(code, extra);
				break;
			case 1000116:
				TimeMonitor.getInstance().stopPingOnlineTimeTask();
				targetCallBack.onLogoutResult(1000116, extra);
				break;
			case 1000114:
			case 1000115:
				String des = "";
				int type = 1000119;
				if (code == 1000114) {
					des = AldaNoGameSDK.getInstance().getApplication().getResources().getString(AldaNoResourceUtil.getString(AldaNoGameSDK.getInstance().getApplication(), "nj_queue_success"));
					try {
						JSONObject obj = new JSONObject(extra);
						int fcm = obj.getInt("fcm");
						if (fcm != -1) {
							if (fcm == 0) {
								type = 1000120;
							}else if (fcm == 1) {
								type = 1000121;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (code == 1000115) {
					des = AldaNoGameSDK.getInstance().getApplication().getResources().getString(AldaNoResourceUtil.getString(AldaNoGameSDK.getInstance().getApplication(), "nj_queue_fail"));
				}
				targetCallBack.onAntiAddictionResult(code, des, type);
				break;
		}

	}

	/*
	 * Title: setTargetCallBack Description: Set the user callback
	 * 
	 * @param targetCallBack
	 * 
	 * @return
	 */
	public ProxyCallbackHandler setTargetCallBack(IAldaNoSDKCallBack targetCallBack) {
		if (this.targetCallBack == null) {
			this.targetCallBack = targetCallBack;
		}
		return _INSTANCE;
	}
}
