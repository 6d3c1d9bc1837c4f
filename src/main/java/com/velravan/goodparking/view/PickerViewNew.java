/*
 * Exposes the selected index inherited from the SubBuyPickerView wheel through a public getter, so
 * callers can look up the value in their own list.
 */
package com.velravan.goodparking.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 滚轮选择器，调用方按选中位置从自己的列表取值
 */
public class PickerViewNew extends SubBuyPickerView {

    public PickerViewNew(Context context) {
        super(context);
    }

    public PickerViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 选中项在列表中的位置
     */
    public int getCurrentSelected() {
        return mCurrentSelected;
    }
}
