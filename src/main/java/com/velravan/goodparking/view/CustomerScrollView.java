/*
 * A ScrollView subclass that only forwards both constructors to ScrollView, so it scrolls exactly
 * like a plain ScrollView.
 */
package com.velravan.goodparking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 页面滚动视图，内部的滚轮拖动时由调用方requestDisallowInterceptTouchEvent让出手势
 */
public class CustomerScrollView extends ScrollView {

    public CustomerScrollView(Context context) {
        super(context);
    }

    public CustomerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
