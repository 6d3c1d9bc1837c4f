/*
 * Shows short toasts: every overload ends in showToast2 with gravity -1, which drops empty
 * messages and resolves the Context to its application context, or to BaseApp.instance() when none
 * is given, so no toast keeps an Activity.
 */
package com.cyledor.lib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyledor.lib.base.BaseApp;

/**
 * Toast 工具类，不传 Context 时使用 BaseApp
 */
public class ToastUtil {

    public static void show(int resId) {
        show(null, resId);
    }

    public static void show(String msg) {
        show(null, msg);
    }

    public static void show(Context ctx, int resId) {
        Context c = context(ctx);
        // The resource is read before the empty-message check, so an unknown resId throws
        // Resources.NotFoundException instead of being skipped.
        show(c, c.getString(resId));
    }

    public static void show(Context ctx, String msg) {
        showToast2(ctx, msg, -1);
    }

    public static void showToast(Context ctx, int resId) {
        show(ctx, resId);
    }

    public static void showToast(String msg) {
        show(null, msg);
    }

    public static void showToast(Context ctx, String msg) {
        show(ctx, msg);
    }

    /**
     * 按 gravity 显示，gravity 小于 0 时用默认位置；空消息不显示
     */
    public static void showToast2(Context ctx, String msg, int gravity) {
        if (TextUtils.isEmpty(msg)) return;
        Toast toast = Toast.makeText(context(ctx), msg, Toast.LENGTH_SHORT);
        // Any value from 0 upward is applied as a gravity with zero offsets; only negative values
        // keep the system's default position.
        if (gravity >= 0) toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    private static Context context(Context ctx) {
        return ctx != null ? ctx.getApplicationContext() : BaseApp.instance();
    }
}
