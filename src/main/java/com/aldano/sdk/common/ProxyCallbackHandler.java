/*
 * Routes SDK result codes to the one callback the game registered, and turns the raw extra into
 * the values each callback method expects. A single shared instance holds that callback.
 * setTargetCallBack must run before handleMessage, because any code that arrives while no callback
 * is set is dropped without notice. Login and anti-addiction results get a localized message from
 * app resources plus fields parsed from the JSON extra, while exit and logout also stop the
 * online-time ping task.
 */
package com.aldano.sdk.common;

import com.aldano.sdk.AldaNoCode;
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
	/**
	 * Only the first non-null callback is kept, because setTargetCallBack ignores later calls once
	 * this field is set.
	 */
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
		// Stays empty unless a successful login extra parses and contains "actoken", so failed
		// logins and malformed extras report an empty token.
		String token = "";
		switch (code) {
			case AldaNoCode.CODE_INIT_SUCCESS:
			case AldaNoCode.CODE_INIT_FAIL:
				targetCallBack.onInitResult(code, extra);
				break;

			case AldaNoCode.CODE_LOGIN_SUCCESS:
			case AldaNoCode.CODE_LOGIN_FAIL:
				String loginMsg = "";
				if(code == AldaNoCode.CODE_LOGIN_SUCCESS){
					// The message comes from the app string resource with this name, resolved at
					// run time through AldaNoResourceUtil.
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
				if (code == AldaNoCode.CODE_LOGIN_FAIL) {
					loginMsg = AldaNoGameSDK.getInstance().getApplication().getResources().getString(AldaNoResourceUtil.getString(AldaNoGameSDK.getInstance().getApplication(), "nj_login_fail"));
				}

				// Both the success and the failure path reach this call, and the last argument is
				// always false here.
				targetCallBack.onLoginResult(code, loginMsg, token, false);
				break;

			case AldaNoCode.CODE_EXIT:
				TimeMonitor.getInstance().stopPingOnlineTimeTask();
				targetCallBack.onExitResult(AldaNoCode.CODE_EXIT);
				// Cleared only after the exit callback has run, so the game can still reach the
				// SDK instance while handling exit.
				AldaNoGameSDK.instance = null;
				break;
			// Fatigue codes go to FatigueSystemControl and never reach the game callback.
			case AldaNoCode.CODE_FATIGUE:
				FatigueSystemControl.getInstance().fatigueLoginEvent();
				break;
			case AldaNoCode.CODE_PAY_SUCCESS:
			case AldaNoCode.CODE_PAY_FAIL:
			case AldaNoCode.CODE_PAY_WAIT:
			case AldaNoCode.CODE_PAY_CANCEL:
			case AldaNoCode.CODE_PAY_AGAIN:
			case AldaNoCode.CODE_PAY_DONE:
				targetCallBack.onPayResult(code, extra);
				break;
			case AldaNoCode.CODE_LOGINOUT:
				TimeMonitor.getInstance().stopPingOnlineTimeTask();
				targetCallBack.onLogoutResult(AldaNoCode.CODE_LOGINOUT, extra);
				break;
			case AldaNoCode.CODE_QUERY_ANTIADDICTION_SUCCESS:
			case AldaNoCode.CODE_QUERY_ANTIADDICTION_FAIL:
				String des = "";
				// Stays unknown on query failure, on a JSON error, and for any fcm other than 0 or
				// 1: fcm -1 or 2 gives unknown, 0 gives juveniles, 1 gives adult.
				int type = AldaNoCode.CODE_ANTIADDICTION_UNKNOWN;
				if (code == AldaNoCode.CODE_QUERY_ANTIADDICTION_SUCCESS) {
					des = AldaNoGameSDK.getInstance().getApplication().getResources().getString(AldaNoResourceUtil.getString(AldaNoGameSDK.getInstance().getApplication(), "nj_queue_success"));
					try {
						JSONObject obj = new JSONObject(extra);
						int fcm = obj.getInt("fcm");
						if (fcm != -1) {
							if (fcm == 0) {
								type = AldaNoCode.CODE_ANTIADDICTION_JUVENILES;
							}else if (fcm == 1) {
								type = AldaNoCode.CODE_ANTIADDICTION_ADULT;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (code == AldaNoCode.CODE_QUERY_ANTIADDICTION_FAIL) {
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
		// Returns the singleton, so calls can be chained onto
		// getInstance().setTargetCallBack(...).
		return _INSTANCE;
	}
}
