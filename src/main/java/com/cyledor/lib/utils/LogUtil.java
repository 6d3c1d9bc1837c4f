/*
 * Thin wrapper over android.util.Log that does nothing while isDebug is false. The overloads
 * without a tag use "LogUtil".
 */
package com.cyledor.lib.utils;

import android.util.Log;

/**
 * 日志工具类，isDebug 为 false 时不输出（AppCfg.setDebug 设置）
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    /**
     * 是否输出日志
     */
    public static boolean isDebug = true;

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (isDebug) Log.d(tag, String.valueOf(msg), tr);
    }

    public static void w(String tag, String msg) {
        if (isDebug) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        e(TAG, msg, tr);
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isDebug) Log.e(tag, String.valueOf(msg), tr);
    }
}
