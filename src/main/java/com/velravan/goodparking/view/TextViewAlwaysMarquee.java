/*
 * Keeps a single-line TextView scrolling its text as a marquee that repeats without end, even when
 * the view does not hold focus.
 */
package com.velravan.goodparking.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 不需要焦点也一直跑马灯滚动的TextView
 */
public class TextViewAlwaysMarquee extends TextView {

    public TextViewAlwaysMarquee(Context context) {
        this(context, null);
    }

    public TextViewAlwaysMarquee(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // Reporting focus at all times lets the marquee start and keep running without the view
        // ever taking real focus.
        return true;
    }
}
