/*
 * Forwards the host activity's resume and pause to NJGameReportSDKControl, so game reporting
 * follows the time the game is in the foreground. Every other IActivityCallback hook does nothing,
 * apart from a log line in onCreate.
 */
package com.aldano.sdk.p;

import android.content.Intent;
import android.content.res.Configuration;

import com.aldano.sdk.IActivityCallback;
import com.aldano.sdk.p.view.control.NJGameReportSDKControl;
import com.aldano.sdk.utils.LogUtil;

/**
 * The game activity's lifecycle as AldaNoApplicationProxy registers it: resume and pause reach the
 * game report SDK; the other hooks only log.
 */
public class NJActivityCallBack implements IActivityCallback {

    @Override
    public void onCreate() {
        LogUtil.i("NJActivityCallBack  onCreate ");
    }

    @Override
    public void onResume() {
        // Runs on each resume and is paired with the pause call below; both are static calls, and
        // this class keeps no state.
        NJGameReportSDKControl.gameReportResume();
    }

    @Override
    public void onPause() {
        NJGameReportSDKControl.gameReportPause();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
