/*
 * Routes navigations inside a WebView by URL prefix: anything starting with http stays in the
 * view, and every other URL becomes an ACTION_VIEW intent for whichever installed app claims it.
 */
package com.aldano.sdk.p.view.control;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldano.sdk.utils.LogUtil;

/**
 * 支付页面 WebViewClient
 * http(s) pages stay in the WebView. Any other scheme (weixin://, alipays://, ...) is handed to
 * the app that handles it. The H5 pay itself (Referer, Alipay interception) runs in
 * AldaNoPayFragment's hidden pay WebView, not here.
 */
public class MyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.d("MyWebViewClient  url :" + url);
        // Any URL beginning with http, https included, returns false so the WebView loads it
        // itself.
        if (url.startsWith("http") || url.startsWith("https")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The app for this scheme is not installed; the page stays as it is.
            LogUtil.e("no app for url: " + url);
        }
        // Returns true even when no app was found, so the WebView never tries to load the non-http
        // URL.
        return true;
    }
}
