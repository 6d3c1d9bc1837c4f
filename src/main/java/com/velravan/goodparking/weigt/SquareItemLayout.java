/*
 * RelativeLayout that forces its height to match its measured width, so grid items come out
 * square.
 */
package com.velravan.goodparking.weigt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 正方形 itemlayout
 *
 */

public class SquareItemLayout extends RelativeLayout {
    public SquareItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareItemLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a minimum of 0 takes the parent's size for AT_MOST or EXACTLY specs,
        // so an offered width of 240px gives 240. An UNSPECIFIED width gives 0, which makes the
        // item 0x0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        //高度和宽度一样
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,MeasureSpec.EXACTLY);
        // Children are measured with both specs EXACTLY at that width, so a 240px-wide item lays
        // out as 240x240 whatever height the parent offered.
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
}
