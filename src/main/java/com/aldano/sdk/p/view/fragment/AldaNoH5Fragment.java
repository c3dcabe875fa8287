/*
 * Shows a titled web page inside the SDK window, with the player's session details added to its
 * address. onCreateView reads "h5_title" and "h5_url" from the arguments and calls initWebView.
 * initWebView configures the WebView, appends a query built from SDK and user values to h5_url,
 * and installs a client that sends every link through CommonUtils.loadLink. It registers a
 * JavaScript bridge named "myFun" whose callbacks close the page or the activity, then loads the
 * page. The back button steps through web history before leaving the fragment.
 */
package com.aldano.sdk.p.view.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.AldaNoGameConfig;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoDeviceInfoHelper;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.webview.NJWebViewCallBack;
import com.aldano.sdk.webview.NJWebViewInterface;
import com.aldano.sdk.widget.LocalUserBuffer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AldaNoH5Fragment extends AldaNoBaseFragment implements View.OnClickListener {

    private AldaNoMainActivity mActivity;
    private WebView nj_webivew;
    private TextView tv_title;
    private ImageView nj_back;
    private NJWebViewInterface webViewInterface;
    private String h5_title;
    /**
     * Starts as the argument value, and initWebView appends the query to it. From then on it holds
     * the full address, and that full address is what shouldOverrideUrlLoading passes on.
     */
    private String h5_url;

    public static AldaNoH5Fragment newInstance(AldaNoMainActivity activity) {
        AldaNoH5Fragment fragment = new AldaNoH5Fragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (AldaNoMainActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle!=null){
            h5_title = bundle.getString("h5_title");
            h5_url = bundle.getString("h5_url");
        }

        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_h5"), container, false);

        nj_webivew = (WebView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_webivew"));
        tv_title = (TextView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "tv_title"));
        nj_back = (ImageView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));
        nj_back.setOnClickListener(this);

        // The title comes straight from the arguments. Without arguments it is null and the
        // address stays null too.
        tv_title.setText(h5_title);

        initWebView();


        return view;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initWebView() {

        WebSettings webSettings;
        assert nj_webivew != null;

        webSettings = nj_webivew.getSettings();

        /*允许访问file文件*/
        webSettings.setAllowFileAccess(true);

        /*设置滚动条风格*/
        nj_webivew.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        /*支持javascript*/
        webSettings.setJavaScriptEnabled(true);

        /*设置字符编码方式*/
        webSettings.setDefaultTextEncodingName("UTF-8");

        /*设置webview是否适应屏幕*/
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        /*设置是否允许使用h5的本地存储*/
        webSettings.setDomStorageEnabled(true);

        /*允许定位*/
        webSettings.setGeolocationEnabled(true);

        /*5.0以上的 webview https页面不加载http内容*/
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, https pages never load http sub-resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            nj_webivew.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            nj_webivew.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            // Between API 11 and API 18 the WebView is drawn in software, while API 19 and above
            // uses hardware layers.
            nj_webivew.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // pubkey, sdkver, os and mid are always added, so the query is never empty and the
        // trailing-character removal below always has something to remove.
        Map<String, Object> params = new HashMap<>();
        params.put("pubkey", AldaNoGameSDK.getInstance().getPubkey());
        params.put("sdkver",  AldaNoGameConfig.SDK_VERSION);
        params.put("os", "1");
        params.put("mid", AldaNoDeviceInfoHelper.getInstance().sDeviceInfo.getAndroidId());
        // token, tokentime and uid are added only when a stored user exists and the value is
        // non-empty, so a logged-out player gets a query without them.
        if (LocalUserBuffer.getInstance().getUserInfo() != null && !TextUtils.isEmpty(LocalUserBuffer.getInstance().getUserInfo().getToken())){
            params.put("token", LocalUserBuffer.getInstance().getUserInfo().getToken());
        }

        if (LocalUserBuffer.getInstance().getUserInfo() != null && !TextUtils.isEmpty(LocalUserBuffer.getInstance().getUserInfo().getTokentime())){
            params.put("tokentime", LocalUserBuffer.getInstance().getUserInfo().getTokentime());
        }

        if (LocalUserBuffer.getInstance().getUserInfo() != null && !TextUtils.isEmpty(LocalUserBuffer.getInstance().getUserInfo().getUid())){
            params.put("uid", LocalUserBuffer.getInstance().getUserInfo().getUid());
        }

        StringBuilder urlParams = new StringBuilder();
        Set<Map.Entry<String, Object>> entrySet = params.entrySet();

        // HashMap iteration order is not fixed, so the order of the pairs in the query can vary.
        // Each value is appended with its string form.
        for (Map.Entry<String, Object> entry : entrySet) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (!TextUtils.isEmpty(key))
            {
                urlParams.append(key).append("=").append(value).append("&");
            }
        }

        // Removes the final '&'. For example, "os=1&sdkver=X&" becomes "os=1&sdkver=X".
        urlParams.deleteCharAt(urlParams.length() - 1);
        // base address without the token-bearing query, used for logging
        String baseUrl = h5_url;
        // The query is appended with "?", so h5_url is expected to have no query of its own.
        h5_url+="?";
        h5_url+=urlParams.toString();

        /*设置 Webview 处理页面的各自请求*/
        nj_webivew.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String
                    description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating by itself. Every clicked link
                // is handed to CommonUtils.loadLink together with the full start address.
                CommonUtils.loadLink(view, url, h5_url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Only the scheme is checked. Returning null in either branch leaves the request
                // to the WebView's normal loading.
                if (url.startsWith("http") || url.startsWith("https")) {
                    return super.shouldInterceptRequest(view, url);
                }
                return null;
            }
        });

        // The bridge callbacks differ in scope: logoutClose only goes back from this fragment,
        // while closeWindow finishes the whole activity.
        webViewInterface = new NJWebViewInterface(getActivity(), new NJWebViewCallBack() {

            @Override
            public void logoutClose() {
                super.logoutClose();
                mActivity.onBackPressed();
            }

            @Override
            public void closeWindow() {
                super.closeWindow();
                mActivity.finish();
            }
        });

        /*将web 页面内的js 代码里的 window.myFun 与 webViewInterface 对象联系起来*/
        nj_webivew.addJavascriptInterface(webViewInterface, "myFun");
        // The bridge is registered before this load, so the first page can already call
        // window.myFun. The loaded address includes the token-bearing query.
        nj_webivew.loadUrl(h5_url);

        // Logs the address without the query, so token, tokentime and uid stay out of the log.
        LogUtil.i("h5_url:"+baseUrl);
    }

    @Override
    public void onClick(View view) {

        // Back pages through the WebView history first, and only leaves the fragment once there is
        // no history left.
        if(view==nj_back){
            if(nj_webivew.canGoBack()){
                nj_webivew.goBack();
            }else{
                mActivity.onBackPressed();
            }

        }
    }

}
