/*
 * Callback for transfer progress: bytes so far, total length, and completion.
 */
package com.android.http.progress_up_down_okhttp;

/**
 * 上传&下载 监听器
 */
public interface ProgressListener
{
    void onProgress(long currentBytes, long contentLength, boolean done);
}
