/*
 * Shows announcements as H5 pages, either in a standalone dialog through show or inside a fragment
 * through onCreateView, and both paths share the WebView setup in initWebView. show posts to the
 * UI thread, closes any dialog on screen and builds a new one. onCreateView instead reads the url
 * from the "h5_url" fragment argument. The page can close the dialog through the "myFun" bridge,
 * whose noticeClose callback calls dismissDialog.
 */
package com.aldano.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldano.sdk.activity.AldaNoBaseActivity;
import com.aldano.sdk.common.AldaNoDialogUtil;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.webview.NJWebViewCallBack;
import com.aldano.sdk.webview.NJWebViewInterface;

/**
 * 
 * Description: 公告
 *
 */
public class AldaNoNoticeDialog extends AldaNoBaseFragment {

	private Dialog njCustomDialog;
	private WebView nj_webivew;
	private NJWebViewInterface webViewInterface;
    private Activity mContext;
    /**
     * Set only in onCreateView, where the host activity is cast to AldaNoBaseActivity.
     */
    private AldaNoBaseActivity mActivity;
	/**
	 * initWebView loads this url, so it must be set first, either by show or from the fragment
	 * arguments.
	 */
	private String h5_url;

	static AldaNoNoticeDialog _INSTANCE;

	/**
	 * Inflates the shared big-H5 layout and finds the WebView in it, which initWebView needs
	 * before it can run.
	 */
	private Dialog generateDialogRegisterEvents(final Activity context) {
		this.mContext = context;
		// Generate the default dialog
		njCustomDialog = AldaNoDialogUtil.getCustomDialog(context, AldaNoResourceUtil.getLayout(context, "nj_fragment_big_h5"));
		// Find controls
		nj_webivew = (WebView) njCustomDialog.findViewById(AldaNoResourceUtil.getId(mContext, "nj_webivew"));
		//initialization
		initWebView();

		return njCustomDialog;
	}

	/*
	 * Title: getInstance Description: Get a single instance
	 * of a class
	 * 
	 * @return
	 */
	public static synchronized AldaNoNoticeDialog getInstance() {
		if (_INSTANCE == null) {
			_INSTANCE = new AldaNoNoticeDialog();
		}
		return _INSTANCE;
	}

	

	/**
	 * Title: dismissDialog
	 * Description: Close the big Dialog
	 *
	 */
	public void  dismissDialog(){
		// Acts only on the dialog path; a WebView shown through onCreateView is not closed by
		// this.
		if(njCustomDialog != null){
			njCustomDialog.dismiss();
		}
	}

	/**
	 * Title: initWebView
	 * Description: initialization webView method
	 *
	 */
	public void initWebView(){

		//Transparent background
		nj_webivew.setBackgroundColor(Color.TRANSPARENT);
		nj_webivew.getBackground().setAlpha(0);
		
		WebSettings webSettings = nj_webivew.getSettings();
		//Set can access files
		webSettings.setAllowFileAccess(true);
		//Scroll bar style
		nj_webivew.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		//Setting	Web View
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		//Enabling DOM storage
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);

		// From API 21 on, https pages load no http content
		if (Build.VERSION.SDK_INT >= 21) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			// On KitKat and later the WebView renders through a hardware layer, while Honeycomb up
			// to KitKat uses a software layer.
			nj_webivew.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// chromium, enable hardware acceleration
			nj_webivew.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			// older android version, disable hardware acceleration
			nj_webivew.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		//Use WebView to load display url
		nj_webivew.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//Pages of the notice's own site load in this WebView, other addresses go to the default browser
				CommonUtils.loadLink(view, url, h5_url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				//Page loading complete
				super.onPageFinished(view, url);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				// Non-http urls return null and load without interception, while http and https
				// urls get the default client handling.
				if (url.startsWith("http") || url.startsWith("https")) {

				} else {
					return null;
				}
				return super.shouldInterceptRequest(view, url);
			}

			
		});

         // Only noticeClose is overridden here, so closing the dialog is the one bridge action
         // this class handles.
         webViewInterface = new NJWebViewInterface(getActivity(), new NJWebViewCallBack() {
            @Override
			public void noticeClose() {
				dismissDialog();
			}
        });
		// Registered before loadUrl, so page script on the first page can already call "myFun".
		nj_webivew.addJavascriptInterface(webViewInterface, "myFun");
		nj_webivew.loadUrl(h5_url);
		LogUtil.i("h5_url:"+h5_url);
	}

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mActivity = (AldaNoBaseActivity) getActivity();
        Bundle bundle = getArguments();
        // With no arguments, h5_url keeps its earlier value, which may be null or left over from a
        // previous show on this shared instance.
        if(bundle != null){
            h5_url = bundle.getString("h5_url");
        }
        int layout_id = AldaNoResourceUtil.getLayout(mActivity,"nj_fragment_big_h5");
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(layout_id, container, false);
        nj_webivew = (WebView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_webivew"));
        initWebView();
        return view;
    }


    public void  show(final Activity context,final String h5_url){
		this.h5_url = h5_url;
		// Dialog work must run on the UI thread, so it is posted there whatever thread calls show.
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A dialog already on screen is closed and dropped, so only the newly built one
				// stays visible.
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
				njCustomDialog.show();
			}
		});

	}

}
