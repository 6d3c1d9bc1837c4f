/*
 * Shows one complaint. onCreate reads its id from the intent and asks DataService for the detail.
 * The callback reads the answer from the shared DataService.instance().mOrderComplainDetailRes
 * field rather than from its arguments. dataAadpterMethod fills the park, plate, time, fee, status
 * and description views from that object, then complainListMethod builds one row per handling
 * record. A failed request or an empty result hides the scroll view and shows the no-data image
 * instead.
 */
package com.velravan.goodparking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.DateTimeUtils;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.HeaderBuilder;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.response.OrderComplainDetailRes;
import com.velravan.goodparking.util.ZqViewUtils;

import java.util.Date;

/**
 * 申诉详情
 */
public class OrderComplainDetailActivity extends BaseActivity {
	/** 车牌 */
	private TextView tv_plate;
	/** 进场时间 */
	private TextView tv_arrive_time;
	/** 离场时间 */
	private TextView tv_depature_time;
	/** 停车时长 */
	private TextView tv_park_time;
	/** 计费规则 */
	private TextView tv_charge_rate;
	/** 费用 */
	private TextView tv_fee;
	/** 申诉进度 */
	private TextView tv_complainpro;
	/** 描述 */
	private TextView tv_disc;
	private ScrollView scrollview;
	private LinearLayout description;
	private ImageView iv_description;
	private Context ctx;
	private TextView tv_address;
	private LinearLayout ll_complainpro;
	/**
	 * Holds the last loaded detail; complainListMethod reads its recordList from here, so
	 * dataAadpterMethod must set it first.
	 */
	private OrderComplainDetailRes orderDetailInfo;

	private String typeStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_his_info);
		// No view field is looked up with findViewById in this class, so this call is the only
		// place here that can populate them before the callbacks use them.
		ZqViewUtils.autoFindViews(this);
		ctx = this;
		new HeaderBuilder(this).setTv_header(R.string.title_Appeal_details).setIv_arrow(true).setLeftOnclick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		String seqId = intent.getStringExtra("complainId");
		// complainsource matters only when it equals "debtList", which masks the park name. With
		// no complainId no request is made, and the layout stays as inflated.
		typeStr = intent.getStringExtra("complainsource");
		if (!TextUtils.isEmpty(seqId)) {
			showOrderDetails(seqId);
		}
	}

	private void showOrderDetails(String seqId) {
		showProgress("");
		DataService.instance().requestUserComplaindetail(AppData.getLoginUserId(), seqId, new DataService.IResult() {

			@Override
			public void onResult(int result, String discription) {
				dismissProgress();
				if (result == 200) {
					// A 200 with no detail object is handled like a failure, but without a toast.
					if (DataService.instance().mOrderComplainDetailRes != null) {
						dataAadpterMethod();
					} else {
						scrollview.setVisibility(View.GONE);
						description.setVisibility(View.VISIBLE);
						iv_description.setBackgroundResource(R.drawable.park_record_nodata);
					}
				} else {
					scrollview.setVisibility(View.GONE);
					description.setVisibility(View.VISIBLE);
					iv_description.setBackgroundResource(R.drawable.park_record_nodata);
					ToastUtil.show(ctx, discription);
				}
			}
		});
	}

	public void dataAadpterMethod() {
		scrollview.setVisibility(View.VISIBLE);
		description.setVisibility(View.GONE);
		orderDetailInfo = DataService.instance().mOrderComplainDetailRes;
		if (null == orderDetailInfo) {
			return;
		}
		if (!TextUtils.isEmpty(typeStr) && typeStr.equals("debtList")) {
			tv_address.setText("******");
		} else {
			tv_address.setText(orderDetailInfo.parkName);
		}

		// A plate that is empty or fails isNormalPlateNo is not written, so the view keeps its
		// layout text.
		if (!TextUtils.isEmpty(orderDetailInfo.plateNo) && StringUtils.isNormalPlateNo(orderDetailInfo.plateNo)) {
			tv_plate.setText(StringUtils.insertCenterPoint(orderDetailInfo.plateNo));
		}
		try {
			// Arrival and departure are epoch-millisecond strings. An unparsable value throws into
			// the catch below, which skips only the time and duration views; fee, status and
			// description are still filled.
			Date time_submittedForm = new Date(Long.valueOf(orderDetailInfo.arriveTime).longValue());
			Date time_submittedTo;
			// With no departure time, the stay is measured up to the current moment.
			if (TextUtils.isEmpty(orderDetailInfo.departureTime)) {
				time_submittedTo = new Date(System.currentTimeMillis());
			} else {
				time_submittedTo = new Date(Long.valueOf(orderDetailInfo.departureTime).longValue());
			}
			tv_arrive_time.setText(DateTimeUtils.formatDate(time_submittedForm, null));// 进场时间
			tv_depature_time.setText(DateTimeUtils.formatDate(time_submittedTo, null));// 离场时间
			int intervalTime = DateTimeUtils.minutesBetweenDates(time_submittedTo, time_submittedForm);

			StringBuilder buffer = new StringBuilder();
			// Example, 1565 minutes: day = 1, hourTime = 125, hour = 2, lastTime = 5, minutes = 5.
			// This is shown as 1, 2 and 5 with the day, hour and minute units.
			if (intervalTime > (24 * 60)) {// 大于1天，显示天、小时、分钟
				int day = intervalTime / (24 * 60);

				int hourTime = intervalTime - (day * 24 * 60);
				int hour = hourTime / 60;
				int lastTime = hourTime - (hour * 60);
				int minutes = lastTime % 60;
				buffer.append(day).append(getString(R.string.unit_day)).append(hour).append(getString(R.string.unit_hour)).append(minutes).append(getString(R.string.unit_min));
				tv_park_time.setText(buffer.toString());
			} else if (intervalTime > 60) {// 小于一天，大于一个小时显示小时
				int hour = intervalTime / 60;
				int lastTime = intervalTime - (hour * 60);
				int minutes = lastTime % 60;
				buffer.append(hour).append(getString(R.string.unit_hour)).append(minutes).append(getString(R.string.unit_min));
				tv_park_time.setText(buffer.toString());
			} else {// 小于一个小时，显示分钟
				int minutes = intervalTime;
				buffer.append(minutes).append(getString(R.string.unit_min));
				tv_park_time.setText(buffer.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_charge_rate.setText(StringUtils.charDBC(orderDetailInfo.chargeRate));// 计费规则
		tv_fee.setText(StringUtils.priceChange(orderDetailInfo.parkFee) + getString(R.string.unit_yuan2));// 费用
		// Status "0", "1" and "2" map to the not_accepted, accepted_in and completed strings. Any
		// other value, including null, shows empty text.
		tv_complainpro.setText("0".equals(orderDetailInfo.complainStatus) ? getString(R.string.not_accepted) : "1".equals(orderDetailInfo.complainStatus) ? getString(R.string.accepted_in) : "2"
				.equals(orderDetailInfo.complainStatus) ? getString(R.string.completed) : "");

		// The description goes through AES.getFromBASE64 before display, the same as each record's
		// enventDesc below.
		tv_disc.setText(AES.getFromBASE64(orderDetailInfo.complainDesc));// 申诉描述
		complainListMethod();
	}

	public void complainListMethod() {
		// The container is cleared first, so a repeated call does not stack rows from an earlier
		// load.
		ll_complainpro.removeAllViews();
		ll_complainpro.setOrientation(LinearLayout.VERTICAL);
		int size = orderDetailInfo.recordList.size();
		for (int i = 0; i < size; i++) {
			OrderComplainDetailRes.Record record = orderDetailInfo.recordList.get(i);
			View toastView = View.inflate(ctx, R.layout.item_complainpro, null);
			TextView tv_time = (TextView) toastView.findViewById(R.id.tv_time);
			TextView tv_discr = (TextView) toastView.findViewById(R.id.tv_discr);
			// An empty handleTime shows the current time instead of failing to parse.
			tv_time.setText(DateTimeUtils.formatDate(!TextUtils.isEmpty(record.handleTime) ? new Date(Long.parseLong(record.handleTime)) : new Date(System.currentTimeMillis()), null));// 处理时间
			tv_discr.setText(AES.getFromBASE64(record.enventDesc));
			ll_complainpro.addView(toastView);
		}

	}

}
