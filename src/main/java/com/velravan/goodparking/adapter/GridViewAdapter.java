/*
 * Shows each string of a fixed array as one text cell, reusing cells through a ViewHolder kept in
 * the view's tag.
 */
package com.velravan.goodparking.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velravan.goodparking.R;

/**
 * GridView适配器
 */
public class GridViewAdapter extends BaseAdapter {

	public Activity activity;
	
	public String[] strarr;
	
	/**
	 * The array reference is stored as given. The grid's size is its length, so it must not be
	 * null.
	 */
	public GridViewAdapter(Activity activity, String stra[]) {
		this.strarr = stra;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return strarr.length;
	}

	@Override
	public Object getItem(int position) {
		// Items and ids are not used; getView reads strarr by position directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// A new cell is inflated only when none is recycled. A recycled cell skips both
			// inflation and findViewById by taking its holder from the tag.
			convertView = View.inflate(activity, R.layout.itme, null);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_d);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.textView.setText(strarr[position]);

		return convertView;
	}

	class ViewHolder {
		public TextView textView;
	}
}
