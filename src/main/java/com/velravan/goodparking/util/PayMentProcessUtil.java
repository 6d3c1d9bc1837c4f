/*
 * Sends park-record-detail and park-fee requests through the DataService singleton and turns their
 * results into navigation. Each request passes an IResult callback, which reads the response
 * DataService left in its mParkRecordDetailResponse or mParkFeeResponse field on code 200 and
 * toasts resultData on any other code. The fee methods open ParkRecordDetailActivity when both
 * unpaid and discount fee are zero or less, otherwise a PaymentPlatformNewActivity payment screen.
 * The last detail request's inputs stay in static fields until clearData blanks them.
 */
package com.velravan.goodparking.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyledor.lib.map.MapAssistant;
import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.activity.ParkRecordDetailActivity;
import com.velravan.goodparking.activity.PaymentPlatformNewActivity;
import com.velravan.goodparking.bean.BerthCodeStatusBean;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.response.ParkRecord;
import com.velravan.goodparking.protocol.response.ParkRecordDetailResponse;
import com.velravan.goodparking.protocol.response.ParkRecordListResponse;

public class PayMentProcessUtil {
	/**
	 * Created when the class loads; getInstance returns this one object, and the private
	 * constructor blocks other instances.
	 */
	private static PayMentProcessUtil payMentProcessUtil = new PayMentProcessUtil();
	/**
	 * These three are static, so the values written through this in getParkRecordDetailMethod are
	 * shared by every caller and outlive the call.
	 */
	public static String source_type = "";
	public static String oldCitycode = "";
	public static String requestStr = "";
	/** 订单列表进入 */
	public final static String SOURCE_TYPE_LIST = "1";
	/** 扫描进入 */
	public final static String SOURCE_TYPE_SCAN = "2";
	/** 预付费 */
	public final static String busyType_prepay = "3";

	private PayMentProcessUtil() {

	}

	public static PayMentProcessUtil getInstance() {
		return payMentProcessUtil;
	}

	/**
	 * 
	 * @param context
	 * @param source_type
	 *            通道来源：1 –订单列表进入，跳转到详情直接点支付；2 –语音和扫描支付,进入loading界面，获取详情<br>
	 *            跳转到详情即可
	 * @param oldCitycode
	 *            查询时接口要用的，老的城市编码（请求的过程中，使用这个可以正确的请求）<br>
	 *            进入详情服务器会返回新的城市编码（因为线下代表，交易时要用，接口里也是用这个东西交易的）
	 * @param requestStr
	 * @param mParkRecordDetailListener
	 */
	public void getParkRecordDetailMethod(final Context context, String source_type, final String oldCitycode, String requestStr,
			final ParkRecordDetailListener mParkRecordDetailListener) {
		this.source_type = source_type;
		this.oldCitycode = oldCitycode;
		this.requestStr = requestStr;
		// The source type decides which argument carries requestStr: "1" sends it in the slot
		// right after the source type with the next slot empty, and "2" swaps the two. Any other
		// value sends nothing and the listener is never called; source_type must not be null,
		// since equals is called on it.
		if (source_type.equals(SOURCE_TYPE_LIST)) {
			DataService.instance().requestPardRecordDetail(AppData.getLoginUserId(), AppData.getLoginKey(),
					oldCitycode, source_type, requestStr, "", new DataService.IResult() {

						@Override
						public void onResult(int resultCode, String resultData) {
							// A 200 whose shared detail response is null goes to the no-argument
							// failure; any other code goes to the coded failure and the server
							// message is toasted.
							if (resultCode == 200) {
								if (DataService.instance().mParkRecordDetailResponse != null) {
									ParkRecordDetailResponse mParkRecordDetailResponse = DataService.instance().mParkRecordDetailResponse;
									mParkRecordDetailListener.getParkRecordDetailSuccess(mParkRecordDetailResponse);
								} else {
									mParkRecordDetailListener.getParkRecordDetailFailure();
								}
							} else {
								mParkRecordDetailListener.getParkRecordDetailFailure(resultCode);
								ToastUtil.show(resultData);
							}
						}
					});
		} else if (source_type.equals(SOURCE_TYPE_SCAN)) {
			DataService.instance().requestPardRecordDetail(AppData.getLoginUserId(), AppData.getLoginKey(),
					oldCitycode, source_type, "", requestStr, new DataService.IResult() {

						@Override
						public void onResult(int resultCode, String resultData) {
							if (resultCode == 200) {
								if (DataService.instance().mParkRecordDetailResponse != null) {
									ParkRecordDetailResponse mParkRecordDetailResponse = DataService.instance().mParkRecordDetailResponse;
									mParkRecordDetailListener.getParkRecordDetailSuccess(mParkRecordDetailResponse);
								} else {
									mParkRecordDetailListener.getParkRecordDetailFailure();
								}
							} else {
								mParkRecordDetailListener.getParkRecordDetailFailure(resultCode);
								ToastUtil.show(resultData);
							}
						}
					});
		}
	}

	/**
	 * Each answered request calls exactly one of these: success with the response, the no-argument
	 * failure when code 200 brought no response, or the coded failure for any other code.
	 */
	public interface ParkRecordDetailListener {

		public void getParkRecordDetailSuccess(ParkRecordDetailResponse mParkRecordDetailResponse);

		public void getParkRecordDetailFailure();

		public void getParkRecordDetailFailure(int resultCode);

	}

	/**
	 * 跳转支付
	 * 
	 * @param context
	 * @param newCityCode
	 *            停车在新编码城市的 额外字段有，不一定有值
	 * @param parkId
	 *            停车在新编码城市的 额外字段有，不一定有值
	 * @param parkRecordId
	 *            停车在新编码城市的 额外字段有，不一定有值
	 */
	public void getParkFee(final Context context, final String newCityCode, final String parkId, final String parkRecordId) {
		// The business type is fixed at "1" here, while the other overload takes it from the
		// caller.
		DataService.instance().requestParkFee(AppData.getLoginUserId(), AppData.getLoginKey(), "1", newCityCode, parkId,
				parkRecordId + "", new DataService.IResult() {

					@Override
					public void onResult(int resultCode, String resultData) {
						if (resultCode == 200) {
							// A 200 with no fee response does nothing: no screen opens and no
							// toast is shown.
							if (DataService.instance().mParkFeeResponse != null) {
								// Both fees must be decimal integer strings or parseLong throws;
								// unpaid "0" with discount "0" opens the record detail, while
								// unpaid "500" with discount "0" opens payment.
								if (Long.parseLong(DataService.instance().mParkFeeResponse.unpaidFee) <= 0
										&& Long.parseLong(DataService.instance().mParkFeeResponse.discountFee) <= 0) {
									Intent mIntent = new Intent(context, ParkRecordDetailActivity.class);
									mIntent.putExtra(
											"Type",
											"parkRecordList");
									// Record id and city code are joined by a comma, so "88" and
									// "A" give "88,A".
									mIntent.putExtra("Info", parkRecordId + "," + newCityCode);
									context.startActivity(mIntent);
								} else {
									Intent mIntent = new Intent(context, PaymentPlatformNewActivity.class);
									ParkRecordListResponse mParkRecordListResponse=new ParkRecordListResponse();
									ParkRecord mParkRecord=new ParkRecord();
									// Only the three ids go into the ParkRecord, which travels to
									// the payment screen as Gson JSON alongside the fee response.
									mParkRecord.newCityCode=newCityCode;
									mParkRecord.parkId=parkId;
									mParkRecord.parkRecordId=parkRecordId;
									mIntent.putExtra("parkFeeStr", DataService.instance().gson.toJson(DataService.instance().mParkFeeResponse));
									mIntent.putExtra("parkRecordStr", DataService.instance().gson.toJson(mParkRecord));
									context.startActivity(mIntent);
								}
							}
						} else {
							ToastUtil.show(resultData);
						}
					}
				});
	}

	/**
	 * 公用跳转支付
	 * 
	 * @param context
	 * @param oldCityCode
	 * @param busyType
	 *            1补缴，2月卡,3预付
	 * @param mParkRecordDetailResponse
	 * @param paySource
	 */
	public void getParkFee(final Context context, final String oldCityCode, final String busyType, final ParkRecordDetailResponse mParkRecordDetailResponse,final String paySource) {
		// A null detail returns at once, with no request, toast or callback.
		if (mParkRecordDetailResponse == null) {
			return;
		}
		// The request uses the city code from the detail response, while the detail screen below
		// receives the oldCityCode passed in.
		DataService.instance().requestParkFee(AppData.getLoginUserId(), AppData.getLoginKey(), busyType, mParkRecordDetailResponse.cityCode, mParkRecordDetailResponse.parkId,
				mParkRecordDetailResponse.parkRecordId + "", new DataService.IResult() {

					@Override
					public void onResult(int resultCode, String resultData) {
						if (resultCode == 200) {
							if (DataService.instance().mParkFeeResponse != null) {
								if (Long.parseLong(DataService.instance().mParkFeeResponse.unpaidFee) <= 0
										&&Long.parseLong(DataService.instance().mParkFeeResponse.discountFee) <= 0) {
									Intent mIntent = new Intent(context, ParkRecordDetailActivity.class);
									// A paySource of "4" opens the debt-list mode; any other
									// value, null included, opens the record-list mode.
									if("4".equals(paySource)){
										mIntent.putExtra("Type", "debtList");
									}else{
										mIntent.putExtra("Type", "parkRecordList");
									}
									
									mIntent.putExtra("Info", mParkRecordDetailResponse.parkRecordId + "," + oldCityCode);
									context.startActivity(mIntent);
								} else {
									Intent mIntent = PaymentPlatformNewActivity.createIntentByPay(context, DataService.instance().mParkFeeResponse,
											mParkRecordDetailResponse,paySource,busyType);
									context.startActivity(mIntent);
								}
							}
						} else {
							ToastUtil.show(resultData);
						}
					}
				});
	}

	public void getParkFeeBySubbuy(final Activity context, final String busyType, final BerthCodeStatusBean berthCodeStatusBean, String cityCode,
			final int paymentcallback) {
		// A non-empty argument is used as given; otherwise the current map location's adcode is
		// taken when a location exists, else the saved subbuy city code, and if that is empty too,
		// DataService's current-location city code.
		if (TextUtils.isEmpty(cityCode)) {
			if (MapAssistant.mCurrentLocation != null) {
				cityCode = MapAssistant.mCurrentLocation.getAdCode();
			} else {
				cityCode = AppData.getSubbuyCityCode();
				if (TextUtils.isEmpty(cityCode)) {
					cityCode = DataService.instance().getCurrentLocationCityCode(false);
				}
			}

		}
		DataService.instance().requestParkFee(AppData.getLoginUserId(), AppData.getLoginKey(), busyType, cityCode, berthCodeStatusBean.parkId,
				berthCodeStatusBean.parkRecordId, new DataService.IResult() {

					@Override
					public void onResult(int resultCode, String resultData) {
						if (resultCode == 200) {
							if (DataService.instance().mParkFeeResponse != null) {
								if (Long.parseLong(DataService.instance().mParkFeeResponse.unpaidFee) <= 0
										&& Long.parseLong(DataService.instance().mParkFeeResponse.discountFee) <= 0) {
									Intent mIntent = new Intent(context, ParkRecordDetailActivity.class);
									mIntent.putExtra("Type",
											"parkRecordList");
									// Info uses the bean's oldCityCode, not the city code resolved
									// above.
									mIntent.putExtra("Info", berthCodeStatusBean.parkRecordId + "," + berthCodeStatusBean.oldCityCode);
									context.startActivity(mIntent);
								} else {
									Intent mIntent = PaymentPlatformNewActivity.createIntentBySubBuy(context, DataService.instance().mParkFeeResponse,
											berthCodeStatusBean, busyType);
									// Started with paymentcallback as the request code, so the
									// calling Activity receives the payment outcome in
									// onActivityResult under that code.
									context.startActivityForResult(mIntent, paymentcallback);
								}
							}
						} else {
							ToastUtil.show(resultData);
						}
					}
				});
	}

	/**
	 * 
	 * @param parkRecordDetailResponse
	 * @return 1 为补缴 2为 月卡 3预付
	 */
	public String getParkBusyType(ParkRecordDetailResponse parkRecordDetailResponse) {
		// A null detail defaults to "1"; otherwise parkModel is returned unchanged, so the result
		// may still be null or fall outside 1 to 3.
		if (parkRecordDetailResponse == null) {
			return "1";
		}
		return parkRecordDetailResponse.parkModel;
	}

	/**
	 * Nothing else in this class resets these static fields.
	 */
	public void clearData() {
		source_type = "";
		oldCitycode = "";
		requestStr = "";
	}
}
