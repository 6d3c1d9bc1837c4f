/*
 * Adds a stroked box near the bottom of the base frame and a centred tip line below the frame,
 * drawn over the base camera overlay. initView builds the paints and the box once, right after
 * super.initView, so the box uses whatever width and mRectF hold at that moment. onDraw paints the
 * base overlay first, then the box and the text on top.
 */
package com.velravan.goodparking.view.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.velravan.goodparking.R;

public class RectOnCameraBack extends RectOnCamera {
    private Paint mBackPaint;
    private Paint mTipPaint;
    private RectF rectBack;

    public RectOnCameraBack(Context context) {
        super(context);
    }

    public RectOnCameraBack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectOnCameraBack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context){
        super.initView(context);
        mBackPaint = new Paint();
        mBackPaint.setAntiAlias(true);
        mBackPaint.setDither(true);
        mBackPaint.setColor(Color.parseColor("#9a4444"));
        mBackPaint.setStrokeWidth(5);
        mBackPaint.setStyle(Paint.Style.STROKE);

        // Runs from 20 px left of the view's centre to 20 px short of its right edge, between 100
        // and 40 px above the frame bottom; a width of 1080 gives x 520 to 1060.
        rectBack = new RectF(width/2-20,mRectF.bottom-100,width-20,mRectF.bottom-40);

        mTipPaint = new Paint();
        mTipPaint.setColor(Color.parseColor("#f2f2f2"));
        mTipPaint.setTextSize(25);
        mTipPaint.setTextAlign(Paint.Align.CENTER);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(rectBack,mBackPaint);
        canvas.drawText(getResources().getString(R.string.back_tip),mRectF.centerX(),mRectF.bottom+50,mTipPaint);
    }
}
