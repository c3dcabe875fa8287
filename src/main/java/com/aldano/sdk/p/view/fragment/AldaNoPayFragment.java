/*
 * Runs an in-app payment for the order passed in the fragment arguments, inside a WebView screen.
 * On creation the visible WebView loads a signed cashier page, and the page calls back through the
 * "myFun" JavaScript bridge to place the order. The server reply either loads a scan-to-pay page
 * in the same view or drives a hidden second WebView that hands off to the Alipay SDK or the
 * WeChat app. Every route ends in queryOrderForService, which asks the server for the order
 * status, reports a result code to AldaNoGameSDK and finishes the activity. The paymentType and
 * isPaying fields carry state between the order reply, URL interception and onResume.
 */
package com.aldano.sdk.p.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.aldano.sdk.AldaNoCode;
import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.http.NJHttpRequestCallback;
import com.aldano.sdk.http.NJHttpUtil;
import com.aldano.sdk.model.PayParams;
import com.aldano.sdk.p.DefaultSDKHandler;
import com.aldano.sdk.p.common.NJImpHttpConstant;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.control.MyWebViewClient;
import com.aldano.sdk.p.view.control.NJGameReportSDKControl;
import com.aldano.sdk.p.view.control.NJNetCallBackToUI;
import com.aldano.sdk.p.view.control.NJPayNetUtils;
import com.aldano.sdk.p.view.control.NJPaymentType;
import com.aldano.sdk.p.view.control.NJQueryOrderTimeMonitor;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoDeviceUtils;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.webview.NJWebView;
import com.aldano.sdk.webview.NJWebViewCallBack;
import com.aldano.sdk.webview.NJWebViewInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能 :  支付  fragment
 */


public class AldaNoPayFragment extends AldaNoBaseFragment implements View.OnClickListener {
    /**
     * Hidden helper WebView created by initPay for each H5 payment; it is destroyed in initPay and
     * onDestroy.
     */
    private WebView pay_webview;
    /**
     * Receives the order-placing reply from NJPayNetUtils.payOrder; it is built in initWebView
     * before the JS bridge that uses it is registered.
     */
    private NJNetCallBackToUI callBackToUI;
    private String payInfoUrl;       //调起支付方式所需要的url
    private AldaNoMainActivity mActivity;
    private NJWebView nj_webivew;
    private PayParams currentPayParams;
    private NJWebViewInterface webViewInterface;
    /**
     * Set from the order reply's payment_type. shouldOverrideUrlLoading reads it to choose the
     * Alipay or WeChat branch, and onResume reads it to decide whether to query the order.
     */
    int paymentType;
    private ImageView nj_back;

    /**
     * Stores the activity early, but onCreateView overwrites mActivity with getActivity(), so the
     * attached activity is what gets used.
     */
    public static AldaNoPayFragment newInstance(AldaNoMainActivity activity) {
        AldaNoPayFragment fragment = new AldaNoPayFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The PayParams argument is required in practice, because initWebView reads
        // currentPayParams.getOrder_no() without a null check.
        mActivity = (AldaNoMainActivity) getActivity();
        Bundle b = getArguments();
        if (b != null) {
            currentPayParams = (PayParams) b.getSerializable("PayParams");
        }
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_pay"),
                container, false);
        nj_webivew = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_pay_webivew"));
        nj_back = (ImageView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));
        nj_back.setOnClickListener(this);
        // Must run after nj_webivew is found, since it configures that view and starts loading the
        // cashier page at once.
        initWebView();
        return view;
    }

    public void initWebView() {
        assert nj_webivew != null;
        WebSettings settings = nj_webivew.getSettings();
        settings.setAllowFileAccess(false);
        nj_webivew.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);      //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setDomStorageEnabled(true);    //打开 DOM Storage
        settings.setGeolocationEnabled(true);
        // API 21+ also allows mixed HTTP/HTTPS content in compatibility mode. API 19–20 uses
        // hardware layers only, and API 11–18 falls back to software rendering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            nj_webivew.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                nj_webivew.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                nj_webivew.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        /*
            call  pay method
         */
        callBackToUI = new NJNetCallBackToUI() {
            // Only type 200 is handled; any other type just hides the progress dialog. A reply
            // without "params" makes getString throw, and the exception is caught and printed, so
            // the screen stays as it is.
            @Override
            public void success(int type, String data) {
                mActivity.hideProgressDialog();
                if (type == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String pay_url = jsonObject.getString("params");
                        paymentType = jsonObject.optInt("payment_type");
                        // Payment types other than 13 and 23 go through the hidden WebView. Those
                        // two build a URL for the visible view instead.
                        if (paymentType != 13 && paymentType != 23) {
                            webViewPay(pay_url, paymentType);
                        } else {
                            //扫码支付
                            String native_url = jsonObject.optString("native_url");
                            String order_no = jsonObject.optString("orderno");
                            StringBuilder sb = new StringBuilder();
                            NJHttpUtil ins = NJHttpUtil.getInstance();
                            Map<String, Object> pars = new HashMap<>();
                            // Base parameters are added, signed and cleared of empties before the
                            // order-specific keys below are put in. The three calls therefore
                            // never see native_url, order_no or payment_type.
                            pars = ins.appendBaseParams(pars);
                            pars = ins.sortMD5Sign(pars);
                            pars = ins.clearEmptyParam(pars);
                            // native_url is itself a URL placed inside this query string, so it is
                            // encoded to keep its own ? & = characters from splitting the outer
                            // query.
                            pars.put("native_url", Uri.encode(native_url));
                            pars.put("order_no", order_no);
                            pars.put("payment_type", paymentType);
                            Set<Map.Entry<String, Object>> entries = pars.entrySet();
                            for (Map.Entry<String, Object> en : entries) {
                                String key = en.getKey();
                                Object value = en.getValue();
                                if (!TextUtils.isEmpty(key)) {
                                    sb.append(key + "=" + value + "&");
                                }
                            }
                            // Removes the '&' that the loop leaves after the last pair. For
                            // example, {a=1, b=2} gives "a=1&b=2&" and then "a=1&b=2".
                            sb.deleteCharAt(sb.length() - 1);
                            String payInfoUrl = pay_url + "?" + sb.toString();
                            LogUtil.d("调起扫码支付界面 payInfoUrl= " + payInfoUrl);
                            nj_webivew.loadUrl(payInfoUrl);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void fail(int code, String message) {
                mActivity.hideProgressDialog();
            }
        };
        // This client handles the visible cashier page. The hidden payment WebView gets its own
        // client in initPay.
        nj_webivew.setWebViewClient(new MyWebViewClient());

        // Callbacks the cashier page's JavaScript triggers through the bridge named below.
        webViewInterface = new NJWebViewInterface(getActivity(), new NJWebViewCallBack() {
            //选择支付方式后下单
            @Override
            public void gotoPay(String orderNo, String paymentType) {
                mActivity.showProgressDialog(false);
                NJPayNetUtils.payOrder(orderNo, paymentType + "", callBackToUI);
            }

            /*
             // 1 成功
             */
            @Override
            public void payResult(String orderNo, int result) {
                // Only result 1 starts a server check; any other value leaves the screen open.
                if (result == 1) {
                    queryOrderForService(currentPayParams, payCallBackToUI);
                }
            }

            @Override
            public void closePayDoneView() {
                // Going back reports the cancel result through onBackPressed below.
                mActivity.onBackPressed();
            }
        });
        // The page reaches webViewInterface as window.myFun, so the page's JavaScript depends on
        // this name.
        nj_webivew.addJavascriptInterface(webViewInterface, "myFun");

        NJHttpUtil ins = NJHttpUtil.getInstance();
        Map<String, Object> pars = new HashMap<>();
        // The order number and device IP are added before appendBaseParams, sortMD5Sign and
        // clearEmptyParam, so the sign step sees them, unlike the scan-to-pay keys above.
        pars.put("order_no", currentPayParams.getOrder_no());
        pars.put("user_ip", AldaNoDeviceUtils.getIPAddress(AldaNoGameSDK.getInstance().getApplication()));
        pars = ins.appendBaseParams(pars);
        pars = ins.sortMD5Sign(pars);
        pars = ins.clearEmptyParam(pars);
        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String, Object>> entries = pars.entrySet();
        for (Map.Entry<String, Object> en : entries) {
            String key = en.getKey();
            Object value = en.getValue();
            if (!TextUtils.isEmpty(key)) {
                sb.append(key + "=" + value + "&");
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        // The cashier address comes from PayParams, with the signed parameters appended as a plain
        // key=value query built by the same join-and-trim steps as above.
        payInfoUrl = currentPayParams.getPay_url() + "?" + sb.toString();
        LogUtil.d("调起支付方式界面 payInfoUrl= " + payInfoUrl);
        nj_webivew.loadUrl(payInfoUrl);

    }

    /*
        H5调用支付方式
    */
    private void webViewPay(String url, int paymentType) {
        // For WeChat H5 without the WeChat app installed, the payment stops here with a toast, and
        // no helper WebView is created.
        if (paymentType == NJPaymentType.nj_pay_wx_h5 && !DefaultSDKHandler.getInstance().isWXAppInstalled()) {
            mActivity.hideProgressDialog();
            AldaNoToast.showToastCustom(getActivity(), 1, "检测到您的手机未安装微信，请先下载微信", 3000);
        } else {
            // Must run before loadUrl, because it replaces pay_webview and installs the client
            // that intercepts payment redirects.
            initPay();
            LogUtil.d("支付订单的URL：" + url);
            // Resets the WeChat flag so that onResume does not query the order before the WeChat
            // app has actually been opened for this payment.
            isPaying = false;
            if (paymentType == NJPaymentType.nj_pay_wx_h5) {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", "https://paycenter.example");
                // WeChat H5 pages are loaded with an explicit Referer header; every other type
                // uses a plain load.
                pay_webview.loadUrl(url, extraHeaders);
            } else {
                pay_webview.loadUrl(url);
            }
        }
    }

    public void initPay() {
        // A new hidden WebView is made for each payment (the last one is destroyed). It is never
        // added to the layout, and only drives redirects to the Alipay or WeChat app.
        if (pay_webview != null) {
            pay_webview.destroy();
        }
        pay_webview = new WebView(getActivity());
        pay_webview.setVisibility(android.view.View.GONE);
        // This view turns on file access and disables the cache, unlike the visible cashier view.
        WebSettings settings = pay_webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        settings.setDomStorageEnabled(true);    //打开 DOM Storage
        settings.setGeolocationEnabled(true);

        WebChromeClient chromeClient = new WebChromeClient();
        pay_webview.setWebChromeClient(chromeClient);

        pay_webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.d("WebViewClient  onPageStarted  url :" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.d("WebViewClient  onPageFinished  url :" + url);
                super.onPageFinished(view, url);
            }

            // Cancelling the handler stops the page load on any certificate error, so no payment
            // page is shown over a bad connection.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                //证书错误时终止加载
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtil.d("WebViewClient  url :" + url);
                // For Alipay H5, every URL load is consumed by returning true. HTTP(S) URLs are
                // offered to the Alipay SDK first, and other schemes are dropped.
                if (paymentType == NJPaymentType.nj_pay_ali_h5) { //阿里
                    if (url.startsWith("http") || url.startsWith("https")) {
                        PayTask task = new PayTask(getActivity());
                        // payInterceptorWithUrl returns whether the SDK took over the URL; if so,
                        // the result arrives later in onPayResult.
                        boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                            @Override
                            public void onPayResult(final H5PayResultModel result) {
                                final String code = result.getResultCode();
                                // Only result 9000 leads to a server check before finishing. Every
                                // other code reports its own result to the SDK and finishes the
                                // activity at once, and unlisted codes count as a failure.
                                if (TextUtils.equals(code, "9000")) {//支付成功 向服务器确认订单状态
                                    queryOrderForService(currentPayParams, payCallBackToUI);
                                } else if (TextUtils.equals(code, "8000")) {
                                    AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_WAIT, CommonUtils.payResultJson(currentPayParams.getOrder_no(), "示例游戏官方渠道  订单正在处理中"));
                                    mActivity.finish();
                                } else if (TextUtils.equals(code, "4000")) {
                                    AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_FAIL, CommonUtils.payResultJson(currentPayParams.getOrder_no(), "示例游戏官方渠道  订单支付失败"));
                                    mActivity.finish();
                                } else if (TextUtils.equals(code, "5000")) {
                                    AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_AGAIN, CommonUtils.payResultJson(currentPayParams.getOrder_no(), "示例游戏官方渠道  重复请求"));
                                    mActivity.finish();
                                } else if (TextUtils.equals(code, "6001")) {
                                    AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_CANCEL, CommonUtils.payResultJson(currentPayParams.getOrder_no(), "示例游戏官方渠道  支付取消"));
                                    mActivity.finish();
                                } else if (TextUtils.equals(code, "6002")) {
                                    AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_FAIL, CommonUtils.payResultJson(currentPayParams.getOrder_no(), "示例游戏官方渠道  网络异常，支付失败"));
                                    mActivity.finish();
                                } else {
                                    AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_FAIL, CommonUtils.payResultJson(currentPayParams.getOrder_no(), "示例游戏官方渠道  支付失败，请重试"));
                                    mActivity.finish();
                                }
                            }
                        });

                        // URLs the Alipay SDK does not take are loaded in the same hidden view, so
                        // redirect chains can continue until one is intercepted.
                        if (!isIntercepted) {
                            webView.loadUrl(url);
                        }
                    }
                    return true;
                } else if (paymentType == NJPaymentType.nj_pay_wx_h5) {
                    LogUtil.i("微信  h5  支付  ");
                    //判断是否以指定的规则打开
                    if (url.startsWith("weixin://wap/pay?")) {
                        mActivity.hideProgressDialog();
                        //android调用浏览器进行微信支付
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        // Marks that the WeChat app was launched, so that onResume queries the
                        // order when the user returns to this screen.
                        isPaying = true;
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == nj_back) {
            // Leaves the screen as the back key does; onBackPressed below reports the cancel
            // (1000010) for the current order.
            mActivity.onBackPressed();
        }
    }

    /*
        微信H5支付
     */
    private boolean isPaying = false;

    @Override
    public void onResume() {
        LogUtil.i("AldaNoPayFragment  onResume");
        super.onResume();
        // Each resume after a WeChat launch queries the order. payCallBackToUI then finishes the
        // activity whether the query succeeds or fails.
        if (paymentType == NJPaymentType.nj_pay_wx_h5) {
            if (isPaying) {
                queryOrderForService(currentPayParams, payCallBackToUI);
            }
        }
    }

    /**
     * 向服务器轮询订单请求
     */
    public void queryOrderForService(final PayParams currentPayParams, final NJNetCallBackToUI callBackToUI) {
        // The parameters shadow the fields of the same names, so the callbacks below use the
        // values passed in.
        LogUtil.i("向服务器轮询订单请求");
        // With no order data, a generic completed result is reported with a fixed order number,
        // and callBackToUI is never called, so nothing finishes the activity from here.
        if (currentPayParams == null) {
            AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_DONE, CommonUtils.payResultJson("111", "示例游戏官方渠道  支付操作已完成"));
        } else {
            Map<String, Object> paramsQuery = new HashMap<>();
            paramsQuery.put("order_no", currentPayParams.getOrder_no());
            // Posts just the order number to the order-query endpoint; the callback is bound to
            // the SDK context through callbackOnUI.
            NJHttpUtil.getInstance().httpPost(NJImpHttpConstant.NJ_HTTP_PAY_ORDERORDER, paramsQuery, new NJHttpRequestCallback() {
                @Override
                public void onSuccess(String queryOrderResult) {
                    try {
                        // An empty body or the literal text "null" is treated as an unknown
                        // status, reported as completed, and passed to fail.
                        if (TextUtils.isEmpty(queryOrderResult) || TextUtils.equals(queryOrderResult, "null")) {
                            //轮询返回数据为空
                            AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_DONE, CommonUtils.payResultJson(currentPayParams.getOrder_no(), "示例游戏官方渠道  支付操作已完成"));
                            callBackToUI.fail(201, " 服务器轮询订单状态失败");
                        } else {
                            JSONObject orderObject = new JSONObject(queryOrderResult);
                            final int order_status = orderObject.optInt("order_status");
                            int is_first = orderObject.optInt("is_first");
                            // Statuses 3, 4 and 6 count as paid. The purchase is reported for
                            // analytics and CODE_PAY_SUCCESS is sent before success is called.
                            if (order_status == 3 || order_status == 4 || order_status == 6) { //支付成功
                                LogUtil.i("充值成功 服务器订单状态  order_status：" + order_status + " is_first = " + is_first);

                                //Report  上报
                                NJGameReportSDKControl.gameReportPurchase(currentPayParams.getOrder_no(), currentPayParams.getOrder_no(), "aldano", currentPayParams.getAmount());

                                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_SUCCESS, CommonUtils.payResultJson(currentPayParams.getOrder_no(), "示例游戏官方渠道  订单支付成功"));
                                callBackToUI.success(200, " 服务器轮询订单状态成功");
                            } else { //支付失败/或者未知状态
                                AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_DONE, CommonUtils.payResultJson(currentPayParams.getOrder_no(), "示例游戏官方渠道  支付操作已完成"));
                                callBackToUI.fail(201, " 服务器轮询订单状态失败");
                            }
                        }
                    } catch (JSONException e) {
                        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_DONE, CommonUtils.payResultJson(currentPayParams.getOrder_no(), "示例游戏官方渠道  支付操作已完成"));
                        callBackToUI.fail(201, " 服务器轮询订单状态失败");
                    }
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_DONE, CommonUtils.payResultJson(currentPayParams.getOrder_no(), "示例游戏官方渠道  支付操作已完成"));
                    callBackToUI.fail(201, " 服务器轮询订单状态失败");
                }
            }.callbackOnUI(AldaNoGameSDK.getInstance().getContext()));
        }
    }


    /**
     * Shared ending for every order query in this fragment. Success closes the screen, and failure
     * first hands the order to NJQueryOrderTimeMonitor for later checks, then closes it.
     */
    private final NJNetCallBackToUI payCallBackToUI = new NJNetCallBackToUI() {
        @Override
        public void success(int code, String message) {
            // mActivity is null until the page is created, so it is null-checked before finishing.
            if (mActivity != null) {
                mActivity.finish();
            }
        }

        @Override
        public void fail(int type, String s) {
            // Uses the currentPayParams field, which may be null if the fragment had no arguments.
            NJQueryOrderTimeMonitor.getInstance().startQueryOrderTimeTask(currentPayParams);
            if (mActivity != null) {
                mActivity.finish();
            }
        }
    };

    @Override
    public void onDestroy() {
        // The hidden WebView is never attached to a parent, so it is destroyed here explicitly.
        if (pay_webview != null) {
            pay_webview.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // Reports CODE_PAY_FAIL with the order number, or an empty one when there is no order,
        // every time the user backs out. The close button uses the same path.
        AldaNoGameSDK.getInstance().onResult(AldaNoCode.CODE_PAY_FAIL, CommonUtils.payResultJson(currentPayParams != null ? currentPayParams.getOrder_no() : "", "示例游戏官方渠道  支付界面取消"));
        return super.onBackPressed();
    }
}
