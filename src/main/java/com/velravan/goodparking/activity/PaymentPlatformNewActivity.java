/*
 * Shows a parking bill and pays it. The activity reads the fee and parking-record JSON passed in
 * its Intent, fills in order details, the coupon row, discounts and a list of payment methods,
 * then creates an order on the server. Depending on the method the server returns, it hands off to
 * the wallet, Alipay, WeChat or an in-app web page. The shared fields payType, hasTicketCheck and
 * mTicket decide what each discount query and order request sends, so each change of method or
 * coupon re-queries the discount before the amount in tv_needpay is shown again. The Alipay
 * handler, the WeChat broadcast, the web-page result and the wallet password check each end in
 * sendData, which opens the receipt screen, returns 9000 and finishes. Statistics paths are
 * recorded on pay and on destroy, keyed by whether busyType is "3".
 */
package com.velravan.goodparking.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.DateTimeUtils;
import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.SpannableUtil;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.alipay.sdk.app.PayTask;
import com.velravan.goodparking.App;
import com.velravan.goodparking.R;
import com.velravan.goodparking.bean.BerthCodeStatusBean;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.SystemParamsConfig;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.response.ParkCreateOrderResponse;
import com.velravan.goodparking.protocol.response.ParkDiscountFeeResponse;
import com.velravan.goodparking.protocol.response.ParkFeeResponse;
import com.velravan.goodparking.protocol.response.ParkRecord;
import com.velravan.goodparking.protocol.response.ParkRecordDetailResponse;
import com.velravan.goodparking.protocol.response.TicketEntiy;
import com.velravan.goodparking.statistics.StatisticsUpload;
import com.velravan.goodparking.util.PayMentProcessUtil;
import com.velravan.goodparking.util.ZqViewUtils;
import com.velravan.goodparking.util.alipay.PayResult;
import com.velravan.goodparking.util.weixinpay.GsonUtils;
import com.velravan.goodparking.util.weixinpay.WeixinPay;
import com.velravan.goodparking.view.CustomerScrollView;
import com.velravan.goodparking.view.MyCustomDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *@Description 支付平台
*/
public class PaymentPlatformNewActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in initView to this activity; used by toasts, dialogs and resource lookups, so it is
	 * null until onCreate has reached initView.
	 */
	private Context context;

	private LinearLayout ll_rate;
	private LinearLayout ll_orderstatus;
	private LinearLayout ll_arrive_time;
	/**
	 * Container for the inflated payment-method rows; paymentInit looks it up again and clears it
	 * before each rebuild.
	 */
	private LinearLayout item_layout;
	/**
	 * These row widgets are reassigned for every row paymentInit inflates, so setPayItem and
	 * setPayText always write into the row being built at that moment.
	 */
	private ImageView iv_payimage;
	private ImageView iv_check;
	private RelativeLayout rl_discount, rl_parkquan;
	private TextView tv_location, tv_arrive_time, tv_park_time, tv_charge_rate, tv_tocomplain/* 投诉 */;
	private TextView tv_status, tv_discmoney, tv_disCountFee, tv_disCountFeeDesc;
	private TextView tv_paymentitem, tv_describe, tv_discout_money, tv_payment, tv_needpay;
	private TextView tv_location_hint, tv_park_time_hint,tv_desc;
	private TextView tv_fee_hint, tv_fee, tv_orderinfo_streshre, tv_payment_streshre, tv_plate;
	private TextView tv_parkquan;// 停车券与合作商户券文本
	private ImageView cb_parkquan;// 停车券checkbox
	private ImageView iv_toquanlist;// 跳转到优惠券列表
	private CustomerScrollView scrollview;
	/**
	 * Parsed from the PARKRECORDSTR extra; neither factory method puts that extra, so it stays
	 * null when the activity is started through them.
	 */
	private ParkRecord parkRecord;
	private ParkFeeResponse mParkFeeResponse;
	private ParkRecordDetailResponse mParkRecordDetailResponse;
	/**
	 * The coupon applied to the order: the first entry of myTicketsList at start, or the one
	 * picked in the coupon list; its ticketNo is sent only while hasTicketCheck is true.
	 */
	private TicketEntiy mTicket;// 可使用的停车券
	/**
	 * One shared listener for all payment rows; it tells the rows apart by the integer tag set in
	 * paymentInit.
	 */
	private PayItemClickListener payItemClickListener = new PayItemClickListener();

	private boolean defaultOrderInfoClose = true;
	private boolean defaultPayTypeClose = true;
	private int defaultPayItemClose = 0;
	/**
	 * Starts true, so the coupon shows as selected; parkQuanLayout inverts it on each tap, after
	 * the UI has been updated from the old value.
	 */
	private boolean payTypeIsClose = true;

	private boolean parkQuanIsChecked = true;// 停车券是否被勾选
	/**
	 * Whether the coupon's ticketNo goes into discount and order requests; true when the fee
	 * response lists at least one ticket, then driven by the checkbox and the coupon-list result.
	 */
	private boolean hasTicketCheck = false;// 停车券是否点击了

	private static final int REQUEST_USEOTHERQUAN = 100;// 跳转到优惠券列表
	/**
	 * Request code for the web payment page; its result carries an int "type" extra, and 1 means
	 * paid.
	 */
	private static final int REQUEST_YWT = 200;// 跳转到余汇通支付页面
	private final static int SDK_PAY_ZFB = 1;// 支付宝支付之后的返回

	/**
	 * Undiscounted total, unpaidFee plus discountFee from the fee response, e.g. "1500" + "300"
	 * gives "1800"; sendData reports it as the amount before discount.
	 */
	private String totalFee;
	private String plate;
	private String mDiscount;
	/**
	 * Wallet balance already passed through priceChange; compared as a double with unpaidfee
	 * before a wallet payment.
	 */
	public String balance;
	/**
	 * Unpaid amount after priceChange, overwritten by each detail render and each discount
	 * response; the wallet balance checks compare against the latest value.
	 */
	private String unpaidfee;
	/**
	 * Selected payment-method id; -1 means none chosen yet, and paymentInit then adopts the first
	 * row whose isDefault is "1".
	 */
	private int payType = -1;
	/**
	 * When "4", the park name is shown masked and a complaint opened from here is tagged with the
	 * source "debtList".
	 */
	private String paySource = "";// 支付来源
	public static final String PAYSOURCE = "paySource";// 支付来源
	private BroadcastReceiver broadcastReceiver;
	public static final String PARKFEESTR = "parkFeeStr";
	public static final String PARKRECORDDETAILSTR = "parkrecorddetailStr";
	public static final String PARKRECORDSTR = "parkRecordStr";
	public static final String SUBBUYINFOSTR = "subbuyinfostr";
	public static final String BUSYTYPE = "busyType";
	/**
	 * "3" selects the advance-purchase layout and statistics codes; any other value takes the
	 * normal parking-fee path.
	 */
	private String busyType = "2";
	private BerthCodeStatusBean berthCodeStatusBean;

	private MyCustomDialog dig;
	/**
	 * Receives the Alipay result string posted from the background thread in payAli and acts on it
	 * on the thread that created this handler.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_ZFB:
				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String memo = payResult.getMemo();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtil.show(context, R.string.tip_payment_success);
					// Status 9000 counts as paid, so the receipt screen opens and the activity
					// finishes.
					sendData();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// 支付结果确认中
					ToastUtil.show(context, R.string.please_loading_Beingprocessed);
					// Status 8000 leaves the activity open and only records 8000 as the result
					// code for the caller.
					setResult(8000);
				} else {
					// 支付失败
					setResult(REQUEST_USEOTHERQUAN);// 返回失败
					ToastUtil.show(memo);
				}
				break;
			}
		}

	};
	/**
	 * Order number from the last create-order response; sent with the wallet password check, the
	 * web payment page and the receipt.
	 */
	private String orderNo = "";

	/**
	 * @Description 到支付页面
	 * @param pf
	 *            费用信息
	 * @return
	 */
	public static Intent createIntentByPay(Context context, ParkFeeResponse pf,
			ParkRecordDetailResponse parkrecorddetail, String paySource, String busyyType) {
		// Both objects travel as JSON strings and are parsed back with GsonUtils in initData;
		// busyType and paySource go as plain strings.
		Intent intent = new Intent(context, PaymentPlatformNewActivity.class);
		intent.putExtra(PARKFEESTR, DataService.instance().gson.toJson(pf));
		intent.putExtra(PARKRECORDDETAILSTR, DataService.instance().gson.toJson(parkrecorddetail));
		intent.putExtra(PAYSOURCE, paySource);
		intent.putExtra(BUSYTYPE, busyyType);
		return intent;
	}

	/**
	 * @Description 提前购支付
	 * @param
	 * @return
	 */
	public static Intent createIntentBySubBuy(Context context, ParkFeeResponse pf,
			BerthCodeStatusBean subbuyinfo, String busyyType) {
		// Advance-purchase variant: sends the berth-status bean instead of a parking-record
		// detail, and no paySource, so paySource is null in initData.
		Intent intent = new Intent(context, PaymentPlatformNewActivity.class);
		intent.putExtra(PARKFEESTR, DataService.instance().gson.toJson(pf));
		intent.putExtra(SUBBUYINFOSTR, DataService.instance().gson.toJson(subbuyinfo));
		intent.putExtra(BUSYTYPE, busyyType);
		return intent;
	}

	// *******************************************************************************************//
	// ************************************** Activity生命周期 **************************************//
	// *******************************************************************************************//
	/**
	 * @Description OnCreate
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_platformnew);
		// Must run before initView, because initView and the render methods use the annotated view
		// fields that this call assigns.
		ZqViewUtils.autoFindViews(this);// 初始化所有加注解的控件
		displayBackTitleBar(getString(R.string.title_payment2));// 普通标题
		initView();// 初始化view内容
		// Registered once here and unregistered in onDestroy; it handles the WeChat payment result
		// broadcast.
		initBroadCastReceiver();
	}

	protected void onResume() {
		super.onResume();
		// source_type is static state in PayMentProcessUtil; when it is "1" or "2" the record
		// detail is fetched again on every resume, including the first one after onCreate, so the
		// screen picks up changes made while another screen was open.
		if (PayMentProcessUtil.source_type.equals("2")) {
			getParkRecordDetailMethod("2", PayMentProcessUtil.oldCitycode, PayMentProcessUtil.requestStr);
		} else if (PayMentProcessUtil.source_type.equals("1")) {
			getParkRecordDetailMethod("1", PayMentProcessUtil.oldCitycode, PayMentProcessUtil.requestStr);
		}
	}

	/**
	 * @Description 初始化view内容
	 */
	public void initView() {
		// context must be set before initData, since the render and request methods it triggers
		// use it.
		context = PaymentPlatformNewActivity.this;
		tv_orderinfo_streshre.setOnClickListener(this);
		tv_payment_streshre.setOnClickListener(this);
		tv_payment.setOnClickListener(this);
		initData();
	}

	/**
	 * @Description 初始化数据
	 */
	public void initData() {
		String parkFeeStr = getIntent().getStringExtra(PARKFEESTR);
		String parkRecordDetailStr = getIntent().getStringExtra(PARKRECORDDETAILSTR);
		String parkRecordStr = getIntent().getStringExtra(PARKRECORDSTR);
		String subBuyStr = getIntent().getStringExtra(SUBBUYINFOSTR);
		// Overwrites the default "2" with the extra, which becomes null if the caller did not
		// supply it.
		busyType = getIntent().getStringExtra(BUSYTYPE);
		paySource = getIntent().getStringExtra(PAYSOURCE);
		// 解析停车费用信息
		mParkFeeResponse = GsonUtils.json2Bean(parkFeeStr, ParkFeeResponse.class);
		// 解析停车记录详情信息
		mParkRecordDetailResponse = GsonUtils.json2Bean(parkRecordDetailStr, ParkRecordDetailResponse.class);
		// 解析停车记录信息
		parkRecord = GsonUtils.json2Bean(parkRecordStr, ParkRecord.class);
		// 提前购的信息
		berthCodeStatusBean = GsonUtils.json2Bean(subBuyStr, BerthCodeStatusBean.class);
		// 停车费用信息
		if (mParkFeeResponse != null) {
			mDiscount = mParkFeeResponse.discountFee;
			// Both fields must hold whole-number strings; a null or non-numeric value throws here
			// and stops the screen from initialising.
			totalFee = String.valueOf(Long.parseLong(mParkFeeResponse.unpaidFee)
					+ Long.parseLong(mParkFeeResponse.discountFee));
		}
		if (mParkRecordDetailResponse != null) {
			plate = mParkRecordDetailResponse.plateNo;
			// Renders the normal parking-fee layout at once from the Intent data, without waiting
			// for a network call.
			parkRecordDetail(mParkRecordDetailResponse);
		}
		if (berthCodeStatusBean != null) {
			// For advance purchases the detail is only known after this request; its callback
			// renders the advance-purchase layout when busyType is "3".
			getParkRecordDetailMethod("1", berthCodeStatusBean.oldCityCode,
					berthCodeStatusBean.parkRecordId);
		}

		// Payment data is set up straight from the fee response, even while the detail request
		// above may still be running.
		initPaymentData(true);
	}

	/**
	 * 获得停车详情信息
	 */
	public void getParkRecordDetailMethod(String sourceType, String cityCode, String requestStr) {
		showProgress("");
		// Fetches the record detail through PayMentProcessUtil; on success the new detail replaces
		// the stored one and the screen is redrawn, and on either failure callback only the
		// progress indicator is dismissed.
		PayMentProcessUtil.getInstance().getParkRecordDetailMethod(context, sourceType, cityCode, requestStr,
				new PayMentProcessUtil.ParkRecordDetailListener() {
					@Override
					public void getParkRecordDetailSuccess(
							ParkRecordDetailResponse mParkRecordDetailResponse) {
						dismissProgress();
						if (mParkRecordDetailResponse != null) {
							PaymentPlatformNewActivity.this.mParkRecordDetailResponse = mParkRecordDetailResponse;
							plate = PaymentPlatformNewActivity.this.mParkRecordDetailResponse.plateNo;
							PayMentProcessUtil.getInstance();
							// The advance-purchase layout needs both busyType "3" and a
							// berth-status bean; otherwise the normal detail layout is drawn.
							if ("3".equals(busyType) && berthCodeStatusBean != null) {
								parkRecordDetailBySubbuy(
										PaymentPlatformNewActivity.this.berthCodeStatusBean,
										PaymentPlatformNewActivity.this.mParkRecordDetailResponse);
							} else {
								parkRecordDetail(PaymentPlatformNewActivity.this.mParkRecordDetailResponse);
							}
						}
					}

					@Override
					public void getParkRecordDetailFailure() {
						dismissProgress();
					}

					@Override
					public void getParkRecordDetailFailure(int code) {
						dismissProgress();

					}
				});

	}

	/**
	 * @Description 提前购支付展示信息
	 * @param
	 * @return
	 */
	public void parkRecordDetailBySubbuy(BerthCodeStatusBean subbuyinfo,
			ParkRecordDetailResponse mParkRecordDetailResponse) {
		if (subbuyinfo == null || mParkRecordDetailResponse == null) {
			return;
		}
		// The plate is hidden when the detail's plateNo is empty or the bean's plateNo fails the
		// plate-format check; otherwise the bean's plate is shown with a centre dot inserted.
		if (TextUtils.isEmpty(mParkRecordDetailResponse.plateNo) || !StringUtils.isNormalPlateNo(subbuyinfo.plateNo)) {
			tv_plate.setText(R.string.tip_not_get_plate);
		} else {
			tv_plate.setText(StringUtils.insertCenterPoint(subbuyinfo.plateNo));
		}
		if ("4".equals(paySource)) {
			tv_location.setText("******");
		} else {
			tv_location.setText(mParkRecordDetailResponse.parkName);
		}
		
		if (berthCodeStatusBean != null) {
			tv_park_time_hint.setText(getString(R.string.string_main_subbuyduration));
			tv_park_time.setText(berthCodeStatusBean.prebuyTime);
		}
		tv_fee_hint.setText(getString(R.string.string_main_cost_subbuy));
		// berthCodeStatusBean is used without a null check here; the caller passes the same bean
		// as subbuyinfo, which was checked at the top.
		unpaidfee = StringUtils.priceChange(berthCodeStatusBean.price);
		// The advance-purchase fee line shows the undiscounted totalFee computed in initData, not
		// the bean's price.
		Spanned mm = Html.fromHtml(getString(R.string.string_payment_subbuyfee,
				StringUtils.priceChange("" + totalFee)));
		tv_fee.setText(mm);
		tv_arrive_time.setText(berthCodeStatusBean.arrivalTime);
		if (!TextUtils.isEmpty(mParkRecordDetailResponse.chargeRate)) {
			String s = StringUtils.charDBC(mParkRecordDetailResponse.chargeRate);
			tv_charge_rate.setText(s);
		}
		// Both branches set the same complaint label; onClick decides whether a new complaint or
		// an existing one opens.
		if (TextUtils.isEmpty(mParkRecordDetailResponse.complainStatus)) {
			tv_tocomplain.setText(R.string.string_paymentplatform_complain);
		} else {
			tv_tocomplain.setText(R.string.string_paymentplatform_complain);// 状态信息
		}
		tv_tocomplain.setOnClickListener(this);
		tv_desc.setText(getString(R.string.string_main_parktype));
		tv_status.setText(getString(R.string.string_main_subbuypark));
	}

	/**
	 * @Description 订单信息
	 * @param
	 * @return
	 */
	public void parkRecordDetail(ParkRecordDetailResponse mParkRecordDetailResponse) {
		if (TextUtils.isEmpty(mParkRecordDetailResponse.complainStatus)) {
			tv_tocomplain.setText(R.string.string_paymentplatform_complain);
		} else {
			tv_tocomplain.setText(R.string.string_paymentplatform_complain);// 状态信息
		}
		tv_tocomplain.setOnClickListener(this);
		// Any plate that is empty or fails isNormalPlateNo shows a "plate not recognised" message
		// instead.
		if (TextUtils.isEmpty(mParkRecordDetailResponse.plateNo) || !StringUtils.isNormalPlateNo(mParkRecordDetailResponse.plateNo)) {
			tv_plate.setText(R.string.tip_not_get_plate);
		} else {
			tv_plate.setText(StringUtils.insertCenterPoint(mParkRecordDetailResponse.plateNo));
		}
		if ("4".equals(paySource)) {
			tv_location.setText("******");
		} else {
			tv_location.setText(mParkRecordDetailResponse.parkName);
		}
		// Caches the formatted unpaid amount; the fee line then shows the formatted parkFee and
		// this value through an HTML string resource.
		unpaidfee = StringUtils.priceChange(mParkRecordDetailResponse.unpaidFee);
		Spanned mm = Html.fromHtml(getString(R.string.string_payment_fee,
				StringUtils.priceChange("" + mParkRecordDetailResponse.parkFee), unpaidfee));
		tv_fee.setText(mm);
		if (!TextUtils.isEmpty(mParkRecordDetailResponse.chargeRate)) {
			String s = StringUtils.charDBC(mParkRecordDetailResponse.chargeRate);
			tv_charge_rate.setText(s);
		}
		// parkRecordType "1" means still parked and shows the server's own description; any other
		// value derives a label from parkFee and unpaidFee.
		if (mParkRecordDetailResponse.parkRecordType.equals("1")) {
			// 表示在停车中
			tv_status.setText(mParkRecordDetailResponse.parkRecordDesc);
		} else {
			// 表示离开
			if (Long.parseLong(mParkRecordDetailResponse.parkFee) <= 0) {
				tv_status.setText(R.string.free_period);
			} else {
				// The later checks run in order and each overrides the one before: with parkFee
				// 1000, unpaid 400 gives partial, unpaid 1000 gives unpaid, and unpaid 0 gives
				// paid; unpaid above parkFee matches none of them and leaves the previous text.
				if ((Long.parseLong(mParkRecordDetailResponse.unpaidFee) > 0 && Long
						.parseLong(mParkRecordDetailResponse.unpaidFee) < Long
						.parseLong(mParkRecordDetailResponse.parkFee))) {
					tv_status.setText(R.string.partial_payment);
				}
				if (Long.parseLong(mParkRecordDetailResponse.unpaidFee) == Long
						.parseLong(mParkRecordDetailResponse.parkFee)) {
					tv_status.setText(R.string.no_payment);
				}
				if (Long.parseLong(mParkRecordDetailResponse.unpaidFee) <= 0) {
					tv_status.setText(R.string.already_paid);
				}
			}
		}
		tv_status.setTextColor(this.getResources().getColor(R.color.red));
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date arriveTime;
			// Times are epoch milliseconds as strings; a missing arrival falls back to the epoch
			// and a missing departure to now, so an ongoing stay counts up to the present.
			if (TextUtils.isEmpty(mParkRecordDetailResponse.arrivalTime)) {
				arriveTime = new Date(0);
			} else {
				arriveTime = new Date(Long.valueOf(mParkRecordDetailResponse.arrivalTime).longValue());
			}

			Date departureTime;
			if (TextUtils.isEmpty(mParkRecordDetailResponse.departureTime)) {
				departureTime = new Date(System.currentTimeMillis());
			} else {
				departureTime = new Date(Long.valueOf(mParkRecordDetailResponse.departureTime).longValue());
			}
			String data = formatter.format(arriveTime);
			formatter.format(departureTime);
			tv_arrive_time.setText(data);

			// Splits the minute count into days, hours and minutes; for example 1565 minutes is
			// above 1440, giving 1 day, 125 minutes left, then 2 hours and 5 minutes.
			int minute = DateTimeUtils.minutesBetweenDates(departureTime, arriveTime);
			if (minute > 24 * 60) {
				int day = minute / (24 * 60);
				minute -= day * 24 * 60;
				int hour = minute / 60;
				minute -= hour * 60;
				minute = minute % 60;
				tv_park_time.setText(getString(R.string.day_Hour_Min, day, hour, minute));
			} else {
				// Exactly 60 minutes, or exactly 1440, falls to the smaller unit, so 60 shows as
				// 60 minutes rather than 1 hour 0 minutes.
				if (minute > 60) {
					int hour = minute / 60;
					minute -= hour * 60;
					minute = minute % 60;
					tv_park_time.setText(getString(R.string.hour_Min, hour, minute));
				} else {
					tv_park_time.setText(getString(R.string.min, minute));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * @Description 初始化支付相关的数据
	 */
	public void initPaymentData(boolean isInit) {
		// Everything below depends on the fee response, so nothing is set up when the Intent
		// carried no fee JSON.
		if (mParkFeeResponse == null) {
			return;
		}
		if (!TextUtils.isEmpty(mParkFeeResponse.balance)) {
			balance = StringUtils.priceChange(mParkFeeResponse.balance);
		}
		if (mParkFeeResponse.myTicketsList != null && mParkFeeResponse.myTicketsList.size() > 0) {
			// Only the first listed ticket is preselected; the user can swap it through the coupon
			// list.
			mTicket = mParkFeeResponse.myTicketsList.get(0);
			hasTicketCheck = true;
		} else {
			hasTicketCheck = false;
			rl_parkquan.setVisibility(View.GONE);
		}
		// With no ticket, mTicket is still null and parkQuanMethod returns at once.
		parkQuanMethod(mTicket);
		// 停车优惠
		parkDiscountFeeMethod();
		// 判断是否需要支付
		payMoneyAdapt(mParkFeeResponse.unpaidFee);
		// 初始化支付方式
		paymentInit(isInit);
	}

	/**
	 * @Description 停车券(实际上是优惠券--是停车类型的优惠券)
	 */
	public void parkQuanMethod(TicketEntiy ticket) {
		// The click handlers are attached only when a coupon exists, so the checkbox and arrow do
		// nothing without one.
		if (ticket != null) {
			rl_parkquan.setVisibility(View.VISIBLE);// 显示优惠券
		} else {
			return;
		}
		cb_parkquan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				parkQuanLayout();
			}
		});

		iv_toquanlist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 定义组件加载一个新的Activity对象
				Intent checkedIntent = DiscountCouponActivity.createIntent(context, busyType,
						mParkRecordDetailResponse.cityCode, mParkRecordDetailResponse.parkId,
						String.valueOf(payType), mParkRecordDetailResponse.parkRecordId);
				startActivityForResult(checkedIntent, REQUEST_USEOTHERQUAN);
			}
		});
		tv_discout_money.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iv_toquanlist.performClick();
			}
		});
		ticketTypeAdapt(ticket);

	}

	public void parkDiscountFeeMethod() {
		// Sums every discountFee in the list and keeps the description of the last entry; for
		// example "200" and "100" show 300 with the second entry's description. If a value fails
		// to parse, the finally block still shows the partial sum.
		rl_discount.setVisibility(View.VISIBLE);
		int disCountTotalFee = 0;
		String discountDesc = "";
		if (mParkFeeResponse != null && mParkFeeResponse.discountList != null) {
			try {
				for (ParkFeeResponse.DisCount discount : mParkFeeResponse.discountList) {
					disCountTotalFee += Integer.parseInt(discount.discountFee);
					discountDesc = discount.discountDesc;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// A zero total is drawn in grey instead of the layout's default colour.
				if (disCountTotalFee == 0) {
					tv_disCountFee.setTextColor(this.getResources().getColor(R.color.c_black_686868));
				}
				String fee = StringUtils.priceChange("" + disCountTotalFee);
				tv_disCountFee.setText(fee + " " + getString(R.string.unit_yuan2));
			}

			tv_disCountFeeDesc.setText("(" + discountDesc + ")");
		} else {
			// Without a discount list the whole discount row is hidden.
			rl_discount.setVisibility(View.GONE);
		}
	}

	/**
	 * @Description 停车券的选择框点击事件
	 */
	public void parkQuanLayout() {
		Drawable orange = getResources().getDrawable(R.drawable.arrow_right_orange);
		Drawable gray = getResources().getDrawable(R.drawable.arrowgray);
		// Reads the state before the tap: when checked it switches to unchecked and stops sending
		// the ticket, otherwise it switches back; the flag is flipped only at the end.
		if (parkQuanIsChecked) {
			// 没有被勾选
			cb_parkquan.setImageDrawable(getResources().getDrawable(R.drawable.couponunselect));
			iv_toquanlist.setImageDrawable(gray);
			tv_parkquan.setTextColor(Color.GRAY);
			hasTicketCheck = false;
			tv_discout_money.setTextColor(Color.GRAY);
		} else {
			// 被勾选了
			cb_parkquan.setImageDrawable(getResources().getDrawable(R.drawable.couponselect));
			iv_toquanlist.setImageDrawable(orange);

			tv_parkquan.setTextColor(Color.parseColor("#F7BA7F"));
			tv_discout_money.setTextColor(Color.parseColor("#F7BA7F"));
			hasTicketCheck = true;
		}
		// The old amount is hidden until the discount query started next returns a new unpaidFee.
		tv_needpay.setVisibility(View.INVISIBLE);
		getPaymentDiscount(String.valueOf(payType));
		parkQuanIsChecked = !parkQuanIsChecked;
	}

	/**
	 * @Description 适配停车券的优惠价格
	 */

	public void ticketTypeAdapt(TicketEntiy mTicket) {
		String discount = "";
		String maxDiscountfee_one = "";
		String maxDiscountfee_two = "";
		// Types "1" and "2" format the value as money and type "3" through saleCalculate; then the
		// formatted text is split at the dot, e.g. "12.50" gives "12" in large text and ".50" in
		// small text.
		if ("1".equals(mTicket.ticketType) || "2".equals(mTicket.ticketType)) {
			String moneyNumber = StringUtils.priceChange(mTicket.ticketMoneyDiscount);
			int index = moneyNumber.indexOf('.');
			// When the formatted text has no dot both parts stay empty, so only the sign and the
			// type label are shown.
			if (index != -1) {
				maxDiscountfee_one = moneyNumber.substring(0, index);
				maxDiscountfee_two = moneyNumber.substring(index, moneyNumber.length());
			}
			discount = getRes(mTicket.ticketType);
		} else if ("3".equals(mTicket.ticketType)) {
			String moneyNumber = StringUtils.saleCalculate(mTicket.ticketMoneyDiscount);
			int index = moneyNumber.indexOf('.');
			if (index != -1) {
				maxDiscountfee_one = moneyNumber.substring(0, index);
				maxDiscountfee_two = moneyNumber.substring(index, moneyNumber.length());
			}
			discount = getRes(mTicket.ticketType);
		}
		// Types "1" and "2" get a leading minus as money off, type "3" shows the bare figure;
		// other types leave the text unchanged.
		if ("1".equals(mTicket.ticketType)) {
			SpannableUtil spannableUtil = new SpannableUtil("-" + maxDiscountfee_one,
					new AbsoluteSizeSpan(20, true));// 设置默认的尺寸
			spannableUtil.append(maxDiscountfee_two + " ", new AbsoluteSizeSpan(12, true));
			spannableUtil.append(discount, new AbsoluteSizeSpan(14, true));
			tv_discout_money.setText(spannableUtil);
		} else if ("2".equals(mTicket.ticketType)) {
			StringUtils.toDouble(mTicket.maxDiscountFee);
			SpannableUtil spannableUtil = new SpannableUtil("-" + maxDiscountfee_one,
					new AbsoluteSizeSpan(20, true));
			spannableUtil.append(maxDiscountfee_two + " ", new AbsoluteSizeSpan(12, true));
			spannableUtil.append(discount, new AbsoluteSizeSpan(14, true));
			tv_discout_money.setText(spannableUtil);
		} else if ("3".equals(mTicket.ticketType)) {
			StringUtils.toDouble(mTicket.maxDiscountFee);
			SpannableUtil spannableUtil = new SpannableUtil(maxDiscountfee_one, new AbsoluteSizeSpan(20,
					true));
			spannableUtil.append(maxDiscountfee_two + " ", new AbsoluteSizeSpan(12, true));
			spannableUtil.append(discount, new AbsoluteSizeSpan(14, true));
			tv_discout_money.setText(spannableUtil);
		}
	}

	/**
	 * Looks up a string resource named by the prefix string, "_new_", and the ticket type, e.g.
	 * prefix + "_new_3"; an undefined name logs an error and returns an empty label.
	 */
	public String getRes(String ticketType) {
		String pre = context.getString(R.string.ticketType_pre_new);
		int resid = context.getResources().getIdentifier(pre + "_new_" + ticketType, "string",
				context.getPackageName());
		if (resid > 0) {
			return context.getString(resid);
		}
		LogUtil.e("DiscountCouponAdapter", "券类型的未定义");
		return "";
	}

	/**
	 * @Description 适配折后应付金额
	 */
	public void payMoneyAdapt(String unpaidfee) {
		// Makes the amount visible again after coupon changes hid it; sendData later reads this
		// text, unit included, as the amount paid.
		tv_needpay.setVisibility(View.VISIBLE);
		this.unpaidfee = StringUtils.priceChange(unpaidfee);
		tv_needpay.setText(this.unpaidfee + getString(R.string.unit_yuan2));
	}

	/**
	 * @Description 动态加载支付方式
	 */
	public void paymentInit(boolean isInit) {
		// Rebuilt on every call, so selection changes redraw all rows with the right check marks
		// instead of patching them.
		item_layout = (LinearLayout) findViewById(R.id.ll_paymenttype);
		if (item_layout.getChildCount() > 0) {
			item_layout.removeAllViews();// 首先清空所有的children
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		if (mParkFeeResponse != null && mParkFeeResponse.payMentsList != null) {
			for (int i = 0; i < mParkFeeResponse.payMentsList.size(); i++) {
				ParkFeeResponse.PayMents payments;
				payments = mParkFeeResponse.payMentsList.get(i);

				// 初始化布局的view和属性
				View itemlayout = inflater.inflate(R.layout.item_paymenttype, null);
				iv_payimage = (ImageView) itemlayout.findViewById(R.id.iv_payimage);
				tv_paymentitem = (TextView) itemlayout.findViewById(R.id.tv_paymentitem);
				tv_describe = (TextView) itemlayout.findViewById(R.id.tv_describe);
				tv_discmoney = (TextView) itemlayout.findViewById(R.id.tv_discmoney);
				iv_check = (ImageView) itemlayout.findViewById(R.id.iv_check);
				View lineView = itemlayout.findViewById(R.id.line);
				// The divider is hidden only under the last row.
				if (i == mParkFeeResponse.payMentsList.size() - 1) {
					lineView.setVisibility(View.GONE);
				} else {
					lineView.setVisibility(View.VISIBLE);
				}
				String paymentId = payments.paymentId;
				// Fills the row by payment id; an id not handled there, including "3", keeps the
				// layout's default icon and text.
				setPayItem(paymentId, payments.paymentName, "0");
				
				// Once a method is chosen only its row is ticked; before that, the first row
				// flagged isDefault "1" becomes payType, and later default rows go through the
				// first branch and stay unticked.
				if (payType != -1) {
					if (payType == Integer.parseInt(paymentId)) {
			    		payType = Integer.parseInt(paymentId);
			    		iv_check.setImageResource(R.drawable.wallet_selected);
			    	} else {
			    		iv_check.setImageResource(R.drawable.wallet_unselected);
			    	}
			    } else {
			    	if (payments.isDefault.equals("1")) {
			    		payType = Integer.parseInt(payments.paymentId);
			    		iv_check.setImageResource(R.drawable.wallet_selected);
			    	} else {
			    		iv_check.setImageResource(R.drawable.wallet_unselected);
			    	}
			    }
				itemlayout.setVisibility(View.VISIBLE);
				itemlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				// The tag must parse as an integer; PayItemClickListener reads it back to know
				// which method was tapped.
				itemlayout.setTag(Integer.parseInt(paymentId));// 点击时按支付方式id区分
				itemlayout.setOnClickListener(payItemClickListener);
				item_layout.addView(itemlayout);
			}
		}

	}

	public void setPayItem(String paymentId, String paymentName, String discount) {
		// Each known id gets its own icon and fallback name; the description comes from the system
		// parameter for that method.
		if ("1".equals(paymentId)) {
			setPayText(R.drawable.ic_zfb, getPaymentName(paymentId, paymentName),
					getDiscount(discount), getDiscountDes(SystemParamsConfig.APP_PAYMENT_1));
		} else if ("2".equals(paymentId)) {
			setPayText(R.drawable.ic_wx, getPaymentName(paymentId, paymentName),
					getDiscount(discount), getDiscountDes(SystemParamsConfig.APP_PAYMENT_2));
		} else if ("4".equals(paymentId)) {
			setPayText(R.drawable.ic_wallet, getPaymentName(paymentId, paymentName),
					getDiscount(discount), getDiscountDes(SystemParamsConfig.APP_PAYMENT_4));
		} else if ("5".equals(paymentId)) {
			setPayText(R.drawable.ic_ywt, getPaymentName(paymentId, paymentName),
					getDiscount(discount), getDiscountDes(SystemParamsConfig.APP_PAYMENT_5));
		} else if ("3".equals(paymentId)) {
		}

	}

	/**
	 * The server's name wins when present; a known id falls back to a built-in name and an unknown
	 * id keeps whatever the server sent, even empty.
	 */
	public String getPaymentName(String paymentId, String paymentName) {
		String payName = "";
		if ("1".equals(paymentId)) {// 判断支付宝
			if (TextUtils.isEmpty(paymentName)) {
				payName = getString(R.string.alipay_payment);
			} else {
				payName = paymentName;
			}
		} else if ("2".equals(paymentId)) {
			if (TextUtils.isEmpty(paymentName)) {
				payName = getString(R.string.weChat_payment);
			} else {
				payName = paymentName;
			}
		} else if ("4".equals(paymentId)) {
			if (TextUtils.isEmpty(paymentName)) {
				payName = getString(R.string.wallet_payment);
			} else {
				payName = paymentName;
			}
		} else if ("5".equals(paymentId)) {
			if (TextUtils.isEmpty(paymentName)) {
				payName = getString(R.string.network_payment);
			} else {
				payName = paymentName;
			}
		} else {
			payName = paymentName;
		}

		return payName;
	}

	/** 设置优惠打折 **/
	public String getDiscount(String discount) {
		// Empty or "100" means no discount; otherwise the value is divided by 10, so "85" becomes
		// 8.5 for the rebate label.
		if (TextUtils.isEmpty(discount) || "100".equals(discount)) {
			return "";
		}
		// 折扣，最高为10表示不打折
		double dp = Long.parseLong(discount) / 10.0;
		// The rebate text is blanked while a coupon is applied, since only one of them is shown at
		// a time.
		if (hasTicketCheck) {// 有停车券时不显示折扣
			return "";
		} else {
			return getString(R.string.unit_rebate, Double.valueOf(dp));
		}

	}

	public String getDiscountDes(String payId) {
		return SystemParamsConfig.getSystemParams(payId);
	}

	/**
	 * @Description 动态加载支付方式的值 tv_describe 描述
	 */
	public void setPayText(int pic, String text, String discount, String desc) {
		iv_payimage.setBackgroundResource(pic);
		tv_paymentitem.setText(text);

		// Rows whose method has no system-parameter description hide the description line
		// entirely.
		if (TextUtils.isEmpty(desc)) {
			tv_describe.setVisibility(View.GONE);
		} else {
			tv_describe.setVisibility(View.VISIBLE);
			tv_describe.setText(desc);
		}
	}

	/**
	 * @Description 支付方式点击事件的回调 改变payType的状态 刷新整个paymentInit 重新请求折扣
	 *              getPaymentDiscount()
	 */
	public void setPayItemClickStatus(int payType) {
		// Stores the choice first, because paymentInit ticks rows from payType and the discount
		// query sends it.
		this.payType = payType;
		defaultPayTypeClose = false;
		paymentInit(false);
		getPaymentDiscount(String.valueOf(payType));
	}

	class PayItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag is the Integer stored in paymentInit; ids other than 1, 2, 4 and 5 are
			// ignored.
			int tag = (Integer) v.getTag();
			switch (tag) {
			case 1:
				setPayItemClickStatus(tag);// 1支付宝
				break;
			case 2:
				setPayItemClickStatus(tag);// 2微信
				break;
			case 4:
				setPayItemClickStatus(tag);// 4余额
				break;
			case 5:
				setPayItemClickStatus(tag);// 5余汇通
				break;

			default:
				break;
			}
		}

	}

	/**
	 * @Description 获得支付方式的折扣
	 */
	public void getPaymentDiscount(final String payType) {
		String ticketNo = "";
		// Both the fee and the detail response are required; without them no discount query is
		// made and the amount shown stays as it was.
		if (mParkFeeResponse == null) {
			return;
		}
		if (mParkRecordDetailResponse == null) {
			return;
		}
		String parkRecordId = "";
		String cityCode = "";
		String parkId = "";
		if (mParkRecordDetailResponse != null) {
			cityCode = mParkRecordDetailResponse.cityCode;
			parkId = mParkRecordDetailResponse.parkId;
			parkRecordId = mParkRecordDetailResponse.parkRecordId;

		}
		// The ticket is sent only while the coupon is checked; an empty ticketNo asks for the
		// price without a coupon.
		if (hasTicketCheck) {
			if (mTicket != null) {
				ticketNo = mTicket.ticketNo;
			}
		}
		showProgress("");
		DataService.instance().requestParkDiscountFee(AppData.getLoginUserId(),
				AppData.getLoginKey(), busyType, cityCode, parkId, payType + "", ticketNo,
				parkRecordId + "", new DataService.IResult() {
					@Override
					public void onResult(int code, String msg) {
						dismissProgress();
						// On success the server's unpaidFee becomes the displayed and cached
						// amount, and totalDiscountFee becomes the discount reported on the
						// receipt.
						if (code == 200) {
							ParkDiscountFeeResponse mDiscountFeeResponse = DataService
									.instance().mDiscountFeeResponse;
							if (mDiscountFeeResponse != null) {
								payMoneyAdapt(mDiscountFeeResponse.unpaidFee);
								mDiscount = mDiscountFeeResponse.totalDiscountFee;
								// For the wallet, a missing balance or one below the new amount
								// only shows a recharge hint; onClick performs the blocking check.
								if (PaymentPlatformNewActivity.this.payType == 4) {
									if (TextUtils.isEmpty(balance)
											|| Double.parseDouble(balance) < Double
													.parseDouble(unpaidfee)) {
										ToastUtil.show(R.string.please_recharge);
									}
								}
							}
						} else if (code == 307 || code == 350) {
							// 登录失效，重新登录
							AppData.clearUserData(msg);
							toLogin();
						} else if (!TextUtils.isEmpty(msg)) {
							ToastUtil.show(msg);
						}

					}
				});
	}

	/**
	 * @Description 处理优惠券选择与余汇通支付的返回结果
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A returned coupon forces the checkbox on; the discount is re-queried only if the ticket
		// number differs from the current one.
		if (resultCode == RESULT_OK && requestCode == REQUEST_USEOTHERQUAN) {
			if (data != null) {
				TicketEntiy iNewTicketEntiy = data.getParcelableExtra("ticketEntiy");
				if (iNewTicketEntiy == null) {
					// A result with no coupon stops sending a ticket but leaves the checkbox look
					// and the old coupon text unchanged.
					hasTicketCheck = false;
				} else {
					hasTicketCheck = true;
					if (!parkQuanIsChecked) {
						// parkQuanLayout also starts a discount query, with the old mTicket,
						// before the block below swaps in the new one and queries again.
						parkQuanLayout();
					}
					if (mTicket == null || !mTicket.ticketNo.equals(iNewTicketEntiy.ticketNo)) {// 不相等表示修改了
						mTicket = iNewTicketEntiy;
						tv_needpay.setVisibility(View.INVISIBLE);
						ticketTypeAdapt(mTicket);
						getPaymentDiscount(String.valueOf(payType));
					}
				}

			}
		}
		// The web payment page reports success with type 1; any other value leaves this screen
		// open.
		if (resultCode == RESULT_OK && requestCode == REQUEST_YWT && data != null) {
			int type = data.getIntExtra("type", 0);
			if (type == 1) {
				sendData();// 支付成功
			}
		}
	}

	// *******************************************************************************************//
	// ******************************************* 响应事件 *****************************************//
	// *******************************************************************************************//
	/**
	 * @Description onClick
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_orderinfo_streshre:
			// Shows or hides the rate, status, arrival and complaint rows together and changes the
			// toggle text to match.
			if (defaultOrderInfoClose) {
				ll_rate.setVisibility(View.VISIBLE);
				ll_orderstatus.setVisibility(View.VISIBLE);
				ll_arrive_time.setVisibility(View.VISIBLE);
				tv_tocomplain.setVisibility(View.VISIBLE);
				tv_orderinfo_streshre.setText(getString(R.string.string_paymentplatform_closeinfo));
			} else {
				ll_rate.setVisibility(View.GONE);
				ll_orderstatus.setVisibility(View.GONE);
				ll_arrive_time.setVisibility(View.GONE);
				tv_tocomplain.setVisibility(View.GONE);
				tv_orderinfo_streshre.setText(getString(R.string.string_paymentplatform_openinfo));
			}
			defaultOrderInfoClose = !defaultOrderInfoClose;
			break;
		case R.id.tv_payment_streshre:
			// Hides the expand link and redraws the payment rows; the two flags set here are not
			// read anywhere in this activity.
			defaultPayTypeClose = true;
			defaultPayItemClose++;
			tv_payment_streshre.setVisibility(View.GONE);
			paymentInit(false);
			break;

		case R.id.tv_tocomplain:

			if (mParkRecordDetailResponse != null) {
				LogUtil.e("mParkRecordDetailResponse:" + mParkRecordDetailResponse.complainStatus);
				// An empty complaint status opens a new complaint page with the record, city and
				// plate; otherwise the existing complaint opens by its id.
				if (TextUtils.isEmpty(String.valueOf(mParkRecordDetailResponse.complainStatus))) {
					Intent intent = new Intent(PaymentPlatformNewActivity.this,
							H5UserComplainActivity.class);
					intent.putExtra("parkRecordId", mParkRecordDetailResponse.parkRecordId);
					intent.putExtra("cityCode", mParkRecordDetailResponse.cityCode);
					intent.putExtra("plateNo", mParkRecordDetailResponse.plateNo);
					startActivity(intent);
				} else {
					Intent intent = new Intent(PaymentPlatformNewActivity.this,
							OrderComplainDetailActivity.class);
					intent.putExtra("complainId", mParkRecordDetailResponse.complainId);
					if ("4".equals(paySource)) {
						intent.putExtra("complainsource", "debtList");
					}
					startActivity(intent);
				}
			}

			break;
		case R.id.tv_payment:
			PayMentProcessUtil.getInstance();
			if ("3".equals(busyType)) {
				// Records the pay tap with code 10300 for advance purchases and 10400 otherwise,
				// with the time in seconds.
				StatisticsUpload.addPath("", "10300",
						String.valueOf(System.currentTimeMillis() / 1000), "");
			} else {
				StatisticsUpload.addPath("", "10400",
						String.valueOf(System.currentTimeMillis() / 1000), "");
			}
			// -1 表示还未选择支付方式
			if (payType == -1) {
				ToastUtil.show(context, R.string.tip_payment_method);
				return;
			}
			if (mParkFeeResponse == null) {
				return;
			}
			if (payType == 4) {
				// A pay-password flag of "0" sends the user to set a password first; the payment
				// is not started.
				if (AppData.getIsExistPayPassWord().equals("0")) {// 没有支付密码时
					Intent intent = new Intent(context, WalletPayPasswordActivity.class);
					intent.putExtra("code", 1);// 跳转过来的时候就去设置密码
					startActivity(intent);
					return;
				} else {
					if(TextUtils.isEmpty(balance)){
						ToastUtil.show(R.string.please_recharge);
						return;
					}
					// With no cached amount the balance is not compared and the order is created
					// at once.
					if (TextUtils.isEmpty(unpaidfee)) {
						payOrder();
						return;
					}
					// Both strings are parsed as doubles, so a balance below the amount due stops
					// here with a recharge hint.
					if (Double.parseDouble(balance) < Double.parseDouble(unpaidfee)) {
						ToastUtil.show(R.string.please_recharge);
						return;
					}
				}
			}
			payOrder();
			break;
		}
	}

	/**
	 * @Description 支付订单
	 */
	public void payOrder() {
		if (mParkFeeResponse == null) {
			return;
		}
		if (mParkRecordDetailResponse == null) {
			return;
		}
		String cityCode = "";
		String parkId = "";
		String parkRecordId = "";
		if (mParkRecordDetailResponse != null) {
			cityCode = mParkRecordDetailResponse.cityCode;
			parkId = mParkRecordDetailResponse.parkId;
			parkRecordId = mParkRecordDetailResponse.parkRecordId;
		}
		// Counts every order attempt in shared App state before the request is sent.
		App.payCount++;
		String ticketNo = "";
		if (hasTicketCheck) {
			if (mTicket != null) {
				ticketNo = mTicket.ticketNo;
			}
		}
		showProgress("");
		DataService.instance().requestParkCreateOrder(AppData.getLoginUserId(), AppData.getLoginKey(),
				busyType, cityCode, parkId, payType + "", ticketNo, parkRecordId + "",
				new DataService.IResult() {
					@Override
					public void onResult(int code, String msg) {
						dismissProgress();
						if (code == 200) {
							ParkCreateOrderResponse mCreateOrderResponse = DataService.instance().mParkCreateOrderResponse;
							if (mCreateOrderResponse != null) {
								// isPay "0" means nothing is left to pay, so the activity returns
								// 9000 and finishes without opening the receipt screen.
								if (!TextUtils.isEmpty(mCreateOrderResponse.isPay)
										&& mCreateOrderResponse.isPay.equals("0")) {
									ToastUtil.show(R.string.tip_payment_success);
									setResult(9000);// 支付成功
									finish();
									return;
								}
								// The server's payMent, not the local payType, picks the channel;
								// postData carries that channel's payload, and an unknown value
								// does nothing.
								if (!TextUtils.isEmpty(mCreateOrderResponse.payMent)) {
									if (mCreateOrderResponse.orderNo != null) {
										orderNo = mCreateOrderResponse.orderNo;
									}
									if (mCreateOrderResponse.payMent.equals("4")) {
										payWallet();
									} else if (mCreateOrderResponse.payMent.equals("1")) {// 支付宝
										payAli(mCreateOrderResponse.postData);
									} else if (mCreateOrderResponse.payMent.equals("2")) {// 微信
										payWeixin(mCreateOrderResponse.postData);
									} else if (mCreateOrderResponse.payMent.equals("5")) {// 余汇通
										payYWT(mCreateOrderResponse.postData);
									}
								}
							}
						} else if (!TextUtils.isEmpty(msg)) {
							ToastUtil.show(msg);
						}
					}
				});
	}

	public void payWallet() {
		// The dialog returns the typed password; it is AES-encrypted and checked against orderNo,
		// and a wrong password clears the input so the user can try again.
		dig = new MyCustomDialog(context, new MyCustomDialog.OnCustomDialogListener() {
			@Override
			public void onClick(String password) {
				String userId = AppData.getLoginUserId();
				String token = AppData.getLoginKey();
				AppData.getLoginPhone();

				showProgress("");
				String passwordPws = AES.encrypt(password, "YOUR_AES_KEY_16B");
				DataService.instance().validatePassword(userId, token, passwordPws, "2",
						orderNo, new DataService.IResult() {
							@Override
							public void onResult(int code, String msg) {
								dismissProgress();
								if (code == 200) {
									sendData();
								} else if (!TextUtils.isEmpty(msg)) {
									if (dig != null && dig.isShowing()) {
										dig.clearPassword();
									}
									ToastUtil.show(context, msg);
								}
							}
						});
			}
		});
		// The dialog opens only while the activity is alive; the delayed click on its input view
		// runs after the dialog is on screen.
		if (!isFinishing()) {
			dig.show();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					dig.gpv_customUi.performClick();
				}

			}, 100);
		}
	}

	/**
	 * @Description 支付宝支付
	 */
	public void payAli(final String payInfo) {
		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands its
		// result string to mHandler on the main thread.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// A null payInfo ends the thread without posting anything, so no result toast
				// appears.
				if (payInfo != null) {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(PaymentPlatformNewActivity.this);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(payInfo, true);
					Message msg = new Message();
					msg.what = SDK_PAY_ZFB;
					msg.obj = result;
					mHandler.sendMessage(msg);// 启动handler
				}
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * @Description 余汇通
	 */
	public void payYWT(String postData) {
		if (TextUtils.isEmpty(postData))
			return;
		// Splits the payload at "P?": the part up to and including "P" is the page URL and the
		// part after "?" is the form data, e.g. "abcP?xyz" gives "abcP" and "xyz".
		int len = postData.indexOf("P?");
		String url = postData.substring(0, len + 1);
		String data = postData.substring(len + 2, postData.length());
		Intent intentWXPayEntry = new Intent(PaymentPlatformNewActivity.this, H5NetPathActivity.class);
		intentWXPayEntry.putExtra("url", url);
		intentWXPayEntry.putExtra("data", data);
		intentWXPayEntry.putExtra("orderno", orderNo);
		startActivityForResult(intentWXPayEntry, REQUEST_YWT);
	}

	/**
	 * @Description 微信支付
	 */
	public void payWeixin(String postData) {
		try {
			// The WeChat request fields come from the weixinPay object held by DataService;
			// postData is not read here.
			WeixinPay weixinPay = DataService.instance().weixinPay;
			if (weixinPay == null) {
				return;
			}
			IWXAPI api = WXAPIFactory.createWXAPI(PaymentPlatformNewActivity.this, weixinPay.appid,
					false);
			api.registerApp(weixinPay.appid);
			if (!TextUtils.isEmpty(weixinPay.appid)) {
				AppData.setWeiXinAppId(weixinPay.appid);
			}
			api.getWXAppSupportAPI();
			// A missing WeChat app only shows a toast; the request below is still sent when a
			// prepay id exists.
			if (!api.isWXAppInstalled()) {
				ToastUtil.show(context, R.string.wechat_not_installed);
			}
			// The result arrives later through the "payaction" broadcast handled in
			// initBroadCastReceiver.
			if (!TextUtils.isEmpty(weixinPay.prepayid)) {
				PayReq request = new PayReq();
				request.appId = weixinPay.appid;
				request.partnerId = weixinPay.partnerid;
				request.prepayId = weixinPay.prepayid;
				request.nonceStr = weixinPay.noncestr;
				request.timeStamp = weixinPay.timestamp;
				request.packageValue = weixinPay.wxpackage;
				request.sign = weixinPay.sign;
				api.sendReq(request);
			}
		} catch (Exception e) {
			ToastUtil.show(context, R.string.weChat_payment_error);
		}

	}

	private void initBroadCastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.velravan.goodparking.payaction");
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					String errCode = intent.getStringExtra("errCode");
					// errCode "0" is paid, "-1" failed and "-2" cancelled; a missing errCode
					// throws and is swallowed by the empty catch.
					if (errCode.equals("0")) {
						ToastUtil.show(context, R.string.tip_payment_success);
						sendData();
					} else if (errCode.equals("-1")) {
						ToastUtil.show(context, R.string.tip_payment_failure);
					} else if (errCode.equals("-2")) {
						ToastUtil.show(R.string.tip_cancel_payment);
					}
				} catch (Exception e) {
				}
			}
		};
		// The receiver is not exported, so it handles only broadcasts sent from within this app.
		registerNotExportedReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared PayMentProcessUtil state, so onResume on a later instance no longer
		// finds a source_type left from this screen.
		PayMentProcessUtil.getInstance().clearData();
		if (broadcastReceiver != null)
			unregisterReceiver(broadcastReceiver);
		if (dig != null) {
			dig.setNull();
		}
		// startTime is in seconds, so this is how long the screen stayed open, reported as 1030
		// for advance purchases and 1040 otherwise.
		long time = System.currentTimeMillis() / 1000 - startTime;
		PayMentProcessUtil.getInstance();
		if ("3".equals(busyType)) {
			StatisticsUpload.addPath(this.getClass().getSimpleName(), "1030", startTime + "",
					time + "");
		} else {
			StatisticsUpload.addPath(this.getClass().getSimpleName(), "1040", startTime + "",
					time + "");
		}
	}

	public void sendData() {
		String fee = StringUtils.priceChange(totalFee);
		String payTypeStr = "";
		// Picks the receipt label from the local payType, which follows the row the user ticked.
		if (payType == 4) {
			payTypeStr = getString(R.string.wallet_balance_payment) + "：";
		} else if (payType == 1) {
			payTypeStr = getString(R.string.alipay_payment) + "：";
		} else if (payType == 2) {
			payTypeStr = getString(R.string.weChat_payment) + "：";
		} else if (payType == 5) {
			payTypeStr = getString(R.string.network_payment) + "：";
		}
		String discount = "";
		if (!TextUtils.isEmpty(mDiscount)) {
			discount = StringUtils.priceChange(mDiscount);
		}
		String totalFeestr = fee;// 未优惠金额
		String payMoney = "";
		// Prefers the shown amount due, unit text included, and falls back to the undiscounted
		// total when that view is empty.
		if (!TextUtils.isEmpty(tv_needpay.getText().toString().trim())) {
			payMoney = tv_needpay.getText().toString().trim();
		} else {
			payMoney = totalFeestr;
		}
		Intent intent = new Intent(context, PaymentDetailsActivity.class);
		intent.putExtra("payMoney", payMoney);
		intent.putExtra("plate", plate);
		intent.putExtra("payType", payTypeStr);
		intent.putExtra("discount", discount);
		intent.putExtra("needmoney", totalFeestr);
		intent.putExtra("orderno", orderNo);
		startActivity(intent);
		// Returns 9000 to the caller, the same code used for success elsewhere, then closes this
		// screen behind the receipt.
		setResult(9000);// 支付成功
		finish();
	}
}
