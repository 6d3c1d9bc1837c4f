/*
 * Delivers upload or download progress to a UI listener on the main thread. Each message tagged
 * UPDATE, START or FINISH carries a ProgressModel. handleMessage unpacks it and passes the bytes
 * so far, the content length and the done flag to the matching abstract method, which subclasses
 * implement. The listener is held only through a weak reference, so once it has been collected,
 * messages for it are dropped without a call. Senders must put a ProgressModel in msg.obj for
 * these three codes, or the cast fails with ClassCastException.
 */
package com.android.http.progress_up_down_okhttp.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.http.progress_up_down_okhttp.UIProgressListener;
import com.android.http.progress_up_down_okhttp.model.ProgressModel;

import java.lang.ref.WeakReference;

/**
 * 上传&下载 进度Handler
 */

public abstract class ProgressHandler extends Handler
{
    public static final int UPDATE = 0x01;
    public static final int START = 0x02;
    public static final int FINISH = 0x03;
 
    /**
     * Weak, so a queued message does not keep the listener, or anything it references, from being
     * collected.
     */
    private final WeakReference<UIProgressListener> mUIProgressListenerWeakReference;

    public ProgressHandler(UIProgressListener uiProgressListener)
    {
        // Bound to the main looper, so the three callbacks run on the UI thread whatever thread
        // sent the message.
        super(Looper.getMainLooper());
        mUIProgressListenerWeakReference = new WeakReference<UIProgressListener>(uiProgressListener);
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case UPDATE:
            {
                UIProgressListener listener = mUIProgressListenerWeakReference.get();
                if (listener != null){
                    ProgressModel progressModel = (ProgressModel)msg.obj;
                    progress(listener, progressModel.getCurrentBytes(), progressModel.getContentLength(), progressModel.isDone());
                }
                break;
            }
            case START:
            {
                UIProgressListener listener = mUIProgressListenerWeakReference.get();
                if (listener != null){
                    ProgressModel progressModel = (ProgressModel)msg.obj;
                    start(listener, progressModel.getCurrentBytes(), progressModel.getContentLength(), progressModel.isDone());
                }
                break;
            }
            case FINISH:
            {
                UIProgressListener listener = mUIProgressListenerWeakReference.get();
                if (listener != null){
                    ProgressModel progressModel = (ProgressModel)msg.obj;
                    finish(listener, progressModel.getCurrentBytes(), progressModel.getContentLength(), progressModel.isDone());
                }
                break;
            }
            default:
            {
                // Any other code goes to the base Handler, whose default handleMessage does
                // nothing.
                super.handleMessage(msg);
                break;
            }
        }
    }
    
    public abstract void progress(UIProgressListener listener, long currentBytes, long contentLength, boolean done);
    public abstract void start(UIProgressListener listener, long currentBytes, long contentLength, boolean done);
    public abstract void finish(UIProgressListener listener, long currentBytes, long contentLength, boolean done);
}
