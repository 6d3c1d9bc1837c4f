/*
 * Shows the details of one parking record and lets the user open a complaint or query the fee for
 * it. onCreate reads the "Type" and "Info" extras, and onResume calls getParkRecordType on every
 * resume. That method picks a query mode and calls getParkRecordDetailMethod, whose callback reads
 * the response from the DataService singleton into mParkRecordDetailResponse. refreshOrderInfo
 * then fills the views from that field, which the complaint button and payOrder also read. A
 * failed or empty query hides the scroll view and shows a no-data image instead.
 */
package com.velravan.goodparking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.DateTimeUtils;
import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.response.ParkRecordDetailResponse;
import com.velravan.goodparking.util.ZqViewUtils;
import com.velravan.goodparking.view.CustomerScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 停车详情
 */

public class ParkRecordDetailActivity extends BaseActivity {
	/**
	 * Holds this activity so the anonymous callbacks can pass a Context to ToastUtil and Intent.
	 */
	private Context ctx;
	/** 位置 */
	private TextView tv_location;
	/** 详细地址 */
	private TextView tv_address;
	/** 车牌 */
	private TextView tv_plate;
	/** 收费率 */
	private TextView tv_charge_rate;
	/** 总费用 */
	private TextView tv_fee;
	/**活动描述**/
	private TextView tv_activity_desc;
	/** 停车状态 */
	private TextView tv_status;
	/** 到达时间 */
	private TextView tv_arrive_time;
	/** 离开时间 */
	private TextView tv_depature_time;
	/** 停车时长 */
	private TextView tv_park_time;
	/** 按钮 */
	private Button btn_pay;

	private LinearLayout ll_activity_desc;

	/**
	 * Stays null until a detail query succeeds with a non-null response, so the complaint button
	 * and payOrder do nothing before then.
	 */
	public ParkRecordDetailResponse mParkRecordDetailResponse;

	/**
	 * onActivityResult checks this request code for the 9000 and 8000 result codes.
	 */
	private static final int ACTIVITY_REQUESTCODE = 100;
	private static final int REQUEST_LOGIN_ACTIVITY = 103;

	/**
	 * Chooses how infoStr is read: "parkRecordList" and "debtList" use a comma pair, "scandata"
	 * uses the scanned value. "debtList" also masks the address fields.
	 */
	private String typeStr;// 信息类型
	private String infoStr;// 信息内容

	private CustomerScrollView scrollview;

	private LinearLayout description;

	private LinearLayout ll_parkfee;

	private ImageView iv_description;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_info);
		// Called right after setContentView and before btn_pay is first used below, since no view
		// field is assigned anywhere else in this class.
		ZqViewUtils.autoFindViews(this);

		ctx = this;
		Intent intent = getIntent();
		typeStr = intent.getStringExtra("Type");
		infoStr = intent.getStringExtra("Info");
		displayBackTitleBar(getResources().getString(R.string.title_infor));
		// Right title-bar button: if complainStatus turns into an empty string, it opens a new
		// complaint with the record id, city and plate; otherwise it opens the existing complaint
		// by complainId, passing typeStr as its source.
		displayRtButtonTitleBar(R.string.plate_shensu_btn, 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mParkRecordDetailResponse != null) {
					LogUtil.e("mParkRecordDetailResponse:" + mParkRecordDetailResponse.complainStatus);
					if (TextUtils.isEmpty(String.valueOf(mParkRecordDetailResponse.complainStatus))) {
						Intent intent = new Intent(ParkRecordDetailActivity.this, H5UserComplainActivity.class);
						intent.putExtra("parkRecordId", mParkRecordDetailResponse.parkRecordId);
						intent.putExtra("cityCode", mParkRecordDetailResponse.cityCode);
						intent.putExtra("plateNo", mParkRecordDetailResponse.plateNo);
						startActivity(intent);
					} else {
						Intent intent = new Intent(ParkRecordDetailActivity.this, OrderComplainDetailActivity.class);
						intent.putExtra("complainId", mParkRecordDetailResponse.complainId);
						intent.putExtra("complainsource", typeStr);
						startActivity(intent);
					}

				}
			}
		});
		btn_pay.setOnClickListener(mOnClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate reloads the record each time the screen comes
		// back, for example after returning from a complaint screen.
		getParkRecordType();
	}

	/**
	 * Returns without any request when typeStr is empty or matches none of the three known types.
	 */
	public void getParkRecordType() {
		if (TextUtils.isEmpty(typeStr)) {
			return;
		}
		if (typeStr.equals("parkRecordList") || typeStr.equals("debtList")) {
			// Expects exactly "id,city". For example "R1,C1" queries city "C1" with id "R1". Any
			// other number of parts sends no request and leaves the progress state untouched.
			String[] dataStrs = infoStr.split(",");
			if (dataStrs.length == 2) {
				getParkRecordDetailMethod("1", dataStrs[1], dataStrs[0]);
			}
		} else if (typeStr.equals("scandata")) {
			// A scanned value goes through AES.getBase64 and is queried with the current city code
			// in mode "2".
			getParkRecordDetailMethod("2", DataService.instance().getCurrentCityCode(false), AES.getBase64(infoStr));
		}
	}

	/**
	 * queryType "1" sends id in the first id slot of requestPardRecordDetail and "2" sends it in
	 * the second, leaving the other slot as "". Any other queryType shows progress but sends
	 * nothing.
	 */
	public void getParkRecordDetailMethod(final String queryType, String city, String id) {
		showProgress("");
		if (queryType.equals("1")) {
			DataService.instance().requestPardRecordDetail(AppData.getLoginUserId(), AppData.getLoginKey(), city, queryType, id, "", new DataService.IResult() {
				@Override
				public void onResult(int retResultCode, String retDesc) {
					dismissProgress();
					if (retResultCode == 200) {
						// The callback only reports a code; the parsed record is read from the
						// shared DataService field, so this must run after that field is set for
						// this request.
						if (DataService.instance().mParkRecordDetailResponse != null) {
							mParkRecordDetailResponse = DataService.instance().mParkRecordDetailResponse;
							refreshOrderInfo();
						} else {
							scrollview.setVisibility(View.GONE);
							description.setVisibility(View.VISIBLE);
							iv_description.setBackgroundResource(R.drawable.park_record_nodata);
						}

					} else {
						// Any code other than 200 counts as failure: it shows the no-data view and
						// toasts the server's description.
						scrollview.setVisibility(View.GONE);
						description.setVisibility(View.VISIBLE);
						iv_description.setBackgroundResource(R.drawable.park_record_nodata);
						ToastUtil.show(ctx, retDesc);
					}
				}
			});

		} else if (queryType.equals("2")) {
			DataService.instance().requestPardRecordDetail(AppData.getLoginUserId(), AppData.getLoginKey(), city, queryType, "", id, new DataService.IResult() {
				@Override
				public void onResult(int retResultCode, String retDesc) {
					dismissProgress();
					if (retResultCode == 200) {
						if (DataService.instance().mParkRecordDetailResponse != null) {
							mParkRecordDetailResponse = DataService.instance().mParkRecordDetailResponse;
							refreshOrderInfo();
						} else {
							scrollview.setVisibility(View.GONE);
							description.setVisibility(View.VISIBLE);
							iv_description.setBackgroundResource(R.drawable.park_record_nodata);
						}

					} else {
						scrollview.setVisibility(View.GONE);
						description.setVisibility(View.VISIBLE);
						iv_description.setBackgroundResource(R.drawable.park_record_nodata);
						ToastUtil.show(ctx, retDesc);
					}
				}
			});
		}
	}

	/**
	 * 设置停车记录信息
	 */
	private void refreshOrderInfo() {

		// Sets every view from mParkRecordDetailResponse. parkRecordType and, for finished
		// records, parkFee and unpaidFee must be numeric strings, because they are compared or
		// parsed without a guard.
		if (mParkRecordDetailResponse == null) {
			return;
		}
		scrollview.setVisibility(View.VISIBLE);
		description.setVisibility(View.GONE);
		// Debt records hide both place fields behind asterisks. Other records set only the
		// location, and only when parkName is present.
		if (typeStr.equals("debtList")) {
			tv_address.setText("******");
			tv_location.setText("******");
		} else {
			if (!TextUtils.isEmpty(mParkRecordDetailResponse.parkName)) {// 设置地址
				tv_location.setText(mParkRecordDetailResponse.parkName);
			}
		}

		// Plates that are present and pass isNormalPlateNo are shown with a centre point inserted.
		// Anything else shows the "plate not recognised" text.
		if (!TextUtils.isEmpty(mParkRecordDetailResponse.plateNo) && StringUtils.isNormalPlateNo(mParkRecordDetailResponse.plateNo)) {// 设置车牌号
			tv_plate.setText(StringUtils.insertCenterPoint(mParkRecordDetailResponse.plateNo));
		} else {
			tv_plate.setText(R.string.tip_not_get_plate);
		}

		if (!TextUtils.isEmpty(mParkRecordDetailResponse.chargeRate)) {
			tv_charge_rate.setText(StringUtils.charDBC(mParkRecordDetailResponse.chargeRate));
		}

		String unpaidFee = StringUtils.priceChange(mParkRecordDetailResponse.unpaidFee);// 待缴费用
		// A record of type "1" shows only the total. Otherwise the unpaidFee sign chooses the
		// wording: positive means needs-pay, zero means total only, negative means refundable. A
		// positive refund then wraps that text, and a positive discount wraps the result again.
		String totalPrice;
		if (mParkRecordDetailResponse.parkRecordType.equals("1")) {// 停车中
			totalPrice = getString(R.string.format_totalcost, StringUtils.priceChange("" + mParkRecordDetailResponse.parkFee));
			btn_pay.setVisibility(View.GONE);
		} else {
			// 总费用(需缴费用，可退费用)
			if (Long.parseLong(mParkRecordDetailResponse.unpaidFee) > 0) {
				totalPrice = getString(R.string.totalcost_needpay, StringUtils.priceChange("" + mParkRecordDetailResponse.parkFee), unpaidFee);
			} else if (Long.parseLong(mParkRecordDetailResponse.unpaidFee) == 0) {
				totalPrice = getString(R.string.format_totalcost, StringUtils.priceChange("" + mParkRecordDetailResponse.parkFee));
			} else {
				totalPrice = getString(R.string.totalcost_refundablefee, StringUtils.priceChange("" + mParkRecordDetailResponse.parkFee), unpaidFee);
			}
			String backfee = "" + mParkRecordDetailResponse.refundFee;
			if (!TextUtils.isEmpty(backfee) && Integer.parseInt(backfee) > 0) {
				totalPrice = getString(R.string.format_Backcost, totalPrice, StringUtils.priceChange(backfee));
			}
			String discount = "" + mParkRecordDetailResponse.discountFee;
			if (!TextUtils.isEmpty(discount) && Integer.parseInt(discount) > 0) {
				totalPrice = getString(R.string.format_discount, totalPrice, StringUtils.priceChange(discount));
			}
		}

		if (!TextUtils.isEmpty(totalPrice)) {
			tv_fee.setText(StringUtils.charDBC(totalPrice));
		}

		// The pay button shows unless parkStatus is 2 or empty.
		if (!TextUtils.isEmpty(mParkRecordDetailResponse.parkStatus)) {// 设置停车状态
			if (Long.parseLong(mParkRecordDetailResponse.parkStatus) == 2) {// 对付完成付款按钮不显示
				btn_pay.setVisibility(View.GONE);
			} else {
				btn_pay.setVisibility(View.VISIBLE);
			}
		} else {
			btn_pay.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mParkRecordDetailResponse.activityDesc)) {
			ll_activity_desc.setVisibility(View.GONE);
		} else {
			ll_activity_desc.setVisibility(View.GONE);
		}

		if (mParkRecordDetailResponse.parkRecordType.equals("1")) {// 停车中，停车状态显示停车中
			tv_status.setText(mParkRecordDetailResponse.parkRecordDesc);

		} else {
			// A fee of 0 or less shows "free period". Otherwise with parkFee 1000: unpaid 400
			// gives partial payment, unpaid 1000 gives no payment, and unpaid 0 or less gives
			// already paid.
			if (Long.parseLong(mParkRecordDetailResponse.parkFee) <= 0) {// 停车费用为0
				tv_status.setText(R.string.free_period);
			} else {
				// 部分收款、未收款、已付款
				if (Long.parseLong(mParkRecordDetailResponse.unpaidFee) > 0 && Long.parseLong(mParkRecordDetailResponse.unpaidFee) < Long.parseLong(mParkRecordDetailResponse.parkFee)) {
					tv_status.setText(R.string.partial_payment);
				}
				if (Long.parseLong(mParkRecordDetailResponse.unpaidFee) == Long.parseLong(mParkRecordDetailResponse.parkFee)) {
					tv_status.setText(R.string.no_payment);
				}
				if (Long.parseLong(mParkRecordDetailResponse.unpaidFee) <= 0) {
					tv_status.setText(R.string.already_paid);
				}
			}
		}

		tv_status.setTextColor(getResources().getColor(R.color.red));

		// 到达时间、离开时间、停车时长
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Times are epoch-millisecond strings. A missing arrival falls back to epoch 0, and a
		// missing departure falls back to now, so an ongoing stay counts up to the present.
		try {
			Date arrivalDate;
			Date departureDate;
			if (TextUtils.isEmpty(mParkRecordDetailResponse.arrivalTime)) {
				arrivalDate = new Date(0);
			} else {
				arrivalDate = new Date(Long.valueOf(mParkRecordDetailResponse.arrivalTime));
			}
			if (TextUtils.isEmpty(mParkRecordDetailResponse.departureTime)) {
				departureDate = new Date(System.currentTimeMillis());
			} else {
				departureDate = new Date(Long.valueOf(mParkRecordDetailResponse.departureTime));
			}

			String arrivalDateStr = format.format(arrivalDate);
			String departureDateStr = format.format(departureDate);
			tv_arrive_time.setText(arrivalDateStr);
			tv_depature_time.setText(departureDateStr);

			int minute = DateTimeUtils.minutesBetweenDates(departureDate, arrivalDate);
			// 1440 is minutes per day. For example 1565 minutes gives dd=1, hh=(1565-1440)/60=2
			// and mm=5. Exactly 60 minutes falls through to the minutes-only format.
			if (minute > 60 * 24) {
				int dd = minute / (60 * 24);
				int hh = (minute - 1440 * dd) / 60;
				int mm = (minute - 1440 * dd - hh * 60) % 60;
				tv_park_time.setText(getString(R.string.day_Hour_Min, dd, hh, mm));
			} else if (minute > 1 * 60) {
				// For example 90 minutes gives hh=1 and mm=30.
				int hh = minute / 60;
				int mm = (minute - hh * 60) % 60;
				tv_park_time.setText(getString(R.string.hour_Min, hh, mm));
			} else {
				tv_park_time.setText(getString(R.string.min, minute));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		btn_pay.setVisibility(View.GONE);
	}

	/**
	 * 付款
	 */
	private void payOrder() {
		// Ignores rapid repeat taps, then sends a logged-out user to login instead of querying.
		if (StringUtils.isFastClick()) {
			return;
		}
		if (AppData.getLoginStatus() == false) {
			Intent intent1 = new Intent(ctx, LoginActivity.class);
			startActivityForResult(intent1, REQUEST_LOGIN_ACTIVITY);
			return;
		}

		if (mParkRecordDetailResponse == null) {
			return;
		}

		showProgress("");
		// Queries the current fee for this record with type "1". The result arrives in
		// DataService.mParkFeeResponse, not in the callback arguments.
		DataService.instance().requestParkFee(AppData.getLoginUserId(), AppData.getLoginKey(), "1", mParkRecordDetailResponse.cityCode, mParkRecordDetailResponse.parkId, mParkRecordDetailResponse.parkRecordId + "", new DataService.IResult() { // 停车缴费详情，查询
					@Override
					public void onResult(int retResultCode, String retDesc) {
						dismissProgress();
						if (retResultCode == 200) {
							if (DataService.instance().mParkFeeResponse == null) {
								return;
							}
							// When both the unpaid fee and the discount are 0 or less, a "no need
							// to pay" toast is shown.
							if (Long.parseLong(DataService.instance().mParkFeeResponse.unpaidFee) <= 0 && Long.parseLong(DataService.instance().mParkFeeResponse.discountFee) <= 0) {// 如果待缴费用为0，则不可缴费
								ToastUtil.show(ParkRecordDetailActivity.this, R.string.tip_noneed_pay);
							} else {
								typeStr.equals("debtList");
							}

						} else {
							ToastUtil.show(ctx, retDesc);
						}
					}
				});
	}

	/**
	 * Shared click handler; only btn_pay is wired to it, and that tap runs payOrder.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.btn_pay: {
					payOrder();
				}
					break;
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case ACTIVITY_REQUESTCODE:
				// Result 9000 hides the pay controls, shows already paid and closes the screen.
				// Result 8000 shows a confirmation toast and the in-treatment status but keeps the
				// screen open.
				if (resultCode == 9000) {
					btn_pay.setVisibility(View.GONE);
					ll_parkfee.setVisibility(View.GONE);
					tv_status.setText(R.string.already_paid);
					finish();
				} else if (resultCode == 8000) {

					ToastUtil.show(ctx, R.string.payment_confirmation);
					btn_pay.setVisibility(View.GONE);
					ll_parkfee.setVisibility(View.GONE);
					tv_status.setText(R.string.in_treatment);

				}
				break;
		}

	}
}
