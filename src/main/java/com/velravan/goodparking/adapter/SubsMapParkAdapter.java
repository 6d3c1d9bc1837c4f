/*
 * Lists parks that can be booked, for SubMapActivity. Each park is a map with string keys, set
 * through setmData. Every row shows the code, name, idle space count and distance, switching to
 * kilometres above 999 metres. The reserve button acts only while the idle count is positive: it
 * opens SubsActivity when logged in and LoginActivity otherwise. A tap on the info area casts the
 * activity to SubMapActivity to show the park's marker, so the adapter must be created with that
 * activity.
 */
package com.velravan.goodparking.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.LoginActivity;
import com.velravan.goodparking.activity.SubMapActivity;
import com.velravan.goodparking.activity.SubsActivity;
import com.velravan.goodparking.config.AppData;

import java.util.List;
import java.util.Map;

public class SubsMapParkAdapter extends BaseAdapter {

	private Activity contexts;

	public List<Map<String, Object>> mData;
	private LayoutInflater mInflater;
	/**
	 * Overwritten on each reserve click, so they hold the park of the last click.
	 */
	String parkCode = "";
	String parkName = "";

	public SubsMapParkAdapter(Activity contexts) {
		this.contexts = contexts;
		mInflater = LayoutInflater.from(contexts);

		init();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData == null ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public final class ViewHolder {
		public TextView parkCode;
		public TextView parkName;
		public TextView subsIdleCount;
		public TextView distance;
		public TextView distanceM;
		public Button subspark;
		public LinearLayout subsLayout;
	}

	/**
	 * A fresh row is inflated on every call and convertView is ignored, so each row gets new views
	 * and listeners.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();

		convertView = mInflater.inflate(R.layout.item_subs_park, null);
		holder.parkCode = (TextView) convertView.findViewById(R.id.tv_park_code);
		holder.parkName = (TextView) convertView.findViewById(R.id.tv_park_name);
		holder.subsIdleCount = (TextView) convertView.findViewById(R.id.tv_idle_count);
		holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
		holder.distanceM = (TextView) convertView.findViewById(R.id.tv_distance_m);
		holder.subspark = (Button) convertView.findViewById(R.id.btn_subspark);
		holder.subsLayout = (LinearLayout) convertView.findViewById(R.id.ll_show_info);
		convertView.setTag(holder);

		// Each map needs non-null parkCode, parkName, subsIdleCount and distance values, because
		// toString on a missing value throws.
		holder.parkCode.setText(mData.get(position).get("parkCode").toString());
		holder.parkName.setText(mData.get(position).get("parkName").toString());
		holder.subsIdleCount.setText(mData.get(position).get("subsIdleCount").toString());
		// The idle count is parsed back from the TextView. A count of zero or less greys the
		// button, but it stays clickable; the click handler below does nothing in that case.
		if (Integer.parseInt(holder.subsIdleCount.getText().toString()) <= 0) {
			holder.subspark.setBackgroundResource(R.drawable.radius_button_gray);
		}

		// Distance is whole metres. For example, 1234 becomes round(12.34) = 12 and then 1.2 公里,
		// while 1250 becomes round(12.5) = 13 and then 1.3. Values up to 999 are shown unchanged
		// in 米.
		int length = Integer.parseInt(mData.get(position).get("distance").toString());
		// 小于一千米的按米计算
		if (length > 999) {
			length = (int) (Math.round(length / 100.0));
			holder.distance.setText("" + length / 10.0);
			holder.distanceM.setText("公里");
		} else {
			holder.distance.setText(mData.get(position).get("distance").toString());
			holder.distanceM.setText("米");
		}
		// The position is stored as the tag and parsed back in the listener to find the row's map.
		holder.subspark.setTag(position);
		holder.subspark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int pos = Integer.parseInt(v.getTag().toString());
				parkCode = mData.get(pos).get("parkCode").toString();
				parkName = mData.get(pos).get("parkName").toString();
				// The idle count is checked again from the data at click time, not read from the
				// view.
				if (Integer.parseInt(mData.get(pos).get("subsIdleCount").toString()) > 0) {
					if (AppData.getLoginStatus()) {
						Intent intent = new Intent(contexts, SubsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("parkCode", parkCode);
						bundle.putSerializable("parkName", parkName);
						intent.putExtras(bundle);
						contexts.startActivity(intent);
					} else {
						Intent intent = new Intent(contexts, LoginActivity.class);
						contexts.startActivity(intent);
					}
				}
			}
		});

		holder.subsLayout.setTag(position);
		holder.subsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int pos = Integer.parseInt(arg0.getTag().toString());
				String parkId = mData.get(pos).get("parkId").toString();
				// An empty coordinate string becomes 0, but a missing longitude or latitude value
				// throws on toString.
				double lng = StringUtils.isNullOrEmpty(mData.get(pos).get("longitude").toString()) ? 0 : Double.parseDouble(mData.get(pos).get("longitude").toString());
				double lat = StringUtils.isNullOrEmpty(mData.get(pos).get("latitude").toString()) ? 0 : Double.parseDouble(mData.get(pos).get("latitude").toString());
				((SubMapActivity) contexts).showSubsParkMaker(parkId, lng, lat);
			};
		});
		return convertView;
	}

	private void init() {

	}

	public List<Map<String, Object>> getmData() {
		return mData;
	}

	/**
	 * Only replaces the reference; it does not refresh the list itself.
	 */
	public void setmData(List<Map<String, Object>> mData) {
		this.mData = mData;
	}

}
