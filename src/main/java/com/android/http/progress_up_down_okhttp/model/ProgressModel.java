/*
 * Immutable snapshot of one progress report: bytes sent so far, the expected total and whether the
 * transfer finished, carried as the object of a handler message.
 */
package com.android.http.progress_up_down_okhttp.model;

/**
 * 上传&下载 进度
 */
public class ProgressModel {

    private final long currentBytes;
    private final long contentLength;
    private final boolean done;

    public ProgressModel(long currentBytes, long contentLength, boolean done) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.done = done;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isDone() {
        return done;
    }
}
