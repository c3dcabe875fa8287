/*
 * Downloads one APK with OkHttp into the app's external downloads folder, streaming it to a file
 * named after the URL's last path segment and reporting progress through the wrapping
 * ProgressDownloadBody. execute sets targetPath before the request starts, so getTargetPath is
 * valid as soon as execute returns. Completion is signalled by the listener's update with isDone
 * set, and every failure ends in abort on the main thread.
 */
package com.aldano.sdk.update;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.utils.LogUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

/**
 * 下载apk到本地，进度通过ProgressDownloadBody.ProgressListener回调
 */
public class DownloadTask {
    private static DownloadTask _INSTANCE;
    private OkHttpClient httpClient = new OkHttpClient();
    /**
     * Empty until the first execute; each execute overwrites it.
     */
    private String targetPath = "";

    public static synchronized DownloadTask getInstance() {
        if (_INSTANCE == null) {
            _INSTANCE = new DownloadTask();
        }
        return _INSTANCE;
    }

    // 本地apk路径，文件名取自下载地址
    public String getTargetPath() {
        return targetPath;
    }

    public void execute(String url, final ProgressDownloadBody.ProgressListener progressListener) {
        Context context = AldaNoGameSDK.getInstance().getApplication();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        final File targetFile = new File(dir, Uri.parse(url).getLastPathSegment());
        targetPath = targetFile.getAbsolutePath();
        LogUtil.i("DownloadTask execute url = " + url + ", targetPath = " + targetPath);
        Request request = new Request.Builder().url(url).build();
        // enqueue runs the callbacks on an OkHttp worker thread, so onPreExecute and update reach
        // the listener off the main thread; only abort is moved back to it.
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("DownloadTask onFailure " + e.toString());
                abort(progressListener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    LogUtil.e("DownloadTask response code = " + response.code());
                    response.close();
                    abort(progressListener);
                    return;
                }
                ProgressDownloadBody body = new ProgressDownloadBody(response.body(), progressListener);
                // contentLength is -1 when the server sends no length, and update then reports -1
                // as the total as well.
                progressListener.onPreExecute(body.contentLength());
                Sink sink = null;
                try {
                    // 每次读到的数据直接写入文件，读完(isDone)时文件已完整
                    sink = Okio.sink(targetFile);
                    BufferedSource source = body.source();
                    Buffer buffer = new Buffer();
                    // Reads at most 8192 bytes per step; each read passes through the counting
                    // source and calls update, the last one with -1 and isDone true.
                    while (source.read(buffer, 8192) != -1) {
                        sink.write(buffer, buffer.size());
                    }
                } catch (IOException e) {
                    LogUtil.e("DownloadTask write " + e.toString());
                    abort(progressListener);
                } finally {
                    try {
                        if (sink != null) {
                            sink.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Closing the body releases the connection whether the copy finished or
                    // failed.
                    body.close();
                }
            }
        });
    }

    // 失败在主线程回调，abort里会操作界面
    private void abort(final ProgressDownloadBody.ProgressListener progressListener) {
        // A Handler on the main looper lets abort touch views no matter which thread the failure
        // happened on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                progressListener.abort();
            }
        });
    }
}
