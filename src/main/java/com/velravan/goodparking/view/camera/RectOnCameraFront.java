/*
 * Adds a stroked square in the lower-left of the base frame, a grey title near the frame top and a
 * centred tip below the frame, drawn over the base camera overlay. initView sizes the square from
 * mRectF once, right after super.initView, so the square does not follow later changes to the
 * frame. onDraw paints the base overlay first and these on top.
 */
package com.velravan.goodparking.view.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.velravan.goodparking.R;

public class RectOnCameraFront extends RectOnCamera {

    private Paint mHeadPaint;
    private Paint mTextPaint;
    private Paint mTipPaint;
    private RectF rectFront;

    public RectOnCameraFront(Context context) {
        super(context);
    }

    public RectOnCameraFront(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectOnCameraFront(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context){
        super.initView(context);
        mHeadPaint = new Paint();
        mHeadPaint.setAntiAlias(true);
        mHeadPaint.setDither(true);
        mHeadPaint.setColor(Color.parseColor("#9a4444"));
        mHeadPaint.setStrokeWidth(5);
        mHeadPaint.setStyle(Paint.Style.STROKE);

        // Square whose side is a third of the frame height, inset 30 px from the frame's left and
        // bottom edges; a 600 px tall frame gives a 200 px side ending 30 px above the bottom.
        rectFront = new RectF(mRectF.left+30,mRectF.bottom-30-mRectF.height()/3,mRectF.left+30+mRectF.height()/3,mRectF.bottom-30);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextSize(30);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mTipPaint = new Paint();
        mTipPaint.setColor(Color.parseColor("#f2f2f2"));
        mTipPaint.setTextSize(25);
        mTipPaint.setTextAlign(Paint.Align.CENTER);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(rectFront,mHeadPaint);
        // Centre alignment on both text paints makes mRectF.centerX() the middle of each string;
        // the title sits 50 px below the frame top and the tip 50 px below its bottom.
        canvas.drawText(getResources().getString(R.string.card_name),mRectF.centerX(),mRectF.top+50,mTextPaint);
        canvas.drawText(getResources().getString(R.string.front_tip),mRectF.centerX(),mRectF.bottom+50,mTipPaint);
    }
}
