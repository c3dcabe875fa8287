/*
 * Wraps a ResponseBody so that every read through its source reports the running byte total to a
 * listener; content type and length pass through unchanged.
 */
package com.aldano.sdk.update;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 下载进度：包装ResponseBody，读取时统计已读字节并回调
 */
public class ProgressDownloadBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressDownloadBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            // Built once and cached, so every caller shares one counting source and the running
            // total stays consistent.
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            // Lives inside the forwarding source, so each ProgressDownloadBody counts from zero.
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read返回-1表示读完
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // Called on every read, including the final one; if a 1000-byte body arrives in
                // one read, update sees (1000, 1000, false) and then (1000, 1000, true).
                progressListener.update(responseBody.contentLength(), totalBytesRead, bytesRead == -1);
                return bytesRead;
            }
        };
    }

    public interface ProgressListener {

        // 下载失败
        void abort();

        // 开始读取数据前
        void onPreExecute(long contentLength);

        void update(long contentLength, long bytesRead, boolean isDone);
    }
}
