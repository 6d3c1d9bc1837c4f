/*
 * A horizontal, centered LinearLayout that creates its own ImageView and TextView in code; setIcon
 * and setText pass straight through to them.
 */
package com.velravan.goodparking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 图标加文字的按钮
 */
public class IconLayoutView extends LinearLayout {
    private ImageView mIcon;
    private TextView mText;

    public IconLayoutView(Context context) {
        this(context, null);
    }

    public IconLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        mText = new TextView(context);
        // A gap of 10 pixels, not dp, sits between the icon and the text.
        mText.setPadding(10, 0, 0, 0);
        addView(mIcon);
        addView(mText);
    }

    public void setIcon(int resId) {
        mIcon.setImageResource(resId);
    }

    public void setText(String text) {
        mText.setText(text);
    }
}
