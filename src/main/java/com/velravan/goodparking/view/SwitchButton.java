/*
 * Draws a pill-shaped toggle, flips its stored flag on every click and hands the new flag to the
 * listener. The flag is read inverted when drawing: false draws the green state with the thumb on
 * the right, true draws the grey state with the thumb on the left.
 */
package com.velravan.goodparking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cyledor.lib.utils.DensityUtil;

/**
 * 开关按钮，点击切换并通知监听
 */
public class SwitchButton extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    // 为 true 时显示为关: 调用方以 setmSwitchOn(false) 显示开, onChange(true) 即关
    private boolean mSwitchOn;
    private OnChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without clickable set, taps would not reach performClick and the switch would never
        // toggle.
        setClickable(true);
    }

    /**
     * Only redraws; the listener is not called for changes made from code.
     */
    public void setmSwitchOn(boolean switchOn) {
        mSwitchOn = switchOn;
        invalidate();
    }

    public void setOnChangeListener(OnChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // The flag is flipped before the listener runs, so the listener receives the new value.
        // super then fires any ordinary click listener.
        mSwitchOn = !mSwitchOn;
        invalidate();
        if (mListener != null) {
            mListener.onChange(this, mSwitchOn);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(DensityUtil.dip2px(getContext(), 50), widthMeasureSpec),
                resolveSize(DensityUtil.dip2px(getContext(), 30), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, so the rounded ends form full semicircles and the thumb fills the
        // height less a 3 px margin.
        float h = getHeight(), w = getWidth(), r = h / 2;
        boolean on = !mSwitchOn;
        // 开为绿色底，关为灰色底；圆钮在右为开，在左为关
        mPaint.setColor(on ? Color.parseColor("#4BAE4F") : Color.parseColor("#CCCCCC"));
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(on ? w - r : r, r, r - 3, mPaint);
    }

    public interface OnChangeListener {
        void onChange(SwitchButton sb, boolean state);
    }
}
