/*
 * Hooks named after Activity lifecycle callbacks, including activity results, new intents,
 * configuration changes and permission results, so an implementer can follow a host activity's
 * events.
 */
package com.aldano.sdk;

import android.content.Intent;
import android.content.res.Configuration;

import com.aldano.sdk.common.IBaseListener;

public interface IActivityCallback extends IBaseListener {

    void onCreate();

    void onResume();

    void onPause();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onStart();

    void onStop();

    void onRestart();

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
