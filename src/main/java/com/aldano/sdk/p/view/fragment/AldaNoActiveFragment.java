/*
 * Shows the activity page in a full-screen WebView. The URL comes from the fragment arguments, and
 * page setup and closing reuse AldaNoNoticeFragment's static helpers. The JS bridge callbacks
 * write the daily popup state through AldaNoActiveDialog.setStatus.
 */
package com.aldano.sdk.p.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.dialog.AldaNoActiveDialog;
import com.aldano.sdk.webview.NJWebViewCallBack;
import com.aldano.sdk.webview.NJWebViewInterface;

/**
 * 活动界面
 * Fragment form of AldaNoActiveDialog: shows the activity page (argument "h5_url") full screen; the
 * page closes it through window.myFun.activeClose() and reports the daily popup state through
 * disPop / smallImgPop, kept under the same per-day keys NJUserConfigUtils.gotoShowActive reads.
 */
public class AldaNoActiveFragment extends AldaNoBaseFragment {

    /**
     * Set by newInstance, but replaced from getActivity in onCreateView, so a fragment the system
     * recreates without newInstance still gets its host.
     */
    private AldaNoMainActivity mActivity;
    private WebView nj_webivew;
    private NJWebViewInterface webViewInterface;
    private String h5_url;

    public static AldaNoActiveFragment newInstance(AldaNoMainActivity activity) {
        AldaNoActiveFragment fragment = new AldaNoActiveFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the fragment to sit in an AldaNoMainActivity.
        mActivity = (AldaNoMainActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, h5_url stays null and is passed on to loadUrl as it is.
            h5_url = bundle.getString("h5_url");
        }
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_big_h5"), container, false);
        nj_webivew = (WebView) view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_webivew"));

        webViewInterface = new NJWebViewInterface(mActivity, new NJWebViewCallBack() {
            @Override
            public void activeClose() {
                AldaNoNoticeFragment.closePage(mActivity);
            }

            @Override
            public void disPop(boolean checked) {
                // Writes the page's checked flag to slot 0; showSmallActive below always writes
                // false to slot 1.
                AldaNoActiveDialog.setStatus(0, checked);
            }

            @Override
            public void showSmallActive() {
                AldaNoActiveDialog.setStatus(1, false);
            }
        });
        AldaNoNoticeFragment.initBigH5WebView(nj_webivew, webViewInterface, h5_url);
        return view;
    }
}
