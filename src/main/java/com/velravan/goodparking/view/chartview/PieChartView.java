/*
 * Draws a ring chart: each PieceDataHolder gets a sector sized by its share of the total value,
 * plus a marker line from the centre with its number above the line and its marker text below.
 * setData copies the holders into the view's own list and requests a redraw. onDraw recomputes the
 * circle bounds from the current view size, then drawAllSectors walks the list once to total the
 * values and once to draw.
 */
package com.velravan.goodparking.view.chartview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.velravan.goodparking.R;

import java.util.ArrayList;
import java.util.List;

public class PieChartView extends View {
    private float pieChartCircleRadius = 100f;// 圆形半径
    private float mTextSize = 14;
    private TextPaint mTextPaint;
    private TextPaint mNumberPaint;
    private float mTextHeight;
    private float mTextWidth;
    private float textBottom;
    private RectF pieChartCircleRectF = new RectF();// 圆形的的范围
    private List<PieceDataHolder> pieceDataHolders = new ArrayList<>();

    private float markerLineLength = 30;
    Context context;

    public PieChartView(Context context) {
        super(context);
        init(null, 0);
        this.context = context;
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
        this.context = context;
    }

    public PieChartView(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
        this.context = context;
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Attributes are read by index: 0 as the radius and 2 as the text size. getDimension
        // returns pixels, so the size is divided by density to get back the number that
        // invalidateTextPaintAndMeasurements treats as sp; the default of 14 comes through
        // unchanged.
        final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PieChartView, defStyle, 0);
        pieChartCircleRadius = array.getDimension(0, pieChartCircleRadius);
        mTextSize = array.getDimension(2, mTextSize * getResources().getDisplayMetrics().density)/getResources().getDisplayMetrics().density;
        array.recycle();
        // Set up a default TextPaint object
        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        mNumberPaint = new TextPaint();
        mNumberPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mNumberPaint.setTextAlign(Paint.Align.LEFT);

        invalidateTextPaintAndMeasurements();
    }

    private void invalidateTextPaintAndMeasurements() {
        // Both paints get the same sp size; the second paint's metrics overwrite the mTextHeight
        // and textBottom values set just above.
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                mTextSize, getContext().getResources().getDisplayMetrics()));
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        mTextHeight = fontMetrics.descent - fontMetrics.ascent;
        textBottom = fontMetrics.bottom;

        mNumberPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                mTextSize, getContext().getResources().getDisplayMetrics()));
        Paint.FontMetrics fontMetrics1 = mNumberPaint.getFontMetrics();
        mTextHeight = fontMetrics1.descent - fontMetrics1.ascent;
        textBottom = fontMetrics1.bottom;
    }

    public void setPieChartCircleRadius(int pieChartCircleRadius) {
        this.pieChartCircleRadius = pieChartCircleRadius;
        invalidate();
    }

    public void setMarkerLineLength(int markerLineLength) {
        // No redraw is requested here; the new length shows on the next draw.
        this.markerLineLength = markerLineLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initPieChartCircleRectF();
        drawAllSectors(canvas);
    }

    private void drawAllSectors(Canvas canvas) {
        // Angles come from running totals: values 1 and 3 give a sum of 4, so the first sector
        // starts at 0° and sweeps 90°, and the second starts at 90° and sweeps 270°. Their markers
        // point at 45° and 225°. An empty list draws nothing.
        float sum = 0f;
        float lastSum = 0f;
        for (PieceDataHolder dataHolder : pieceDataHolders) {
            sum = sum + dataHolder.value;
        }
        for (PieceDataHolder dataHolder : pieceDataHolders) {
            float initialAngle = (lastSum / sum) * 360;
            lastSum = lastSum + dataHolder.value;
            float finalAngle = (dataHolder.value / sum) * 360;
            drawSector(canvas, dataHolder.color, initialAngle, finalAngle);
            drawMarkerLineAndText(canvas, dataHolder.color, initialAngle + (finalAngle / 2), dataHolder.marker, dataHolder.number);
            // A white circle of half the radius is drawn after each piece. The last one covers the
            // inner half of every sector and the centre end of every marker line, turning the pie
            // into a ring.
            drawCenterCircle(canvas);
        }
    }

    private void initPieChartCircleRectF() {
        // Centres the circle in the view; getWidth()/2 is integer division, so a 601 px width
        // gives a centre x of 300.
        pieChartCircleRectF.left = (getWidth() / 2) - pieChartCircleRadius;
        pieChartCircleRectF.top = (getHeight() / 2) - pieChartCircleRadius;
        pieChartCircleRectF.right = pieChartCircleRectF.left + pieChartCircleRadius * 2;
        pieChartCircleRectF.bottom = pieChartCircleRectF.top + pieChartCircleRadius * 2;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextSize(float textSize) {
        this.mTextSize = textSize;
        invalidateTextPaintAndMeasurements();
    }

    public void setData(List<PieceDataHolder> data) {
        if (data != null) {
            pieceDataHolders.clear();
            pieceDataHolders.addAll(data);
        }
        invalidate();
    }

    protected void drawSector(Canvas canvas, int sectorColor, float initialAngle, float finalAngle) {
        Paint sectorPaint = new Paint();// 扇形画笔
        sectorPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        sectorPaint.setStyle(Paint.Style.FILL);
        sectorPaint.setColor(sectorColor);
        // Angles are in degrees, measured clockwise from the 3 o'clock direction; useCenter true
        // closes the arc into a wedge.
        canvas.drawArc(pieChartCircleRectF, initialAngle, finalAngle, true, sectorPaint);
    }

    public void drawCenterCircle(Canvas canvas) {
        Paint centerCirclePaint = new Paint();// 中心圆形画笔
        centerCirclePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        centerCirclePaint.setStyle(Paint.Style.FILL);
        centerCirclePaint.setColor(Color.WHITE);
        canvas.drawCircle(pieChartCircleRectF.centerX(), pieChartCircleRectF.centerY(), pieChartCircleRadius / 2, centerCirclePaint);
    }


    protected void drawMarkerLineAndText(Canvas canvas, int markerColor, float markerAngle, String info, String number) {
        Paint markerPaint = new Paint();// 标线画笔
        markerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setColor(markerColor);
        markerPaint.setStrokeWidth(4);
        Path line = new Path();
        line.close();
        line.moveTo(getWidth() / 2, getHeight() / 2);

        // The elbow lies radius + markerLineLength from the view centre at markerAngle. Because y
        // grows downward, cos and sin follow drawArc's clockwise convention, so the line crosses
        // the middle of its sector.
        float x2 = (float) ((getWidth() / 2) + (markerLineLength + pieChartCircleRadius) * Math.cos(Math.toRadians(markerAngle)));
        float y2 = (float) ((getHeight() / 2) + (markerLineLength + pieChartCircleRadius) * Math.sin(Math.toRadians(markerAngle)));
        line.lineTo(x2, y2);
        float x3;
        // Angles strictly between 90 and 270 point into the left half, so the horizontal tail runs
        // left; otherwise it runs right and is 20 px longer. Its length is the info width measured
        // with markerPaint, passed through DensityUtil.dip2px.
        if (270 > markerAngle && markerAngle > 90) {
            x3 = (x2 - DensityUtil.dip2px(context, markerPaint.measureText(info)));
        } else {
            x3 = x2 + DensityUtil.dip2px(context, markerPaint.measureText(info)) + 20;
        }
        line.lineTo(x3, y2);
        canvas.drawPath(line, markerPaint);
        mTextPaint.setColor(markerColor);
        // The number is drawn 20 px above the tail and the marker text 40 px below it; on the left
        // they start at the tail end x3, and on the right 20 px past the elbow.
        if (270 > markerAngle && markerAngle > 90) {
            mTextPaint.measureText(info);
            canvas.drawText(number, x3, y2 - 20, mTextPaint);
        } else {
            canvas.drawText(number, x2 + 20, y2 - 20, mTextPaint);
        }
        mNumberPaint.setColor(markerColor);
        if (270 > markerAngle && markerAngle > 90) {
            mNumberPaint.measureText(info);
            canvas.drawText(info, x3, y2 + 40, mNumberPaint);
        } else {
            canvas.drawText(info, x2 + 20, y2 + 40, mNumberPaint);
        }
    }

    /**
     * One piece of the chart: value is its weight in the total, and color paints its sector,
     * marker line and labels. marker is the text below the line and number the text above it.
     */
    public static final class PieceDataHolder {
        private float value;
        private int color;
        private String marker;
        private String number;

        public PieceDataHolder(float value, int color, String marker, String number) {
            this.value = value;
            this.color = color;
            this.marker = marker;
            this.number = number;
        }
    }
}
