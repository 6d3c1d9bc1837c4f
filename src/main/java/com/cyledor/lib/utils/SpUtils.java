/*
 * Reads and writes string values in one private SharedPreferences file named config; every call
 * reopens it through the given Context, so any Context of the app reaches the same data.
 */
package com.cyledor.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类
 */
public class SpUtils {

    private static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context ctx) {
        return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context ctx, String key, String defValue) {
        return sp(ctx).getString(key, defValue);
    }

    public static void putString(Context ctx, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // getString right after this already sees the new value.
        sp(ctx).edit().putString(key, value).apply();
    }

    public static void remove(Context ctx, String key) {
        sp(ctx).edit().remove(key).apply();
    }
}
