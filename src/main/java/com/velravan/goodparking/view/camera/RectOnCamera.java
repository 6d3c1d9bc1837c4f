/*
 * Dims everything outside a card-shaped frame and outlines the frame in white, over a camera
 * preview. The frame is computed once, from the display size rather than the view size. It is
 * public so callers can read the area to crop.
 */
package com.velravan.goodparking.view.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.cyledor.lib.utils.DensityUtil;

/**
 * 拍照取景框：屏幕中间一个证件比例的框，框外半透明遮罩
 */
public class RectOnCamera extends View {
    /**
     * 取景框，按屏幕像素
     */
    public RectF mRectF;
    protected int width;
    protected int height;
    private Paint mMaskPaint;
    private Paint mRectPaint;

    public RectOnCamera(Context context) {
        this(context, null);
    }

    public RectOnCamera(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectOnCamera(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        DisplayMetrics dm = DensityUtil.getDisplayMetrics(context);
        width = dm.widthPixels;
        height = dm.heightPixels;
        // 左右各留40像素，高宽比按证件0.63
        float rectHeight = (width - 80) * 0.63f;
        float top = height / 3f - rectHeight / 2;
        mRectF = new RectF(40, top, width - 40, top + rectHeight);

        mMaskPaint = new Paint();
        mMaskPaint.setColor(Color.parseColor("#99000000"));
        mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectPaint.setColor(Color.WHITE);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // Four bands, above, below, left and right of the frame, leave its inside undimmed. Their
        // outer edges use the view size, while the frame uses display pixels.
        canvas.drawRect(0, 0, w, mRectF.top, mMaskPaint);
        canvas.drawRect(0, mRectF.bottom, w, h, mMaskPaint);
        canvas.drawRect(0, mRectF.top, mRectF.left, mRectF.bottom, mMaskPaint);
        canvas.drawRect(mRectF.right, mRectF.top, w, mRectF.bottom, mMaskPaint);
        canvas.drawRect(mRectF, mRectPaint);
    }
}
