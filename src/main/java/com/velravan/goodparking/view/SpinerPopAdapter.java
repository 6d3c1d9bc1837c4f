/*
 * An adapter base class for a dropdown list. Each row is one TextView inflated from
 * spiner_item_layout and reused through a ViewHolder tag, and subclasses fill it in initView.
 * refreshData swaps in a new list and stores a selected index clamped to that list. It does not
 * call notifyDataSetChanged, so the list view updates only once that is called.
 */
package com.velravan.goodparking.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velravan.goodparking.R;

import java.util.ArrayList;
import java.util.List;

/**
  * 下拉列表的适配器
  */
public abstract class SpinerPopAdapter<T> extends BaseAdapter {
    private Context mContext;

    /**
     * Holds the list passed to refreshData itself, so later changes to that list show through
     * here.
     */
    private List<T> mObjects = new ArrayList<T>();

    private LayoutInflater mInflater;

    private int mSelectItem = 0;


    public SpinerPopAdapter(Context context) {
        init(context);
    }


    /**
     * Clamps selIndex into range. For three items, 5 becomes 2 and -4 becomes 0. For an empty
     * list, 0 fails the upper check and becomes -1.
     */
    public void refreshData(List<T> objects, int selIndex) {
        mObjects = objects;
        if (selIndex < 0) {
            selIndex = 0;
        }
        if (selIndex >= mObjects.size()) {
            selIndex = mObjects.size() - 1;
        }
        mSelectItem = selIndex;
    }


    /**
     * 初始化方法
     * @param context
     */
    private void init(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return mObjects.size();
    }


    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Item ids are row positions, so they change when the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and tagged with its holder only when there is no view to reuse;
        // recycled rows reuse the stored TextView.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.spiner_item_layout, null);
            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.textView);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        initView(holder.mTextView, getItem(position));
        return convertView;
    }


    /**
     * Called for every row shown, with both new and recycled views, so it must set every property
     * it relies on.
     */
    abstract public void initView(TextView textView, T t);

    public interface IOnItemSelectListener {

        /**
         * Gives the adapter and the position of the clicked row.
         */
        void onItemClick(SpinerPopAdapter adapter, int pos);
    }

    public static class ViewHolder {

        public TextView mTextView;
    }
}
