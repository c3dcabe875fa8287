/*
 * Resolves a Uri to a local file for the update flow, and checks whether the system download
 * provider can be used. absoluteImageFile calls absoluteImagePath, which asks the content resolver
 * for the MediaStore DATA column through a CursorLoader. If that query fails for any reason, it
 * falls back to the Uri's own path. A file is handed back only if it exists and is not a
 * directory.
 */
package com.aldano.sdk.update;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * 为了升级的时候，从各种方式中获取一个合法正确的文件
 */
public class UriUtils {

    private UriUtils(){}
    /**
     * 对外的接口，获取绝对路径的File
     */
    public static File absoluteImageFile(Context context, Uri uri) {
        String path = absoluteImagePath(context, uri);
        // A null or empty path gives null before any File is built.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);
        if(!file.isDirectory() && file.exists()) {
            return file;
        } else {
            Log.w("UriUtils", "file can not found");
            return null;
        }
    }


    /**
     * 获取绝对路径的path
     */
    public static String absoluteImagePath(Context context, Uri uri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        CursorLoader loader = new CursorLoader(context, uri, proj, null, null, null);
        // loadInBackground is called directly, so the query runs on the calling thread.
        Cursor cursor = loader.loadInBackground();

        // A null cursor makes getColumnIndex throw here; the exception is caught and control falls
        // through to uri.getPath().
        try {
            int column_index = cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            Log.w("UriUtils", "Uri is file");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return uri.getPath();
    }

    /**
     * DownloadManager 是否可用。
     */
    public static boolean isDownloadManagerAvailable(Context context) {
        try {
            String sDownloadManagerPackage = "com.android.providers.downloads";
            int state = context.getPackageManager().getApplicationEnabledSetting(sDownloadManagerPackage);
            // True only on API 9 or later when the downloads provider package is in any state
            // other than the three disabled ones, so both default and enabled count.
            if (Build.VERSION.SDK_INT >= 9 && (state != context.getPackageManager().COMPONENT_ENABLED_STATE_DISABLED
                    && state != context.getPackageManager().COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != context.getPackageManager().COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED)) {
                return true;
            }
        } catch (Exception e) {
        }
        // An unknown package makes getApplicationEnabledSetting throw; that exception is swallowed
        // and the result is false.
        return false;
    }
}
