/*
 * Turns system broadcasts into callbacks: screen on, screen off and unlock go to a
 * ScreenStateListener, and home-key presses reported through system-dialog closing go to a
 * HomeKeyStateListener. begin stores both listeners, builds one receiver and registers it on the
 * given context, and unregisterListener removes it and clears the field so a second call does
 * nothing. Both listeners must be non-null because the receiver calls them without checks.
 */
package com.velravan.goodparking.function_moudle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕开关、解锁和 Home 键
 */
public class ScreenAndHomeKeyListener {

    /**
     * The close-system-dialogs broadcast carries its cause in this extra; "homekey" maps to a
     * press and "recentapps" to a long press.
     */
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_LONG_PRESS = "recentapps";

    private final Context mContext;
    private ScreenStateListener mScreenStateListener;
    private HomeKeyStateListener mHomeKeyStateListener;
    private BroadcastReceiver mReceiver;

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        /** 解锁 */
        void onUserPresent();
    }

    public interface HomeKeyStateListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    public ScreenAndHomeKeyListener(Context context) {
        mContext = context;
    }

    /**
     * 开始监听, 用完须调用 unregisterListener
     */
    public void begin(ScreenStateListener screenStateListener, HomeKeyStateListener homeKeyStateListener) {
        mScreenStateListener = screenStateListener;
        mHomeKeyStateListener = homeKeyStateListener;
        // Each begin builds a new receiver and keeps only the latest in mReceiver, so
        // unregisterListener can remove only that one.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    mScreenStateListener.onScreenOn();
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    mScreenStateListener.onScreenOff();
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    mScreenStateListener.onUserPresent();
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                    // Any other reason, or a missing extra, is ignored.
                    if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                        mHomeKeyStateListener.onHomePressed();
                    } else if (SYSTEM_DIALOG_REASON_LONG_PRESS.equals(reason)) {
                        mHomeKeyStateListener.onHomeLongPressed();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registering at runtime is needed because screen on and off broadcasts are not delivered
        // to receivers declared in the manifest.
        mContext.registerReceiver(mReceiver, filter);
    }

    public void unregisterListener() {
        // The null check makes unregisterListener safe to call before begin or twice in a row.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
