package com.aldano.sdk.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.utils.LogUtil;

import java.io.File;

/**
 * 普通更新：按IUpdater的设置下载新版本并安装
 */
public class Updater {
    private static Updater _INSTANCE;
    private Context context;
    private IUpdater updater;

    public static synchronized Updater getInstance() {
        if (_INSTANCE == null) {
            _INSTANCE = new Updater();
        }
        return _INSTANCE;
    }

    public void init(Context context, IUpdater updater) {
        this.context = context;
        this.updater = updater;
    }

    // 比较版本，再按更新方式回调IUpdater
    public void update(boolean isForciblyUpdate) {
        ICheckUpdate checkUpdate = updater.getCheckUpdate();
        if (checkUpdate.getVersionCode() <= DefaultPackageInstaller.getVersionCode(context)) {
            updater.noUpdate();
            return;
        }
        if (isForciblyUpdate || checkUpdate.isForciblyUpdate()) {
            updater.forciblyUpdate();
        } else {
            updater.update();
        }
    }

    // 系统下载管理器下载，通知栏显示进度，完成后安装；下载管理器不可用时静默下载
    public void updateOwn() {
        if (!UriUtils.isDownloadManagerAvailable(context)) {
            updateOwnSilent();
            return;
        }
        ICheckUpdate checkUpdate = updater.getCheckUpdate();
        Uri uri = Uri.parse(checkUpdate.getDownloadUrl());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(context.getString(AldaNoResourceUtil.getString(context, "nj_download_notify_title")));
        request.setDescription(checkUpdate.getUpdateDesc());
        request.setMimeType(DefaultPackageInstaller.APK_MIME_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        final long downloadId = downloadManager.enqueue(request);
        LogUtil.i("updateOwn downloadId = " + downloadId + ", url = " + uri);
        BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                context.unregisterReceiver(this);
                Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
                try {
                    if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        File apkFile = UriUtils.absoluteImageFile(context, Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))));
                        if (apkFile != null) {
                            DefaultPackageInstaller.installApk(context, apkFile.getAbsolutePath());
                        }
                    } else {
                        LogUtil.e("updateOwn download failed, downloadId = " + downloadId);
                    }
                } finally {
                    cursor.close();
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    // 后台下载，无界面，完成后安装
    public void updateOwnSilent() {
        DownloadTask.getInstance().execute(updater.getCheckUpdate().getDownloadUrl(), new ProgressDownloadBody.ProgressListener() {

            @Override
            public void abort() {
                LogUtil.e("updateOwnSilent download failed");
            }

            @Override
            public void onPreExecute(long contentLength) {
            }

            @Override
            public void update(long contentLength, long bytesRead, boolean isDone) {
                if (isDone) {
                    DefaultPackageInstaller.installApk(context, DownloadTask.getInstance().getTargetPath());
                }
            }
        });
    }
}
