/*
 * Base for ListView adapters that own a list of items: subclasses supply a row layout id and bind
 * each row in onInitView. getView inflates a row only when no recycled view is offered, then
 * always calls onInitView, so binding must reset every field a reused row may still show. Rows
 * cache found child views in a SparseArray stored as the row's tag, so repeated get(view, id)
 * calls skip findViewById. Each list-changing method calls notifyDataSetChanged.
 */
package com.cyledor.lib.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类给出行布局 getContentView()，在 onInitView() 里绑定数据，
 * 用 get(view, id) 取行内的 View（按行缓存）
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context context;

    private List<T> list = new ArrayList<T>();

    /**
     * 行内部分控件的点击回调
     */
    protected OnItemPartClickListener onItemPartClick;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * 行布局 id
     */
    public abstract int getContentView();

    /**
     * 绑定第 position 行
     */
    public abstract void onInitView(View view, int position);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getContentView(), parent, false);
        }
        onInitView(convertView, position);
        return convertView;
    }

    /**
     * 取行内 id 对应的 View，找到后缓存在行的 tag 里
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V get(View view, int id) {
        // Any tag that is not a SparseArray is replaced, so subclasses must not use the row tag
        // for anything else.
        SparseArray<View> holder = view.getTag() instanceof SparseArray ? (SparseArray<View>) view.getTag() : null;
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            // A missing view is cached as null, so the lookup for that id is repeated on every
            // call.
            holder.put(id, child);
        }
        return (V) child;
    }

    public List<T> getList() {
        // Returns the live list; changing it needs a later notifyDataSetChanged call to show.
        return list;
    }

    /**
     * 换成给定的列表（不复制）
     */
    public void setList(List<T> list) {
        // A null argument becomes an empty list; because the list is not copied, later addAll and
        // clear calls change the caller's list.
        this.list = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void addAll(List<? extends T> items) {
        if (items != null) list.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setOnItemParkClick(OnItemPartClickListener listener) {
        this.onItemPartClick = listener;
    }

    public interface OnItemPartClickListener {
        void onItemPartClick(View v, Object item, int position);
    }
}
