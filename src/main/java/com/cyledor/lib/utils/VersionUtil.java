/*
 * Loads a drawable through Context.getDrawable on API 21 and later, and through the deprecated
 * Resources.getDrawable before that, which the warning suppression covers.
 */
package com.cyledor.lib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * 按系统版本调用相应的 API
 */
public class VersionUtil {

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(Context ctx, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ctx.getDrawable(resId);
        }
        return ctx.getResources().getDrawable(resId);
    }
}
