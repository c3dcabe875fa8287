/*
 * Static helpers for the update flow. They decide from the server's Upgrade whether a newer build
 * exists, read the installed versionCode, and hand a downloaded APK to the system installer with a
 * URI that the running Android version accepts.
 */
package com.aldano.sdk.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.aldano.sdk.model.Upgrade;
import com.aldano.sdk.utils.LogUtil;

import java.io.File;

/**
 * 版本比较与调起系统安装
 */
public class DefaultPackageInstaller {
    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    // 服务端版本号大于当前应用版本号时返回true
    public static boolean compareAPKVersionCode(Context context, Upgrade upgrade) {
        return upgrade.getVersion_code() > getVersionCode(context);
    }

    // 当前应用的versionCode
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("getVersionCode " + e.toString());
            // Returning 0 on failure makes any positive server version count as newer.
            return 0;
        }
    }

    // 交给系统安装器安装apk，7.0以上通过FileProvider提供Uri
    public static void installApk(Context context, String apkPath) {
        File apkFile = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus .fileprovider, so the host manifest must
            // declare a FileProvider with exactly that authority whose paths cover the APK's
            // folder; otherwise getUriForFile throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, APK_MIME_TYPE);
        LogUtil.i("installApk uri = " + uri);
        context.startActivity(intent);
    }
}
