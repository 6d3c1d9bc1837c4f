/*
 * Colours the status bar of an Activity on Android 5.0 and later; any other Context or older
 * system is left unchanged.
 */
package com.cyledor.lib.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色
 */
public class SystemBarTintManager {

    /**
     * 把 Activity 的状态栏设为 colorResId 对应的颜色（Android 5.0 起），context 不是 Activity 时不处理
     */
    @SuppressWarnings("deprecation")
    public static void setTranslucentStatus(Context context, int colorResId) {
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = ((Activity) context).getWindow();
        // The translucent flag is cleared so no translucent overlay covers the colour, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(context.getResources().getColor(colorResId));
    }
}
