/*
 * Shows the server's user-protocol page in a WebView, with the SDK version and channel id in the
 * query string. onCreateView inflates the layout by resource name, wires the back icon and then
 * calls initWebView, which configures the WebView and loads the URL. The back icon steps back
 * through the WebView history and, once none is left, passes back handling to the host activity.
 */
package com.aldano.sdk.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.activity.AldaNoBaseActivity;
import com.aldano.sdk.common.AldaNoGameConfig;
import com.aldano.sdk.http.NJHttpConstant;
import com.aldano.sdk.utils.AldaNoResourceUtil;

public class AldaNoUserPrivacyPolicyFragment extends AldaNoBaseFragment implements View.OnClickListener {
    private AldaNoBaseActivity mActivity;

    private ImageView nj_back;
    private WebView nj_webivew;

    /**
     * The activity is kept in a field; onCreateView sets it again from the host, so a fragment
     * recreated by the system has it too.
     */
    public static AldaNoUserPrivacyPolicyFragment newInstance(AldaNoBaseActivity activity) {
        AldaNoUserPrivacyPolicyFragment fragment = new AldaNoUserPrivacyPolicyFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    /**
     * Needs nj_webivew, so it may only run after onCreateView has looked the view up.
     */
    public void initWebView(String url) {
        WebSettings settings = nj_webivew.getSettings();
        settings.setAllowFileAccess(false);
        nj_webivew.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");

        // Wide viewport plus overview mode scales a desktop-width page to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        // API 21 and up also block http content on https pages; API 11 to 18 get a software layer
        // instead of a hardware one.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            nj_webivew.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= 19) {
            nj_webivew.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < 19) {
            nj_webivew.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        nj_webivew.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded inside this WebView instead of an external browser;
                // returning true tells WebView the navigation is already handled.
                view.loadUrl(url);
                return true;
            }
        });
        nj_webivew.loadUrl(url);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = (AldaNoBaseActivity) getActivity();

        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_userprivacypolicy"), container, false);
        nj_webivew = (WebView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_webivew"));
        nj_back = (ImageView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));
        nj_back.setOnClickListener(this);
        // The query is appended here directly, not through NJHttpUtil, so no base parameters or
        // signature are added.
        initWebView(NJHttpConstant.NJ_HTTP_ACCOUNT_USERPROTOCOL + "?sdkver=" + AldaNoGameConfig.SDK_VERSION + "&channel=" + AldaNoGameSDK.getInstance().getChannelId());
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == nj_back) {
            // Pages opened inside the WebView are undone first; only on its first page does the
            // icon close the fragment via the activity.
            if (nj_webivew.canGoBack()) {
                nj_webivew.goBack();
            } else {
                mActivity.onBackPressed();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
