/*
 * Measures a view with no size limits so its natural height can be read before the view has been
 * laid out.
 */
package com.cyledor.lib.utils;

import android.view.View;

/**
 * 在布局前测量 View 的高度
 */
public class ViewMeasureUtil {

    /**
     * 测量 View，之后可用 getMeasuredHeight 取得高度
     */
    public static void measureHeight(View view) {
        // UNSPECIFIED in both directions means a view whose height depends on its width, such as
        // wrapping text, is measured as if its width were unlimited.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    public static int measureViewHeight(View view) {
        measureHeight(view);
        return view.getMeasuredHeight();
    }
}
