/*
 * Shows an activity page as a full-screen H5 web dialog and records, for each calendar day,
 * whether the big popup was turned off and how many times the small one appeared. show stores the
 * url, then on the UI thread replaces any dialog on screen with a new one whose WebView is set up
 * and loaded in initWebView. Page script talks back through the "myFun" bridge, and its callbacks
 * either close the dialog or call setStatus. getInstance hands out one shared instance, so the
 * dialog, WebView and url fields are reused across calls.
 */
package com.aldano.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.AldaNoDialogUtil;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.utils.AldaNoSharedPUtils;
import com.aldano.sdk.webview.NJWebViewCallBack;
import com.aldano.sdk.webview.NJWebViewInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * Description: 活动H5菜单
 * 
 */
public class AldaNoActiveDialog extends AldaNoBaseFragment{

	private Dialog njCustomDialog;
	private WebView nj_webivew;
	private NJWebViewInterface webViewInterface;
    private Activity mContext;
	/**
	 * Must be set before initWebView runs, because it is both the first page loaded and the
	 * reference that loadLink uses to decide where links open.
	 */
	private String h5_url;

	static AldaNoActiveDialog _INSTANCE;

	/**
	 * Builds a new dialog and WebView on every call, and the order matters: initWebView reads
	 * nj_webivew, which exists only after the layout is inflated here.
	 */
	private Dialog generateDialogRegisterEvents(final Activity context) {
		this.mContext = context;
		// 生成默认的dialog
		njCustomDialog = AldaNoDialogUtil.getCustomDialog(context, AldaNoResourceUtil.getLayout(context, "nj_fragment_big_h5"));
		// 查找控件
		nj_webivew = (WebView) njCustomDialog.findViewById(AldaNoResourceUtil.getId(mContext, "nj_webivew"));
		//初始化
		initWebView();

		return njCustomDialog;
	}

	/*
	 * Title: getInstance Description: 获取一个类的单例对象
	 * 
	 * @return
	 */
	public static synchronized AldaNoActiveDialog getInstance() {
		if (_INSTANCE == null) {
			_INSTANCE = new AldaNoActiveDialog();
		}
		return _INSTANCE;
	}

	/**
	 * Title: setStatus Description: 记录当天大弹窗是否不再显示，或累加小弹窗显示次数
	 * @param type
	 * @param state
	 */
	public static void setStatus(int type, boolean state) {
		// Each key carries today's date as year-month-day, so every new day starts with no stored
		// flag and a count of zero.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String time_str = df.format(new Date());
		String big_key = "big_"+time_str;
		String small_key = "small_"+time_str;

		// Type 0 stores state as the big-popup flag. Any other type ignores state and adds one to
		// today's small count, so a stored 2 becomes 3.
		if(type == 0){
			AldaNoSharedPUtils.putBoolean(AldaNoGameSDK.getInstance().getContext(),big_key,state);
		}else{
			int small = AldaNoSharedPUtils.getInt(AldaNoGameSDK.getInstance().getContext(),small_key,0);
			small = small +1;
			AldaNoSharedPUtils.putInt(AldaNoGameSDK.getInstance().getContext(), small_key, small);
		}
	}

	/**
	 * Title: dismissDialog
	 * Description: 关闭大的Dialog
	 *
	 */
	public void  dismissDialog(){
		if(njCustomDialog != null){
			njCustomDialog.dismiss();
		}
	}

	/**
	 * Title: initWebView
	 * Description: 初始化webView方法
	 *
	 */
	public void initWebView(){


		//透明背景
		nj_webivew.setBackgroundColor(Color.TRANSPARENT);
		nj_webivew.getBackground().setAlpha(0);

		WebSettings webSettings = nj_webivew.getSettings();
		//设置可以访问文件
		webSettings.setAllowFileAccess(true);
		//滚动条样式
		nj_webivew.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		//启用硬件加速
		nj_webivew.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		//设置Web视图
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		//启用DOM存储
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);

		// API 21及以上https页面不加载http内容
		if (Build.VERSION.SDK_INT >= 21) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			nj_webivew.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// chromium, enable hardware acceleration
			nj_webivew.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			// older android version, disable hardware acceleration
			nj_webivew.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		//使用WebView加载显示url
		nj_webivew.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//本站页面在自己的WebView中加载，其他网址交给默认浏览器
				CommonUtils.loadLink(view, url, h5_url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				//页面加载完成
				super.onPageFinished(view, url);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				// Urls that don't start with http return null and load without interception, while
				// http and https urls get the default client handling.
				if (url.startsWith("http") || url.startsWith("https")) {

				} else {
					return null;
				}
				return super.shouldInterceptRequest(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {

				if (handler != null) {
					//证书校验失败时取消加载
					handler.cancel();
				}
			}
		});

        // The bridge callbacks from page script map as follows: activeClose closes the dialog,
        // disPop stores the big-popup flag, and showSmallActive adds to today's small count.
        webViewInterface = new NJWebViewInterface(getActivity(), new NJWebViewCallBack() {
            @Override
            public void activeClose() {
                dismissDialog();
            }

			@Override
			public void disPop(boolean checked) {
				setStatus(0,checked);
			}

			@Override
			public void showSmallActive() {
				setStatus(1,false);
			}

        });
        // Exposed to page script as "myFun" and registered before loadUrl, so the first page can
        // call it.
        nj_webivew.addJavascriptInterface(webViewInterface, "myFun");
		nj_webivew.loadUrl(h5_url);
		LogUtil.i("h5_url:"+h5_url);
	}


	public void  show(final Activity context,final String h5_url){
		this.h5_url = h5_url;
		// Dialog and WebView work must happen on the UI thread, so it is posted there even when
		// show is called from another thread.
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A dialog that is already on screen is closed and dropped, so only one copy shows
				// at a time.
				if (null != njCustomDialog && njCustomDialog.isShowing()) {
					LogUtil.e("njCustomDialog is showing ");
					njCustomDialog.dismiss();
					njCustomDialog = null;
				}
				njCustomDialog = generateDialogRegisterEvents(context);

				if (null == njCustomDialog) {
					LogUtil.e("The update dialog target is null!");
					return;
				}
				njCustomDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
						// Only the first back press is handled; key repeats from holding the
						// button fall through and return false.
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
							if (nj_webivew != null && !nj_webivew.canGoBack()) {
								//WebView已经无法后退时,交给dialog处理返回键
								return false;
							}
							// Consuming the key here moves the WebView back one page instead of
							// closing the dialog.
							nj_webivew.goBack();
							return true;
						} else {
							return false;
						}
					}
				});
				njCustomDialog.show();
			}
		});

	}

}
