/*
 * Turns progress reports coming from the transfer thread into messages for a ProgressHandler, and
 * UIHandler routes that handler's start, progress and finish hooks to onUIStart, onUIProgress and
 * onUIFinish. Each report builds one ProgressModel that is sent as the message object. The first
 * report also sends START before its UPDATE, and the report with done set is followed by FINISH,
 * so a listener sees START, one or more UPDATEs, then FINISH. Because isFirst is never reset, one
 * listener instance reports START only for the first transfer it is used with.
 */
package com.android.http.progress_up_down_okhttp;

import android.os.Message;

import com.android.http.progress_up_down_okhttp.handler.ProgressHandler;
import com.android.http.progress_up_down_okhttp.model.ProgressModel;

/**
 * 在 UI 线程回调的进度监听器：onProgress 在传输线程被调用，经 ProgressHandler 转到主线程
 */
public abstract class UIProgressListener implements ProgressListener {

    private boolean isFirst = true;

    /**
     * Created along with the listener, so the listener must be constructed on a thread whose
     * handler can reach the UI.
     */
    private final ProgressHandler mHandler = new UIHandler(this);

    @Override
    public void onProgress(long currentBytes, long contentLength, boolean done) {
        ProgressModel model = new ProgressModel(currentBytes, contentLength, done);
        if (isFirst) {
            isFirst = false;
            Message.obtain(mHandler, ProgressHandler.START, model).sendToTarget();
        }
        // UPDATE is sent on every report, including the first and the last, so onUIProgress always
        // sees the final byte count.
        Message.obtain(mHandler, ProgressHandler.UPDATE, model).sendToTarget();
        if (done) {
            Message.obtain(mHandler, ProgressHandler.FINISH, model).sendToTarget();
        }
    }

    /**
     * 进度更新（主线程）
     */
    public abstract void onUIProgress(long currentBytes, long contentLength, boolean done);

    /**
     * 开始（主线程）
     */
    public void onUIStart(long currentBytes, long contentLength, boolean done) {
    }

    /**
     * 完成（主线程）
     */
    public void onUIFinish(long currentBytes, long contentLength, boolean done) {
    }

    /**
     * Static nested class that takes the listener through its constructor rather than holding an
     * implicit outer reference.
     */
    private static class UIHandler extends ProgressHandler {

        UIHandler(UIProgressListener listener) {
            super(listener);
        }

        @Override
        public void progress(UIProgressListener listener, long currentBytes, long contentLength, boolean done) {
            listener.onUIProgress(currentBytes, contentLength, done);
        }

        @Override
        public void start(UIProgressListener listener, long currentBytes, long contentLength, boolean done) {
            listener.onUIStart(currentBytes, contentLength, done);
        }

        @Override
        public void finish(UIProgressListener listener, long currentBytes, long contentLength, boolean done) {
            listener.onUIFinish(currentBytes, contentLength, done);
        }
    }
}
