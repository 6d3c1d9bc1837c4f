/*
 * Shows a list of parking lots, where each lot is a string-keyed map, as rows with the lot code,
 * name, idle count and a distance in metres or kilometres. The host Activity supplies the layout
 * inflater and receives both kinds of tap. The subscribe button opens the subscription screen with
 * the lot's code and name, or the login screen when the user is not logged in. A tap on the info
 * area passes the lot's id and coordinates to the host map screen. The row list comes from outside
 * through setmData or the public field, and until then the adapter reports no rows.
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

public class SubsParkAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Each map must hold parkCode, parkName, subsIdleCount and distance (integers as text),
	 * parkId, longitude and latitude. getView and the click handlers call toString on these
	 * values, so a missing key throws.
	 */
	public List<Map<String, Object>> mData;
	String parkCode = "";
	String parkName = "";

	private Activity contexts;

	public SubsParkAdapter(Activity context) {
		this.contexts = context;
		mInflater = LayoutInflater.from(context);
		init();
	}

	private void init() {

	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view asks for no rows before data arrives.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		if (mData == null) {
			return null;
		} else {
			return mData.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and the passed convertView is not reused, so state
		// set below, such as the gray button, starts fresh for each row.
		ViewHolder holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.item_subs_park, null);
		holder.parkCode = (TextView) convertView
				.findViewById(R.id.tv_park_code);
		holder.parkName = (TextView) convertView
				.findViewById(R.id.tv_park_name);
		holder.subsIdleCount = (TextView) convertView
				.findViewById(R.id.tv_idle_count);
		holder.distance = (TextView) convertView
				.findViewById(R.id.tv_distance);
		holder.distanceM = (TextView) convertView
				.findViewById(R.id.tv_distance_m);
		holder.subspark = (Button) convertView
				.findViewById(R.id.btn_subspark);

		holder.subsLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_show_info);
		convertView.setTag(holder);
		holder.parkCode.setText(mData.get(position).get("parkCode").toString());
		holder.parkName.setText(mData.get(position).get("parkName").toString());
		holder.subsIdleCount.setText(mData.get(position).get("subsIdleCount")
				.toString());

		// 如果空闲车位数不足，设置按钮的显示为灰色
		if (Integer.parseInt(holder.subsIdleCount.getText().toString()) <= 0) {
			holder.subspark
					.setBackgroundResource(R.drawable.radius_button_gray);
		}

		// Distances up to 999 are shown as whole metres with 米. Larger ones become kilometres with
		// one decimal: 1250 gives Math.round(12.5) = 13, then 13 / 10 = 1.3, shown as "1.3" with
		// 公里. 2000 shows as "2.0".
		int mDistance = Integer.parseInt(mData.get(position).get("distance")
				.toString());
		if (mDistance > 999) {
			// 超过999米时以公里显示，保留一位小数
			double distancekm = Math.round(mDistance / 100.0);
			String dis = distancekm / 10 + "";
			holder.distance.setText(dis);
			holder.distanceM.setText("公里");
		} else {
			holder.distance.setText(mData.get(position).get("distance").toString());
			holder.distanceM.setText("米");
		}

		// The row position travels on the view tag so the listener can find its map entry, and it
		// is read back by parsing the tag's text.
		holder.subspark.setTag(position);
		holder.subspark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				int pos = Integer.parseInt(view.getTag().toString());
				// parkCode and parkName are adapter fields that are overwritten on every click, so
				// they always hold the values of the last tapped row.
				parkCode = mData.get(pos).get("parkCode")
						.toString();
				parkName = mData.get(pos).get("parkName")
						.toString();
				int subsIdleCount = Integer.parseInt(mData.get(pos)
						.get("subsIdleCount").toString());

				// A tap on a lot with zero or fewer idle spaces does nothing, whatever the login
				// state.
				if (subsIdleCount > 0) {
					if (AppData.getLoginStatus()) {// 如果登录了，就到订阅的界面
						Intent intent = new Intent(contexts, SubsActivity.class);
						Bundle bundle = new Bundle();

						bundle.putSerializable("parkCode", parkCode);
						bundle.putSerializable("parkName", parkName);
						intent.putExtras(bundle);
						contexts.startActivity(intent);
					} else {
						// 如果没登录，就到登录界面
						Intent loginintent = new Intent(contexts,
								LoginActivity.class);
						contexts.startActivity(loginintent);
					}

				}

			}

		});

		holder.subsLayout.setTag(position);
		holder.subsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The host Activity must be a SubMapActivity, because the cast before
				// showSubsParkMaker throws otherwise.
				int pos = Integer.parseInt(view.getTag().toString());
				String parkId = mData.get(pos)
						.get("parkId").toString();
				// An empty longitude or latitude falls back to 0 instead of being parsed.
				double longitude = 0;
				if (!StringUtils.isNullOrEmpty(mData.get(pos).get("longitude").toString())) {
					longitude = Double.parseDouble(mData.get(pos).get("longitude").toString());
				}

				double latitude = 0;
				if (!StringUtils.isNullOrEmpty(mData.get(pos).get("latitude").toString())) {
					latitude = Double.parseDouble(mData.get(pos).get("latitude").toString());
				}

				//到底层实现车位信息的显示
				((SubMapActivity) contexts).showSubsParkMaker(parkId, longitude, latitude);
			}

		});
		return convertView;
	}

	/**
	 * Stored as the tag of each inflated row; it keeps references to that row's views.
	 */
	public final class ViewHolder {
		public TextView parkCode;
		public TextView parkName;
		public TextView subsIdleCount;
		public TextView distance;
		public TextView distanceM;

		public Button subspark;
		public LinearLayout subsLayout;
	}

	public List<Map<String, Object>> getmData() {
		return mData;
	}

	/**
	 * Only swaps the list reference; getCount and getView read whatever list is current when they
	 * run.
	 */
	public void setmData(List<Map<String, Object>> mData) {
		this.mData = mData;
	}

}
