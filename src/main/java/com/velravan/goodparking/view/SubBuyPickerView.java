/*
 * Draws a vertical wheel of strings in which the row at a fixed middle index is the selection, and
 * scrolls by rotating the list itself rather than by moving an index. Touch moves add up to a
 * pixel offset in mMoveLen. Each time that offset passes half an item height, one element moves
 * between the list's ends and the offset is pulled back by a full item. onDraw shifts every row by
 * mMoveLen, so the motion looks continuous. Releasing the finger snaps the offset to zero and
 * reports the string now at mCurrentSelected.
 */
package com.velravan.goodparking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyledor.lib.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：列表中间一项为选中项，上下拖动时把首尾项移到另一端，松手时回调选中值
 */
public class SubBuyPickerView extends View {
    /**
     * 直接使用调用方的列表，滚动时在原列表上轮转，调用方按选中位置取值
     */
    protected List<String> mDataList = new ArrayList<>();
    /**
     * Index of the row drawn at the vertical centre. Only setData sets it, so scrolling changes
     * which string sits there, not the index.
     */
    protected int mCurrentSelected;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mHintString = "";
    private float mItemHeight;
    /**
     * Drag distance in pixels that has not yet become a rotation. While dragging it stays within
     * about half an item height either side of zero.
     */
    private float mMoveLen;
    private float mLastDownY;
    private onSelectListener mSelectListener;

    public SubBuyPickerView(Context context) {
        this(context, null);
    }

    public SubBuyPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = DensityUtil.dip2px(context, 36);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> datas) {
        mDataList = datas;
        // For 5 items the middle is index 2. For an empty list it is 0, and the size check on
        // release guards that case.
        mCurrentSelected = datas.size() / 2;
        invalidate();
    }

    public void setHintString(String hintString) {
        mHintString = hintString;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * 首项移到末尾（向上滚一格）
     */
    public void moveHeadToTail() {
        if (mDataList.size() > 0) {
            mDataList.add(mDataList.remove(0));
            invalidate();
        }
    }

    /**
     * 末项移到开头（向下滚一格）
     */
    public void moveTailToHead() {
        if (mDataList.size() > 0) {
            mDataList.add(0, mDataList.remove(mDataList.size() - 1));
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 默认宽100dp，高为5项
        setMeasuredDimension(resolveSize(DensityUtil.dip2px(getContext(), 100), widthMeasureSpec),
                resolveSize((int) (mItemHeight * 5), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                // With a 108 px item, a 60 px downward drag passes 54, so the last item moves to
                // the front. The offset becomes -48 and the list is drawn 48 px up, so the rows
                // stay where the finger left them.
                if (mMoveLen > mItemHeight / 2) {
                    moveTailToHead();
                    mMoveLen -= mItemHeight;
                } else if (mMoveLen < -mItemHeight / 2) {
                    moveHeadToTail();
                    mMoveLen += mItemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dropping the leftover offset snaps the middle row back to the centre before the
                // value is reported.
                mMoveLen = 0;
                invalidate();
                if (mSelectListener != null && mCurrentSelected < mDataList.size()) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                break;
        }
        // Consuming ACTION_DOWN is what makes the view receive the later move and up events.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // cy carries the drag offset, so every row moves with the finger.
        float cx = getWidth() / 2f, cy = getHeight() / 2f + mMoveLen;
        float textSize = mItemHeight * 0.6f;
        for (int i = 0; i < mDataList.size(); i++) {
            int offset = i - mCurrentSelected;
            float y = cy + offset * mItemHeight;
            if (y < -mItemHeight || y > getHeight() + mItemHeight) {
                continue;
            }
            // 选中项大而深，离中间越远越小越浅
            float scale = Math.max(0.5f, 1 - Math.abs(offset) * 0.2f);
            // Offsets 0, 1 and 2 give scales 1, 0.8 and 0.6. From offset 3 on, the 0.5 floor
            // applies, so text is never below 30% of the item height.
            mPaint.setTextSize(textSize * scale);
            mPaint.setColor(offset == 0 ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting the mean of ascent and descent puts the text's vertical centre on y
            // instead of its baseline.
            canvas.drawText(mDataList.get(i), cx, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
        if (mHintString != null && mHintString.length() > 0) {
            mPaint.setTextSize(textSize * 0.6f);
            mPaint.setColor(Color.parseColor("#333333"));
            // The hint stays on the centre line, 1.5 text sizes right of centre, and does not move
            // with the drag offset.
            canvas.drawText(mHintString, cx + textSize * 1.5f, getHeight() / 2f + textSize * 0.2f, mPaint);
        }
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
