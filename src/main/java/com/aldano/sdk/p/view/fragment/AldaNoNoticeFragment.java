/*
 * Shows the notice page in a full-screen WebView. It also holds two static helpers that the
 * activity page shares: one configures and loads such a WebView with the JS bridge, and one closes
 * the page from any thread. onCreateView reads the URL from the arguments, inflates the shared
 * layout, builds a bridge with a close callback and passes all three to initBigH5WebView, so
 * loading starts before the view is returned.
 */
package com.aldano.sdk.p.view.fragment;

import android.annotation.SuppressLint;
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

import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.webview.NJWebViewCallBack;
import com.aldano.sdk.webview.NJWebViewInterface;

/**
 * 公告界面
 * Fragment form of AldaNoNoticeDialog: shows the notice page (argument "h5_url") full screen on the
 * main activity's transparent background; the page closes it through window.myFun.noticeClose().
 */
public class AldaNoNoticeFragment extends AldaNoBaseFragment {

    /**
     * Replaced from getActivity in onCreateView; the value set by newInstance only matters before
     * then.
     */
    private AldaNoMainActivity mActivity;
    private WebView nj_webivew;
    private NJWebViewInterface webViewInterface;
    private String h5_url;

    public static AldaNoNoticeFragment newInstance(AldaNoMainActivity activity) {
        AldaNoNoticeFragment fragment = new AldaNoNoticeFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same cast as in the activity page, so the host must be an AldaNoMainActivity.
        mActivity = (AldaNoMainActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            h5_url = bundle.getString("h5_url");
        }
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_big_h5"), container, false);
        nj_webivew = (WebView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_webivew"));

        webViewInterface = new NJWebViewInterface(mActivity, new NJWebViewCallBack() {
            @Override
            public void noticeClose() {
                // Only noticeClose is overridden here; the bridge's other callbacks keep whatever
                // NJWebViewCallBack itself defines.
                closePage(mActivity);
            }
        });
        initBigH5WebView(nj_webivew, webViewInterface, h5_url);
        return view;
    }

    /**
     * Closes the page the way a back press would: back to the previous page, or finish when it is
     * the only one. The JS bridge calls in on its own thread, so this hops to the UI thread.
     */
    static void closePage(final AldaNoMainActivity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.onBackPressed();
            }
        });
    }

    /**
     * WebView setup shared by the notice and activity pages, the same as the two dialogs do it:
     * transparent background, JS on, bridge bound as "myFun", links of the page's own site kept
     * inside the WebView.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    static void initBigH5WebView(WebView webView, NJWebViewInterface webViewInterface, String h5_url) {
        //透明背景 (WebView.setBackgroundColor sets no View background, so there is none to fade here)
        webView.setBackgroundColor(Color.TRANSPARENT);

        WebSettings webSettings = webView.getSettings();
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //滚动条样式
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // JavaScript must be on for the page to reach the bridge added at the end of this method.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // A wide viewport with overview mode lays the page out at its viewport width and scales it
        // down to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // DOM storage lets the page keep localStorage between loads.
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);

        // API 21及以上https页面不加载http内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop this setting does not exist, so the WebView's own default
            // mixed-content handling applies there.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            // The result is hardware layers from KitKat up, software layers from Honeycomb to
            // Jelly Bean, and no layer type set before Honeycomb, where setLayerType is not
            // available.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Each call builds a new client that captures this call's h5_url, so links are judged
        // against the URL the WebView was opened with, not the page it currently shows.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //本站页面在自己的WebView中加载，其他网址交给默认浏览器
                CommonUtils.loadLink(view, url, h5_url);
                // Returning true means the WebView itself never follows a link; loadLink alone
                // decides where the link is opened.
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (url.startsWith("http") || url.startsWith("https")) {
                    return super.shouldInterceptRequest(view, url);
                }
                return null;
            }
        });

        // Bound before loadUrl so the page's scripts can already see window.myFun while the page
        // loads.
        webView.addJavascriptInterface(webViewInterface, "myFun");
        webView.loadUrl(h5_url);
        LogUtil.i("h5_url:" + h5_url);
    }
}
