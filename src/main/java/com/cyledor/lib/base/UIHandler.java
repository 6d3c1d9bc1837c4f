/*
 * Delivers Handler messages to a callback held only through a weak reference, so a queued message
 * does not keep the callback object alive. handleMessage unpacks what, arg1, arg2 and obj into
 * IHandlerCallback.handleMsg. When it runs off the main looper and the callback is an Activity, it
 * reposts that call to the activity's UI thread.
 */
package com.cyledor.lib.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyledor.lib.utils.LogUtil;

import java.lang.ref.WeakReference;

public class UIHandler<T extends UIHandler.IHandlerCallback> extends Handler {

    private static final String TAG = "UIHandler";

    /**
     * The garbage collector clears this once nothing else holds the callback, and handleMessage
     * then drops each message with a log line.
     */
    private WeakReference<T> mRef;

    public UIHandler(T t) {
        mRef = new WeakReference<T>(t);
    }

    public UIHandler(T t, Looper looper) {
        super(looper);
        mRef = new WeakReference<T>(t);
    }

    public T getHandlerCallback() {
        return mRef.get();
    }

    @Override
    public void handleMessage(final Message message) {
        final IHandlerCallback handleCallback = mRef.get();
        if (handleCallback == null || message == null) {
            LogUtil.e(TAG, "handleCallback is null");
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (handleCallback instanceof Activity) {
                Activity activity = (Activity) handleCallback;
                // The looper recycles the original Message after handleMessage returns, so the
                // deferred runnable reads from a copy.
                final Message copy = Message.obtain(message);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleCallback.handleMsg(copy.what, copy.arg1, copy.arg2, copy.obj);
                    }
                });
            } else {
                handleCallback.handleMsg(message.what, message.arg1, message.arg2, message.obj);
            }
        } else {
            handleCallback.handleMsg(message.what, message.arg1, message.arg2, message.obj);
        }
    }

    public interface IHandlerCallback {
        public void handleMsg(int what, int arg1, int arg2, Object obj);
    }
}
