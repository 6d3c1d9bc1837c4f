/*
 * Base view that records its laid-out width and height in mWidth and mHeight, then calls
 * layoutAfterShow, a hook that subclasses override to react to the new size.
 */
package com.velravan.goodparking.view.chartview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GPView extends View {
    protected float mWidth;
    protected float mHeight;

    public GPView(Context context) {
        super(context);
    }

    public GPView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The size is refreshed only on a changed layout or when a dimension is negative; both
        // floats start at 0, so a relayout with no change skips the hook.
        if (changed || mWidth < 0 || mHeight < 0) {
            mWidth = right - left;
            mHeight = bottom - top;
            layoutAfterShow();
        }
    }

    public void layoutAfterShow() {

    }
}
