/*
 * Lists a vehicle's unpaid parking records page by page, lets the user choose records (optionally
 * per city), totals the chosen fees, asks the server for a batch fee quote and then opens the
 * payment screen. onCreate runs initView, initData and loadData in that order, and loadData starts
 * refreshDebtList, whose DataService callback fills the adapter through refreshListLocal and
 * builds city tags through cityAreaLayout. The adapter reports selection changes to
 * onCheckChangeForOrder, which refreshes countpayList and the totals bar; tapping pay sends
 * countpayList through getBatchPayFee, and handleMsg picks up the reply by matching what_batchfee.
 * The fields index, cityCode and countpayList are shared by these steps, so resetting one without
 * the others mixes pages or cities.
 */
package com.velravan.goodparking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyledor.lib.http.RespResult;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.activity.BaseActivity;
import com.velravan.goodparking.adapter.OrderBatchPayAdapter;
import com.velravan.goodparking.bean.BatchFeeParkRecord;
import com.velravan.goodparking.bean.BatchPayFeeResponse;
import com.velravan.goodparking.bean.BatchPayListResponse;
import com.velravan.goodparking.bean.City;
import com.velravan.goodparking.bean.ParkrecordBatchBean;
import com.velravan.goodparking.bean.request.OrderItem;
import com.velravan.goodparking.net.NetClient;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.util.ZqViewUtils;
import com.velravan.goodparking.view.BatchPayHintDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class OrderBatchPayActivity extends BaseActivity implements View.OnClickListener, OrderBatchPayAdapter.OnCheckChangeMethod{
	private PullToRefreshListView list_debt;
	/**
	 * One-based page number: set to 1 on a header pull, a city change or loadData, raised by a
	 * footer pull, and lowered again when that page fails to load.
	 */
	private int index = 1;
	private Context context;
	private LinearLayout description,ll_list;
	private NetClient netClient;
	/**
	 * The defaults here are overwritten by the intent extras in initData, even when an extra is
	 * absent.
	 */
	private String checkPlateNo,checkPlateNoColor = "0",maxBatchPayCount = "10";
	private String cityCode = "";
	
	private List<ParkrecordBatchBean> parkRecords = new ArrayList<ParkrecordBatchBean>();
	private List<City> cityList = new ArrayList<City>();
	
	private LinearLayout ll_total;
	private TextView tv_ordercount,tv_price,tv_pay;
	private BatchPayListResponse batchPayListResponse;
	private OrderBatchPayAdapter myAdapter;
	/**
	 * maxCount is the numeric selection limit shared with the adapter; checkNum is the size of the
	 * last list passed to setPriceOrCount.
	 */
	private int checkNum,maxCount;
	private double checkPrice;
	private TagFlowLayout fl_cityarea;
	private List<String> mVals = null;
	private TagAdapter tagAdapter;
	/**
	 * Index of the chosen city tag, re-applied each time cityAreaLayout rebuilds the tags.
	 */
	private int position = 0;
	/**
	 * Request id returned by netClient.getBatchParkFee; handleMsg ignores messages whose id
	 * differs.
	 */
	public int what_batchfee;
	/**
	 * Used both as the request code and as the result code that makes onActivityResult close this
	 * screen.
	 */
	public static final int PAYMENTCALLBACK = 9000;
	
	/**
	 * Separate copy of the records currently counted as selected; getBatchPayFee builds its order
	 * only from this list.
	 */
	private List<ParkrecordBatchBean> countpayList = new ArrayList<ParkrecordBatchBean>();
	
	/**
	 * The extra keys must match the ones read in initData.
	 */
	public static Intent createIntent(Context context,String checkPlateNo,String checkPlateNoColor,String maxBatchPayCount) {
		Intent i = new Intent(context,OrderBatchPayActivity.class);
		i.putExtra("checkPlateNo", checkPlateNo);
		i.putExtra("checkPlateNoColor", checkPlateNoColor);
		i.putExtra("maxBatchPayCount", maxBatchPayCount);
		return i;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_batchpay);
		context = this;
		netClient = new NetClient(this);
		initView();
		initData();
		loadData();
	}

	private void initView() {
		// Must run before any view field is used, since no other code here assigns tv_pay,
		// list_debt or the layouts.
		ZqViewUtils.autoFindViews(this);
		
		displayBackTitleBar(getString(R.string.string_batchpay));
		
		tv_pay.setOnClickListener(this);
	}

	private void initData() {
		checkPlateNo = getIntent().getStringExtra("checkPlateNo");
		checkPlateNoColor = getIntent().getStringExtra("checkPlateNoColor");
		maxBatchPayCount = getIntent().getStringExtra("maxBatchPayCount");
		
		// For example, "5" gives a limit of 5, while a value that is not a number keeps 10.
		maxCount = 10;
		if(StringUtils.isNumber(maxBatchPayCount))
			maxCount = Integer.parseInt(maxBatchPayCount);
		
		myAdapter = new OrderBatchPayAdapter(OrderBatchPayActivity.this, maxCount);
		myAdapter.setOnCheckChangeMethod(this);
		list_debt.setAdapter(myAdapter);

		// BOTH enables the header pull, which reloads page 1, and the footer pull, which fetches
		// the next page.
		list_debt.setMode(PullToRefreshBase.Mode.BOTH);
		list_debt.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(context,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 更新上次刷新时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A header pull resets to page 1; otherwise the next page is requested, e.g. index
				// 2 becomes 3.
				if (refreshView.isHeaderShown()) {
					index = 1;
				} else {
					index++;
				}
				refreshDebtList(cityCode,checkPlateNo,checkPlateNoColor);
			}
		});
		list_debt.setOnItemClickListener(mConvertViewClick);
	}
	
	private AdapterView.OnItemClickListener mConvertViewClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			// Row taps are routed through the checkbox so the adapter's selection and limit logic
			// handles them the same way as direct checkbox taps.
			final CheckBox checkbox = (CheckBox) view.findViewById(R.id.cb_selected);
			checkbox.performClick();
		}
	};

	public void loadData(){
		// Clears old rows and hides the city tags and the totals bar until a response shows them
		// again.
		myAdapter.clear();
		index = 1;
		fl_cityarea.setVisibility(View.GONE);
		setBatchLayout(false);
		showProgress("");
		refreshDebtList(cityCode,checkPlateNo,checkPlateNoColor);
	}
	
	private void refreshDebtList(String cityCode,String plateNumber,String plateColor) {
		
		// Without a plate, no request is sent; only the spinner and the refresh indicator are
		// stopped.
		if(TextUtils.isEmpty(plateNumber)) {
			dismissProgress();
			list_debt.onRefreshComplete();
			return;
		}
		// The plate is upper-cased and its middle dots are removed before it is sent.
		String plate = plateNumber.toUpperCase(Locale.getDefault());
        //将车牌中的 · 过滤
		if(plate.contains("·"))
			plate = plate.replace("·", "");
		
		DataService.instance().getBatchPayParkRecord(cityCode,
				String.valueOf(index),plate,plateColor,new DataService.IResult() {
					@Override
					public void onResult(int status, String msg) {
						dismissProgress();
						if (status == 200) {
							// The parsed response is read from the DataService singleton, not from
							// the callback arguments.
							batchPayListResponse = DataService.instance().mBatchPayListResponse;
							if(batchPayListResponse == null){
								// Only a first-page failure swaps the list for the description
								// view; later pages leave the loaded rows in place.
								if (index == 1) {
									ToastUtil.show(context, msg);
									ll_list.setVisibility(View.GONE);
									description.setVisibility(View.VISIBLE);
								}
							}else{
								// City tags are rebuilt whenever a response carries a non-empty
								// city list.
								if(batchPayListResponse.cityList != null && batchPayListResponse.cityList.size() > 0){
									mVals = new ArrayList<String>();
									cityList.clear();
									cityList = batchPayListResponse.cityList;
									for(int i=0;i<batchPayListResponse.cityList.size();i++){
										mVals.add(batchPayListResponse.cityList.get(i).cityName);
									}
									cityAreaLayout();
								}
								if(batchPayListResponse.recordList != null && batchPayListResponse.recordList.size() > 0){
									refreshListLocal(batchPayListResponse.recordList);
									setBatchLayout(true);
								}else{
									// An empty first page shows the description; an empty later
									// page only shows a toast.
									if (index == 1) {
										setBatchLayout(false);
										ll_list.setVisibility(View.GONE);
										description.setVisibility(View.VISIBLE);
									}else{
										ToastUtil.show(R.string.loadmore_new);
									}
								}
							}
						}else{
							// Undoes the page increment so the next footer pull retries the same
							// page, e.g. a failed page 3 leaves index at 2.
							if (index > 1) {
								index--;
							}
							// Status 214 shows a dialog that closes the screen on flag 2, and it
							// returns before the shared onRefreshComplete call, so that call is
							// repeated here.
							if(status == 214){
								String hint = context.getString(R.string.string_batchnotorder);
								String confimText = context.getString(R.string.string_btn_yes);
								BatchPayHintDialog.alertDialog(OrderBatchPayActivity.this, hint, false, confimText, new BatchPayHintDialog.DataListener() {
									@Override
									public void confirm(int flag) {
										if (flag == 2) {
											finish();
										}
									}
								});
								list_debt.onRefreshComplete();
								return;
							}else if(status == 307){
								ToastUtil.show(context, msg);
								ll_list.setVisibility(View.GONE);
								description.setVisibility(View.VISIBLE);
							}
						}
						list_debt.onRefreshComplete();
					}
				});

	}
	
	private void refreshListLocal(List<ParkrecordBatchBean> recordList){
		// Page 1 replaces the list with the response list itself; later pages append to it.
		if (index == 1) {
			parkRecords.clear();
		}
		if(recordList != null && recordList.size() > 0){
			if (index == 1) {
				parkRecords = recordList;
			} else {
				parkRecords.addAll(recordList);
			}
		}
		
		// The description replaces the list only when nothing is loaded and a plate is present.
		if (parkRecords.size() == 0 && StringUtils.isNotBlank(checkPlateNo)) {
			ll_list.setVisibility(View.GONE);
			description.setVisibility(View.VISIBLE);
		} else {
			ll_list.setVisibility(View.VISIBLE);
			description.setVisibility(View.GONE);
		}
		
		myAdapter.refreshList(index, parkRecords);
		// Only page 1 resets the totals, treating every loaded record as selected; appended pages
		// change the totals only through adapter callbacks.
		if(index == 1)
			setPriceOrCount(parkRecords);
		myAdapter.setList(parkRecords);
		myAdapter.notifyDataSetChanged();
		
	}

/**
 * 城市列表一排显示
 */
	public void cityAreaLayout(){
		// Tags appear only when there is more than one city.
		if(mVals.size() > 1){
			fl_cityarea.setVisibility(View.VISIBLE);
			tagAdapter = new TagAdapter<String>(mVals) {
				@Override
				public View getView(FlowLayout parent, int position, String name) {
					TextView tv = (TextView) View.inflate(context, R.layout.cityview, null);
					tv.setText(name);
					return tv;
				}
			};
			fl_cityarea.setAdapter(tagAdapter);
			tagAdapter.setSelectedList(position);
			fl_cityarea.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
				@Override
				public boolean onTagClick(View view, int position, FlowLayout parent) {
					if(cityList != null && cityList.size() > 0){
						// Choosing a city hides the totals, stores the tag index and city code,
						// and reloads from page 1.
						if(position < cityList.size()){
							setBatchLayout(false);
							OrderBatchPayActivity.this.position = position;
							cityCode = cityList.get(position).cityCode;
							showProgress("");
							index = 1;
							refreshDebtList(cityCode,checkPlateNo,checkPlateNoColor);
						}
					}
					return false;
				}
			});
		}
	}
	
	public void setBatchLayout(boolean boo){
		ll_total.setVisibility(boo ? View.VISIBLE : View.GONE);
	}
	
/**
 * 设置批量合计
 */
	public void setPriceOrCount(List<ParkrecordBatchBean> list){
		// countpayList gets its own copy so later changes to the caller's list do not change what
		// gets paid.
		checkNum = list.size();
		countpayList.clear();
		if(list != null && list.size() > 0){
			for(ParkrecordBatchBean bean : list){
				countpayList.add(bean);
			}
		}
		// The formatted string resources are parsed as HTML so their markup shows as styled text.
		Spanned textCount = Html.fromHtml(getString(R.string.string_ordercount,""+checkNum));
		tv_ordercount.setText(textCount);
		Spanned textPrice = Html.fromHtml(getString(R.string.string_paymoney, getCheckOrderPrice(list)));
		tv_price.setText(textPrice);
	}
	
	/**
	 * Sums each unpaidFee as a double, e.g. "3.5" and "2" give 5.5, then formats the sum with
	 * priceChange; it also stores the sum in checkPrice.
	 */
	public String getCheckOrderPrice(List<ParkrecordBatchBean> list) {
		checkPrice = 0;
		for(ParkrecordBatchBean bean : list){
			checkPrice = checkPrice + Double.parseDouble(bean.unpaidFee);
		}
		return StringUtils.priceChange(String.valueOf(checkPrice));
	}
/**
 * 列表选中回调
 */
	@Override
	public void onCheckChangeForOrder(List<ParkrecordBatchBean> list) {
		if(list != null){
			setPriceOrCount(list);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_pay:
			getBatchPayFee();
			break;
		default:
			break;
		}
	}
/**
 * 批量支付之前支付金额接口
 */
	public void getBatchPayFee(){
		// Checks run in order: over the limit, nothing selected, then a zero total. The limit
		// message shows the raw extra, while the test uses the parsed maxCount.
		if(countpayList.size() > maxCount){
			BatchPayHintDialog.alertDialog(this, Html.fromHtml(context.getString(R.string.string_batchcountlimit, maxBatchPayCount)), false, context.getString(R.string.string_know),null);
		}else if(countpayList.size() <= 0){
			ToastUtil.show(R.string.string_batchnotchoise);
		}else{
			// A zero total is detected by the formatted sum equalling "0.00".
			if("0.00".equals(getCheckOrderPrice(countpayList))){
				BatchPayHintDialog.alertDialog(this, context.getString(R.string.string_batchmoeneyzero), false, context.getString(R.string.string_btn_yes),null);
			}else{
				List<OrderItem> orderList = new ArrayList<OrderItem>();
				if(countpayList != null){
					orderList.clear();
					for(int i=0;i<countpayList.size();i++){
						OrderItem item = new OrderItem();
						item.parkId = countpayList.get(i).parkId;
						item.parkRecordId = countpayList.get(i).parkRecordId;
						// Records with orderType "1" send their parkModel as busyType; all others
						// send "3".
						if("1".equals(countpayList.get(i).orderType)){
							item.busyType = countpayList.get(i).parkModel;
						}else{
							item.busyType = "3";
						}
						orderList.add(item);
					}
				}
				
				//cityCode 为空时取城市列表第一项
				if(TextUtils.isEmpty(cityCode) && cityList.size() > 0)
					cityCode = cityList.get(0).cityCode;
				
				showProgress("");
				// The call returns a request id instead of a result; the reply arrives later in
				// handleMsg.
				what_batchfee = netClient.getBatchParkFee(cityCode,"1",String.valueOf(orderList.size()),orderList);
			}
		}
	}
	
	@Override
	public void handleMsg(int what, int arg1, int arg2, Object obj) {
		super.handleMsg(what, arg1, arg2, obj);
		// Messages with any other id are handled only by the base class.
		if(what == what_batchfee){
			dismissProgress();
			RespResult result = (RespResult) obj;
			if(result.getRespCode() == 200){
				BatchPayFeeResponse feeresponse = (BatchPayFeeResponse) result.getResult();
				if(feeresponse != null){
					if(feeresponse.recordList != null){
						Iterator<BatchFeeParkRecord> iterator = feeresponse.recordList.iterator();
						while (iterator.hasNext()){
							BatchFeeParkRecord next = iterator.next();
							// Records with type "2" are removed from the quote before it is passed
							// to the payment screen.
							if(next != null && next.parkrecordType.equals("2")){
								iterator.remove();
							}
						}
					}
					startActivityForResult(PaymentPlatformBatchpayActivity.createIntent(context,feeresponse,checkPlateNo), PAYMENTCALLBACK);
				}
			}else{
				// 214 shows a dialog that can close the screen, 8888, 9999 and 206 show a generic
				// error, 307 sends the user to login, and any other code shows the server message.
				if(result.getRespCode() == 214){
					BatchPayHintDialog.alertDialog(this, context.getString(R.string.string_batchmoeneyzero), false, context.getString(R.string.string_btn_yes),new BatchPayHintDialog.DataListener() {
						@Override
						public void confirm(int flag) {
							if (flag == 2) {
								finish();
							}
						}
					});
				}else if(result.getRespCode() == 8888 
						|| result.getRespCode() == 9999
						|| result.getRespCode() == 206){
					
					ToastUtil.show(R.string.str_errorhint);
				}else if(result.getRespCode() == 307){
					toLogin();
					ToastUtil.show(result.getRespMsg());
				}else{
					ToastUtil.show(result.getRespMsg());
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The screen closes only when the payment screen returns PAYMENTCALLBACK as its result
		// code; any other result keeps the list open.
		if(requestCode == PAYMENTCALLBACK && resultCode == PAYMENTCALLBACK){
			finish();
		}
	}
}
