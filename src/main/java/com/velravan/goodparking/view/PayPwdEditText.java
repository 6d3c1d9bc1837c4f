/*
 * An EditText that draws its own grid of boxes. onDraw paints an outer border, the dividers and
 * one character or dot per box, and does not call the EditText drawing, so the field's normal text
 * never appears. The length filter and mLength together cap the input, and the text watcher
 * redraws after each edit and notifies the listener. initStyle changes box count, stroke, colors
 * and text size at runtime, and setShowPwd switches between dots and characters.
 */
package com.velravan.goodparking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.cyledor.lib.utils.DensityUtil;

/**
 * 分格输入框：每个字符一格，可显示为密码圆点，输满位数时回调onFinish
 */
public class PayPwdEditText extends EditText {
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Box count and maximum input length; initStyle keeps it in step with the filter.
     */
    private int mLength = 6;
    private int mBorderColor = Color.LTGRAY, mDividerColor = Color.LTGRAY;
    private boolean mShowPwd;
    private OnTextFinishListener mListener;

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field's own cursor and long-press text menu are turned off; the visible text exists
        // only in the drawn boxes.
        setCursorVisible(false);
        setLongClickable(false);
        // The default cap of 6 characters matches mLength.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mLength)});
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                if (mListener != null) {
                    // onChange runs on every edit, deletions included; onFinish also runs when the
                    // length reaches mLength, for example on the sixth digit of a 6-box field.
                    // Neither runs without a listener.
                    mListener.onChange(s.toString());
                    if (s.length() == mLength) {
                        mListener.onFinish(s.toString());
                    }
                }
            }
        });
    }

    /**
     * @param bgResId      背景
     * @param length       格数
     * @param lineWidth    边框、分隔线宽度(dp)
     * @param borderColor  边框颜色资源
     * @param dividerColor 分隔线颜色资源
     * @param textSize     文字大小(sp)
     */
    public void initStyle(int bgResId, int length, float lineWidth, int borderColor, int dividerColor, int textSize) {
        // Box count and filter change together so the drawing and the cap agree.
        mLength = length;
        setBackgroundResource(bgResId);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        // lineWidth is given in dp and converted to pixels for the stroke.
        mLinePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), lineWidth));
        // borderColor and dividerColor are color resource ids, resolved to colors here.
        mBorderColor = getResources().getColor(borderColor);
        mDividerColor = getResources().getColor(dividerColor);
        // The one-argument setTextSize treats textSize as sp.
        setTextSize(textSize);
        invalidate();
    }

    /**
     * @param showPwd true 显示为密码圆点，false 显示原字符
     */
    public void setShowPwd(boolean showPwd) {
        mShowPwd = showPwd;
        invalidate();
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 背景由View绘制，这里按格画边框、分隔线和每格的字符
        float w = getWidth(), h = getHeight(), boxWidth = w / mLength;
        mLinePaint.setColor(mBorderColor);
        canvas.drawRect(0, 0, w, h, mLinePaint);
        mLinePaint.setColor(mDividerColor);
        // mLength boxes need mLength - 1 dividers: with 6 boxes and width 600 they fall at x =
        // 100, 200, 300, 400 and 500.
        for (int i = 1; i < mLength; i++) {
            canvas.drawLine(boxWidth * i, 0, boxWidth * i, h, mLinePaint);
        }
        // The text paint follows the view's current text color and size on every draw.
        mTextPaint.setColor(getCurrentTextColor());
        mTextPaint.setTextSize(getTextSize());
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        String text = getText().toString();
        // The i < mLength bound stops drawing past the last box if the text is longer than the box
        // count.
        for (int i = 0; i < text.length() && i < mLength; i++) {
            // Center of box i: with boxWidth 100, box 2 is centered at 250.
            float cx = boxWidth * i + boxWidth / 2;
            if (mShowPwd) {
                // The dot radius is a quarter of the text size.
                canvas.drawCircle(cx, h / 2, getTextSize() / 4, mTextPaint);
            } else {
                // The baseline offset centers the glyph vertically: ascent -30 and descent 8 put
                // the baseline at h/2 + 11.
                canvas.drawText(text.substring(i, i + 1), cx, h / 2 - (fm.ascent + fm.descent) / 2, mTextPaint);
            }
        }
    }

    public interface OnTextFinishListener {
        void onFinish(String str);

        void onChange(String str);
    }
}
