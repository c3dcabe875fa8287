// Stand-in for the SoulPermission library's SoulPermission: a small working replacement.
// init(Application) tracks the activity in front through ActivityLifecycleCallbacks.
// checkAndRequestPermission answers onPermissionOk at once when the app already holds the
// permission; otherwise it adds a headless android.app.Fragment (tag REQUEST_TAG) to the activity
// in front, which calls requestPermissions and passes the user's answer to the listener. With no
// usable activity in front the answer is onPermissionDenied.
// Under Robolectric a test either grants beforehand (ShadowApplication.grantPermissions) or
// answers the request: find the fragment by REQUEST_TAG in activity.getFragmentManager() and call
// its onRequestPermissionsResult(REQUEST_CODE, permissions, grantResults).
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

public class SoulPermission {

    private static final String TAG = "SoulPermission";

    public static final String REQUEST_TAG = "soul_permission_request";

    public static final int REQUEST_CODE = 0x5011;

    private static SoulPermission instance;

    private static Application application;

    private Activity topActivity;

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            topActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (topActivity == activity) {
                topActivity = null;
            }
        }
    };

    private SoulPermission() {
    }

    public static SoulPermission getInstance() {
        if (instance == null) {
            instance = new SoulPermission();
        }
        return instance;
    }

    /**
     * The SDK calls this from Application.onCreate and again after privacy consent; the callbacks
     * are registered once per Application.
     */
    public static void init(Application app) {
        if (application == app) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(getInstance().lifecycleCallbacks);
        }
        application = app;
        getInstance().topActivity = null;
        app.registerActivityLifecycleCallbacks(getInstance().lifecycleCallbacks);
    }

    /**
     * The activity in front (last created or resumed and not yet destroyed), or null.
     */
    public Activity getTopActivity() {
        return topActivity;
    }

    /**
     * Needs init first, since application is set only there; the library initialises itself
     * through its own ContentProvider.
     */
    public Permission checkSinglePermission(String permission) {
        return new Permission(permission, ContextCompat.checkSelfPermission(application, permission));
    }

    public void checkAndRequestPermission(String permission, CheckRequestPermissionListener listener) {
        Permission current = checkSinglePermission(permission);
        if (current.isGranted()) {
            listener.onPermissionOk(current);
            return;
        }
        Activity top = topActivity;
        if (top == null || top.isFinishing() || top.isDestroyed()) {
            Log.w(TAG, "no activity in front, " + permission + " denied");
            listener.onPermissionDenied(current);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permission = permission;
        fragment.listener = listener;
        top.getFragmentManager().beginTransaction().add(fragment, REQUEST_TAG).commitAllowingStateLoss();
    }

    /**
     * Opens this app's page in the system settings.
     */
    public void goPermissionSettings() {
        Activity top = topActivity;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + application.getPackageName()));
        if (top != null) {
            top.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }
    }

    /**
     * Headless fragment that asks for one permission and removes itself once answered.
     */
    public static class RequestFragment extends Fragment {

        String permission;

        CheckRequestPermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                // Recreated by the system after the request it belonged to was lost.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(new String[]{permission}, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            CheckRequestPermissionListener answer = listener;
            listener = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            boolean granted = grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            Permission result = new Permission(permission,
                    granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (granted) {
                answer.onPermissionOk(result);
            } else {
                answer.onPermissionDenied(result);
            }
        }
    }
}
