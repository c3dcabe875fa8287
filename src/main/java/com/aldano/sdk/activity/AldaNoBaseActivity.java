/*
 * Gives SDK activities one lazily created progress dialog that any thread can show or hide. Both
 * calls post to the UI thread, so a show followed by a hide runs in that order, and onDestroy
 * dismisses whatever is still up.
 */
package com.aldano.sdk.activity;

import android.support.v4.app.FragmentActivity;

import com.aldano.sdk.dialog.AldaNoProgressDialog;

/**
 * SDK 界面的基础 Activity, 提供加载进度框
 */
public class AldaNoBaseActivity extends FragmentActivity {

    /**
     * Created on the first show and kept for the activity's lifetime; it stays null until then,
     * which hide and onDestroy check for.
     */
    private AldaNoProgressDialog mProgressDialog;

    /**
     * Callers run on any thread (JS bridge, network and SDK callbacks), so the dialog is shown on
     * the UI thread. One dialog is kept per activity; showing it again only updates cancelable.
     *
     * @param cancelable 是否可按返回键取消 (true while waiting on WeChat/QQ, which may never answer)
     */
    public void showProgressDialog(final boolean cancelable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog == null) {
                    mProgressDialog = AldaNoProgressDialog.createDialog(AldaNoBaseActivity.this);
                }
                // Set on every call, so a later show can turn a cancelable dialog into a blocking
                // one while it is already up.
                mProgressDialog.setCancelable(cancelable);
                mProgressDialog.setCanceledOnTouchOutside(false);
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }
        });
    }

    /**
     * Safe from any thread and when no dialog is showing.
     */
    public void hideProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing would leak the activity's window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
