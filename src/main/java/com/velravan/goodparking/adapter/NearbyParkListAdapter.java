/*
 * Binds each nearby-park record to one list row with name, address, distance, an optional status
 * line and a navigation icon. The constructor reads every label and colour from resources once, so
 * onInitView only reads cached fields. parkType picks the status line. "2" shows a prefix plus one
 * of two coloured labels chosen by busyDesc, and "1" shows a prefix plus the idle-berth count.
 * Tapping the icon passes the current location, or default coordinates from resources, and the
 * park's coordinates to AMapNaviUtil.
 */
package com.velravan.goodparking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.base.BaseAdapter;
import com.cyledor.lib.map.AMapNaviUtil;
import com.cyledor.lib.map.MapAssistant;
import com.cyledor.lib.utils.SpannableUtil;
import com.velravan.goodparking.R;
import com.velravan.goodparking.bean.NearbyParkBean;

public class NearbyParkListAdapter extends BaseAdapter<NearbyParkBean> {
	private Context context;
	/**
	 * onInitView compares busyDesc with the fanmang label by string equality, so that comparison
	 * depends on the label read here from the constructor's Context.
	 */
	private String
			title_nearbyparklist_item_status,
			title_nearbyparklist_item_status_fanmang,
			title_nearbyparklist_item_status_kongxian,
			title_nearbyparklist_item_status_unknow,
			title_nearbyparklist_item_emptypark;
	/**
	 * Colours are resolved once: statusColor paints the prefix, list_item_emptypark paints the
	 * fanmang label and the idle count, and text_blue paints the kongxian label.
	 */
	private int statusColor;
	private int list_item_emptypark;

	private int text_blue;

	public NearbyParkListAdapter(Context context){
		super(context);
		this.context = context;
		title_nearbyparklist_item_status = context.getString(R.string.title_nearbyparklist_item_status);
		title_nearbyparklist_item_status_fanmang = context.getString(R.string.title_nearbyparklist_item_status_fanmang);
		title_nearbyparklist_item_status_kongxian = context.getString(R.string.title_nearbyparklist_item_status_kongxian);
		title_nearbyparklist_item_status_unknow = context.getString(R.string.title_nearbyparklist_item_status_unknow);
		title_nearbyparklist_item_emptypark = context.getString(R.string.title_nearbyparklist_item_emptypark);
		statusColor = context.getResources().getColor(R.color.c_black_686868);
		list_item_emptypark = context.getResources().getColor(R.color.c_red_fd887c);

		text_blue = context.getResources().getColor(R.color.c_blue_3190e8);
	}
	@Override
	public int getContentView() {
		return R.layout.item_nearbyparklist;
	}

	@Override
	public void onInitView(View view, int position) {
		final NearbyParkBean bean = getItem(position);

		TextView tv_item_nearbypark_parkname = get(view,R.id.tv_item_nearbypark_parkname);
		TextView tv_item_nearbypark_parkaddress = get(view,R.id.tv_item_nearbypark_parkaddress);
		TextView tv_item_nearbyparkdistance = get(view,R.id.tv_item_nearbyparkdistance);
		TextView tv_status_hint = get(view,R.id.tv_status_hint);
		LinearLayout llStutas = (LinearLayout)get(view,R.id.llStutas);
		ImageView iv_navi = (ImageView)get(view,R.id.iv_navi);
		tv_item_nearbypark_parkname.setText(bean.parkName);
		tv_item_nearbypark_parkaddress.setText(bean.address);
		tv_item_nearbyparkdistance.setText(bean.getDistance());

		// Any non-empty busyDesc other than the fanmang label falls through to the kongxian label.
		// For example, a busyDesc equal to the fanmang string gives the prefix in statusColor
		// followed by that label in list_item_emptypark.
		if( "2".equals(bean.parkType)) { //繁忙空闲。状态非空，显示。否则不显示
			if (!TextUtils.isEmpty(bean.busyDesc)) {
				llStutas.setVisibility(View.VISIBLE);
				// Starts from an empty string so the prefix and the label each get their own
				// colour span.
				SpannableUtil util = new SpannableUtil("");
				util.append(title_nearbyparklist_item_status,new ForegroundColorSpan(statusColor));
				if(title_nearbyparklist_item_status_fanmang.equals(bean.busyDesc)){
					util.append(title_nearbyparklist_item_status_fanmang,new ForegroundColorSpan(list_item_emptypark));
					tv_status_hint.setText(util);
				}else{
					util.append(title_nearbyparklist_item_status_kongxian,new ForegroundColorSpan(text_blue));
					tv_status_hint.setText(util);
				}
			} else{
				llStutas.setVisibility(View.GONE);
			}
		}else if( "1".equals(bean.parkType)) {
			llStutas.setVisibility(View.VISIBLE);
			SpannableUtil util = new SpannableUtil(title_nearbyparklist_item_emptypark,new ForegroundColorSpan(statusColor));
			// Here the colour goes to SpannableUtil.append as a plain int, not as a span object.
			util.append(bean.berthIdleCount, list_item_emptypark);
			tv_status_hint.setText(util);
		}

		// A new listener is set on every bind and captures this row's bean, so a recycled view
		// navigates to the park it currently shows.
		iv_navi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String curLatitude;
				String curLongitude;
				// When MapAssistant has no location fix yet, default coordinates from string
				// resources are used so navigation can still start.
				if (MapAssistant.mCurrentLocation == null) {
					curLatitude = context.getResources().getString(R.string.String_default_lat);
					curLongitude = context.getResources().getString(R.string.String_default_lng);
				} else {
					curLatitude = String.valueOf(MapAssistant.mCurrentLocation.getLatitude());
					curLongitude = String.valueOf(MapAssistant.mCurrentLocation.getLongitude());
				}
				// Only null or empty strings are filtered here; a non-numeric coordinate makes
				// Double.parseDouble throw NumberFormatException inside the click handler.
				if (!TextUtils.isEmpty(curLongitude) && !TextUtils.isEmpty(curLatitude)
						&& !TextUtils.isEmpty(bean.latitude) && !TextUtils.isEmpty(bean.longitude)) {
					AMapNaviUtil.getAMapNaviUtil().init(context,
							Double.parseDouble(curLatitude), Double.parseDouble(curLongitude),
							Double.parseDouble(bean.latitude), Double.parseDouble(bean.longitude), true);
				}
			}
		});
	}
}
