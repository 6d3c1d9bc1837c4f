/*
 * Holds a list of offline map cities for a ListView, keeping the manager alongside; the item count
 * follows whatever list was last passed in.
 */
package com.velravan.goodparking.offlinemap;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;

import java.util.List;

public class OfflineSearchAdpater extends BaseAdapter {
	private Context mContext;
	private OfflineMapManager mOfflineMapManager;
	private List<OfflineMapCity> citis;

	public OfflineSearchAdpater(Context context, OfflineMapManager amapManager,
			List<OfflineMapCity> citis) {
		super();
		this.mContext = context;
		this.mOfflineMapManager = amapManager;
		this.citis = citis;
	}

	/**
	 * Replaces the list reference rather than copying it, then redraws; passing null makes the
	 * count zero.
	 */
	public void notifyDataChange(List<OfflineMapCity> citis) {
		this.citis = citis;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return citis==null?0:citis.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		return null;
	}

}
