/*
 * Supplies the spinner rows for choosing a plate number, one TextView per PlateNo. The PLATE_TAG
 * entry is drawn in red and all other entries in black. The list is held by reference in mData,
 * replaced through setmData and returned as the same object by getmData.
 */
package com.velravan.goodparking.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velravan.goodparking.R;
import com.velravan.goodparking.protocol.data.PlateNo;

import java.util.ArrayList;
import java.util.List;

public class SelectPlateNoAdapter extends BaseAdapter {
    private final String PLATE_TAG = "帮人代付";
    private LayoutInflater mInflater;
    public List<PlateNo> mData = new ArrayList<>();
    private Activity contexts;

    public SelectPlateNoAdapter(Activity contexts) {
        this.contexts = contexts;
        mInflater = LayoutInflater.from(contexts);
        init();
    }

    private void init() {

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData == null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // The view holder caches the TextView, so recycled rows skip findViewById.
        if (view == null) {
            holder = new ViewHolder();

            view = mInflater.inflate(R.layout.common_spinner, null);
            holder.plateNoTv = (TextView) view.findViewById(R.id.spinnertextViewId);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        /**
         * 帮人代付项显示为红色
         */

        if (PLATE_TAG.equals(mData.get(i).getPlateNo())) {
            holder.plateNoTv.setTextColor(contexts.getResources().getColor(R.color.red));
        } else {
            // Black must be set explicitly because a recycled row may still carry the red used for
            // the tag entry.
            holder.plateNoTv.setTextColor(contexts.getResources().getColor(R.color.black));
        }

        holder.plateNoTv.setText(mData.get(i).getPlateNo());


        return view;
    }

    public final class ViewHolder {
        public TextView plateNoTv;
    }

    public List<PlateNo> getmData() {
        return mData;
    }

    /**
     * Swaps the list reference without notifying observers, so the caller has to call
     * notifyDataSetChanged for the spinner to redraw.
     */
    public void setmData(List<PlateNo> data) {
        mData = data;
    }
}
