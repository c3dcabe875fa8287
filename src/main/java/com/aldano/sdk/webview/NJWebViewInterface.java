/*
 * Bridge object whose annotated methods a page's script can call. Each method except getUserInfo
 * logs the call and forwards it to the callback given at construction, without a null check, so
 * that callback must be set. Android runs these methods on a WebView background thread, not the UI
 * thread, so callbacks that touch views must post their work to it.
 */
package com.aldano.sdk.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.aldano.sdk.utils.LogUtil;

public class NJWebViewInterface {
	@SuppressWarnings("unused")
	private Activity mContext;
	private NJWebViewCallBack webViewcallBack;

	public NJWebViewInterface(Activity mContext,NJWebViewCallBack callBack) {			//构造函数
		this.mContext = mContext;
		this.webViewcallBack=callBack;
	}

	/**
	 * 关闭当前活动
	 */
	@JavascriptInterface
	public void activeClose() {
		LogUtil.d("JS activeClose()");
		webViewcallBack.activeClose();
	}
	/**
	 * 关闭当前窗口
	 */
	@JavascriptInterface
	public void closeWindow() {
		LogUtil.d("JS closeWindow()");
		webViewcallBack.closeWindow();
	}
	@JavascriptInterface
	public void closePayDoneView() {
		webViewcallBack.closePayDoneView();
		LogUtil.d("JS closePayDoneView()");
	}
	@JavascriptInterface
	public void disPop(String b) {
		LogUtil.d("JS disTips()"+b);
		webViewcallBack.disPop(!b.equals("0"));
	}

    @JavascriptInterface
	public void getUserInfo(){
		LogUtil.d("JS 回调 获取用户信息");
	}

    /**
     * Hold the most recent arguments passed to gotoPay, overwritten on each call.
     */
    public String order_no;
    public String payment_type;
    @JavascriptInterface
	public void gotoPay(String order_no,String payment_type) {
		LogUtil.d("JS 支付界面 返回支付参数：order_no = " + order_no + " payment_type = " + payment_type);
        this.order_no = order_no;
        this.payment_type = payment_type;
		webViewcallBack.gotoPay(order_no,payment_type);
	}

	@JavascriptInterface
	public void logoutClose() {
		LogUtil.d("JS logoutClose()");
		webViewcallBack.logoutClose();
	}
	@JavascriptInterface
	public void noticeClose() {
		LogUtil.d("JS noticeClose()");
		webViewcallBack.noticeClose();
	}

	@JavascriptInterface
	public void payResult(String order_no,int payResult) {
		LogUtil.d("JS 回调 payResult "+" order_no = " + order_no + " payResult = " + payResult);
		webViewcallBack.payResult(order_no,payResult);
	}
	@JavascriptInterface
	public void smallImgPop() {
		LogUtil.d("JS isSmallPop()");
		webViewcallBack.showSmallActive();
	}
}
