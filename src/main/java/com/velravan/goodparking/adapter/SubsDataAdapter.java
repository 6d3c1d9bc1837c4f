/*
 * Lists reservation records (SubsDataItem). Each row shows the park, the plate, the scheduled
 * start and end times, the duration, a rotated status badge, and a rebook button. The integer
 * order status drives the badge text (getOrderStatus), the badge background, the button visibility
 * (isShowBtn) and the time labels (showTime). A non-numeric status throws NumberFormatException
 * from Integer.parseInt. The rebook button opens SubsActivity with the park, city and plate. A tap
 * on the row goes through one shared listener that reads the item stored on the view and opens
 * H5SubsDetailActivity.
 */
package com.velravan.goodparking.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.utils.DateTimeUtils;
import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.H5SubsDetailActivity;
import com.velravan.goodparking.activity.SubsActivity;
import com.velravan.goodparking.protocol.data.SubsDataItem;
import com.velravan.goodparking.util.SubsStatus;
import com.velravan.goodparking.view.RotateTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * Description: 预约记录适配器
 * </p>
 */
public class SubsDataAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference, so later changes to it show up here; a null list
	 * gives a count of zero.
	 */
	public List<SubsDataItem> orders = new ArrayList<SubsDataItem>();
	public Context context;
	private LayoutInflater mInflater;

	public SubsDataAdapter(List<SubsDataItem> orders, Context context) {
		this.orders = orders;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final SubsDataItem item = (SubsDataItem) getItem(position);
		// New row views are inflated and their children cached in a ViewHolder under the default
		// tag. Reused views take the holder back from that tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_subs_list, null);
			holder = new ViewHolder();
			holder.llOrderInfo = (LinearLayout) convertView.findViewById(R.id.llOrderInfo);
			holder.tvParkName = (TextView) convertView.findViewById(R.id.tvParkName);
			holder.tvPlateNo = (TextView) convertView.findViewById(R.id.tvPlateNo);
			holder.tvArrivalTime = (TextView) convertView.findViewById(R.id.tvArrivalTime);
			holder.tvDepartureTime = (TextView) convertView.findViewById(R.id.tvDepartureTime);
			holder.tvAlong = (TextView) convertView.findViewById(R.id.tvAlong);
			holder.tvStatus = (RotateTextView) convertView.findViewById(R.id.tvStatus);
			holder.aginSubsBtn = (Button) convertView.findViewById(R.id.btAginSubsBtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvParkName.setText(item.getParkName());
		holder.tvPlateNo.setText(StringUtils.insertCenterPoint(item.getPlate()));
		// Start and end are epoch milliseconds shown as the scheduled times. showTime later
		// overwrites them with actual arrival and departure times only in states 1, 2 and 5.
		holder.tvArrivalTime.setText(DateTimeUtils.formatDate(new Date(item.getStartTime()), "yyyy-MM-dd HH:mm:ss"));
		holder.tvDepartureTime.setText(DateTimeUtils.formatDate(new Date(item.getEndTime()), "yyyy-MM-dd HH:mm:ss"));
		holder.tvAlong.setText(item.getParkTime());
		holder.aginSubsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The item is looked up again by position at click time, not taken from the item
				// captured during binding.
				SubsDataItem items = (SubsDataItem) getItem(position);
				Intent intent = new Intent(context, SubsActivity.class);
				intent.putExtra("oldParkCode", items.getParkCode());
				intent.putExtra("oldCityCode", items.getCityCode());
				intent.putExtra("parkName", items.getParkName());
				LogUtil.i("SubsDataAdapter", items.getPlate());
				intent.putExtra("plateNo", items.getPlate());
				context.startActivity(intent);
			}
		});
		// An empty status becomes -1, which falls to the cancellation background below.
		Integer parkState = StringUtils.isNullOrEmpty(item.getOrderStatus()) ? -1 : Integer.parseInt(item.getOrderStatus());
		holder.tvStatus.setDegrees(45);
		holder.tvStatus.setText(getOrderStatus(holder.tvStatus, item.getOrderStatus(), item.getPaidFee()));
		// 完成订单
		if (parkState == 5) {
			holder.tvStatus.setBackgroundResource(R.drawable.subs_over);
		} else if (parkState == 3 || parkState == 4) {
			holder.tvStatus.setBackgroundResource(R.drawable.subs_invallid);
		} else {
			holder.tvStatus.setBackgroundResource(R.drawable.subs_cancellation);
		}
		Button btn = (Button) convertView.findViewById(R.id.btAginSubsBtn);
		// With an empty status, isShowBtn changes nothing, so a reused row keeps its previous
		// button visibility.
		isShowBtn(item.getOrderStatus(), btn);
		// The label views are not in the ViewHolder, so they are looked up on every bind.
		TextView arrivalLabel = (TextView) convertView.findViewById(R.id.tvArrivalLabel);
		TextView departureLabel = (TextView) convertView.findViewById(R.id.tvDepartureTimeLabel);
		TextView arrivalTime = (TextView) convertView.findViewById(R.id.tvArrivalTime);
		TextView departureTime = (TextView) convertView.findViewById(R.id.tvDepartureTime);
		TextView tvParkTimeLongLabel = (TextView) convertView.findViewById(R.id.tvParkTimeLongLabel);
		TextView tvAlong = (TextView) convertView.findViewById(R.id.tvAlong);
		showTime(item, arrivalLabel, departureLabel, arrivalTime, departureTime,tvParkTimeLongLabel, tvAlong);
		// The item goes under the secondTag key because the default tag already holds the
		// ViewHolder. This keyed tag is how the shared mConvertViewClick finds the row's item.
		convertView.setTag(R.id.secondTag, item);
		convertView.setOnClickListener(mConvertViewClick);
		return convertView;
	}
	@Override
	public Object getItem(int position) {
		// A null list gives null; otherwise List.get throws for a position outside the list.
		return orders == null ? null : orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	private class ViewHolder {
		LinearLayout llOrderInfo;
		TextView tvParkName;
		TextView tvPlateNo;
		TextView tvArrivalTime;
		TextView tvDepartureTime;
		TextView tvAlong;
		RotateTextView tvStatus;
		Button aginSubsBtn;
	}

	/**
	 * Maps the numeric status to a SubsStatus text. State 0 is split by the paid fee: 0 gives
	 * UNPAY and a positive fee gives UNARRIVAL. State 0 with a negative fee, an empty status, or a
	 * code outside 0–5 gives the "未知" fallback.
	 */
	private String getOrderStatus(TextView tvStatus, String orderStatus, long Pay) {
		if (StringUtils.isNullOrEmpty(orderStatus)) {
			return "未知";
		}
		int state = Integer.parseInt(orderStatus);
		if (state == 0 && Pay == 0) {
			return SubsStatus.UNPAY.value;
		} else if (state == 0 && Pay > 0) {
			return SubsStatus.UNARRIVAL.value;
		} else if (state == 1) {
			return SubsStatus.ARRIVAL.value;
		} else if (state == 2) {
			return SubsStatus.USERLEAVE.value;
		} else if (state == 3) {
			return SubsStatus.CANCEl.value;
		} else if (state == 4) {
			return SubsStatus.TOVOID.value;
		} else if (state == 5) {
			return SubsStatus.COMPLETE.value;
		}
		return "未知";
	}

	/**
	 * Shows the rebook button only for statuses 3, 4 and 5 and hides it (GONE) for the others.
	 */
	private void isShowBtn(String orderStatus, Button btn) {
		if (StringUtils.isNullOrEmpty(orderStatus)) {
			return;
		}
		int state = Integer.parseInt(orderStatus);
		if (state == 3 || state == 4 || state == 5) {
			btn.setVisibility(Button.VISIBLE);
		} else {
			btn.setVisibility(Button.GONE);
		}
	}

	/**
	 * Sets labels per state. State 0 changes labels only. States 1 and 2 set entry wording: state
	 * 1 shows the actual arrival once arriveTime is present, and state 2 replaces both times only
	 * when both are present. State 5 uses colon-suffixed labels and also needs both times. Times
	 * are epoch milliseconds held as strings and parsed with Long.parseLong. For example, state 2
	 * with a departure time but a blank arrival time keeps the scheduled times set in getView.
	 */
	private void showTime(SubsDataItem item, TextView arrivalLabel, TextView departureLabel,
			TextView arrivalTime, TextView departureTime, TextView label,
			TextView tvAlong) {
		if (StringUtils.isNullOrEmpty(item.getOrderStatus())) {
			return;
		}
		int state = Integer.parseInt(item.getOrderStatus());
		if (state == 0) {
			arrivalLabel.setText("预入时间");
			departureLabel.setText("驶出时间");
		} else if (state == 1 || state == 2) {
			arrivalLabel.setText("驶入时间");
			departureLabel.setText("驶出时间");
			label.setText("预约时长");
			if (StringUtils.isNotBlank(item.getArriveTime())) {
				if (state == 1) {
					departureLabel.setText("驶出时间");
					arrivalTime.setText(DateTimeUtils.formatDate(new Date(Long.parseLong(item
							.getArriveTime())), "yyyy-MM-dd HH:mm:ss"));
				}
			}
			if (StringUtils.isNotBlank(item.getArriveTime())
					&& StringUtils.isNotBlank(item.getDepartureTime())) {
				if (state == 2) {
					arrivalTime.setText(DateTimeUtils.formatDate(
							new Date(Long.parseLong(item.getArriveTime())), "yyyy-MM-dd HH:mm:ss"));
					departureTime.setText(DateTimeUtils.formatDate(new Date(Long.parseLong(item
							.getDepartureTime())), "yyyy-MM-dd HH:mm:ss"));
				}
			}
		} else if (state == 5) {
			arrivalLabel.setText("驶入时间：");
			departureLabel.setText("驶出时间：");
			label.setText("预约时长：");
			if (StringUtils.isNotBlank(item.getArriveTime())
					&& StringUtils.isNotBlank(item.getDepartureTime())) {
				arrivalTime.setText(DateTimeUtils.formatDate(
						new Date(Long.parseLong(item.getArriveTime())), "yyyy-MM-dd HH:mm:ss"));
				departureTime.setText(DateTimeUtils.formatDate(new Date(Long.parseLong(item
						.getDepartureTime())), "yyyy-MM-dd HH:mm:ss"));
			}
		} else {
			label.setText("预约时长");
			arrivalLabel.setText("驶入时间");
			departureLabel.setText("驶出时间");
		}
	}
	/**
	 * One listener serves every row. It casts the secondTag value back to SubsDataItem and passes
	 * the subsCode, cityCode and userAccount extras to the detail page.
	 */
	private View.OnClickListener mConvertViewClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Object tag= v.getTag(R.id.secondTag);
			SubsDataItem dataTag=(SubsDataItem)tag;
				Intent i = new Intent(context, H5SubsDetailActivity.class);
				i.putExtra("subsCode", dataTag.getSubsCode());
				i.putExtra("cityCode", dataTag.getCityCode());
				i.putExtra("userAccount", dataTag.getUserAccount());
				context.startActivity(i);
		}
	};
}
