/*
 * A focusable popup that holds a ListView; the caller supplies the adapter and the selection
 * listener. showSpinnerWindow gives it the anchor's width and drops it below the anchor, and an
 * item tap closes it and reports the adapter and position.
 */
package com.velravan.goodparking.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 下拉列表弹窗，显示在选择框下方
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private SpinerPopAdapter mAdapter;
    private SpinerPopAdapter.IOnItemSelectListener mItemSelectListener;

    public SpinerPopWindow(Context context) {
        super(context);
        mListView = new ListView(context);
        mListView.setOnItemClickListener(this);
        setContentView(mListView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // An opaque white background; a background drawable is also what lets outside touches
        // dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setAdatper(SpinerPopAdapter adapter) {
        mAdapter = adapter;
        mListView.setAdapter(adapter);
    }

    public void setItemListener(SpinerPopAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    public void showSpinnerWindow(TextView anchor) {
        // The width is read on every show, so it follows the anchor's current width; the anchor
        // must already be laid out, or the width is 0.
        setWidth(anchor.getWidth());
        showAsDropDown(anchor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup closes before the listener runs; with no listener set, a tap only closes it.
        dismiss();
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(mAdapter, position);
        }
    }
}
