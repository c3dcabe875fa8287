/*
 * Receiver for page commands whose methods all do nothing; subclasses override only the actions
 * they handle, and the rest are ignored.
 */
package com.aldano.sdk.webview;

public class NJWebViewCallBack {
	public void activeClose(){}
	public void closeWindow(){}
	public void closePayDoneView(){}
	public void disPop(boolean visible){}
	public void gotoPay(String order_no,String payment_type){}
	public void logoutClose(){}
	public void noticeClose(){}
	public void payResult(String order_no,int payResult){}
	public void showSmallActive(){}
}
