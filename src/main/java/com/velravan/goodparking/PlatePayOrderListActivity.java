/*
 * Shows the parking fee records of one of the user's bound plates, page by page, and lets the user
 * pay them or open their details. The bound plates come from a JSON string in AppData; the default
 * plate is selected in initView and loaded on each onResume through loadData and refreshDebtList.
 * The pull-to-refresh list changes the shared page counter index, and refreshListLocal merges each
 * page into parkRecords for the adapter. Picking another plate from the title popup replaces
 * checkPlateNo and its color and reloads from page 1. The right title button's menu reports back
 * through onClickFrom, which uses the last list response to decide whether batch payment is
 * allowed.
 */
package com.velravan.goodparking;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyledor.lib.utils.SpUtils;
import com.cyledor.lib.utils.SpannableUtil;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.cyledor.lib.utils.VersionUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.activity.BaseActivity;
import com.velravan.goodparking.activity.ParkRecordDetailActivity;
import com.velravan.goodparking.activity.plateno.AddPlateNoAct;
import com.velravan.goodparking.activity.recordlist.DebtListAcitvity;
import com.velravan.goodparking.adapter.ParkRecordAdapter;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.guideviewcontent.BatchPayComponent;
import com.velravan.goodparking.guideviewcontent.MutiComponent;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.data.PlateNo;
import com.velravan.goodparking.protocol.response.GetPlateNoRes;
import com.velravan.goodparking.protocol.response.ParkRecord;
import com.velravan.goodparking.protocol.response.ParkRecordDetailResponse;
import com.velravan.goodparking.protocol.response.ParkRecordListResponse;
import com.velravan.goodparking.statistics.StatisticsUpload;
import com.velravan.goodparking.util.PayMentProcessUtil;
import com.velravan.goodparking.view.BatchPayHintDialog;
import com.velravan.goodparking.view.PayPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 车牌补缴费用
 * */
public class PlatePayOrderListActivity extends BaseActivity implements View.OnClickListener, PayPopupWindow.OnClickFromPop {

	/**
	 * Preference key read and written through SpUtils; setFunctionGuide stores "1" under it so the
	 * guide is shown only while the stored value is empty.
	 */
	private static final String batchpayguide = "batchpayguide";
	/**
	 * Type code passed to SubBuyOrderActivity when a record with orderType "2" and feeState "0" is
	 * tapped.
	 */
	private static final String prebuyType = "3";
	private PullToRefreshListView debt_list;
	private ParkRecordAdapter myAdapter;
	private PopupWindow mPopupWindow;
	private PopupWindow mRightPopupWindow;
	private View titleView;
	private View currentButton;
	private TextView tv_bind_plate;
	private LinearLayout noPlateLayout;
	private LinearLayout description;
	private List<PlateNo> plateNolist = new ArrayList<PlateNo>();
	/**
	 * Raw JSON of the bound plates as stored by AppData; it is parsed only when it is not blank
	 * and not the literal text "null".
	 */
	private String plateNos = "";
	private Context mSelf;
	/**
	 * Latest list response, replaced on every successful request; onClickFrom reads its isBatchPay
	 * and maxBatchPayCount.
	 */
	private ParkRecordListResponse mParkRecordListResponse = new ParkRecordListResponse();
	/**
	 * Records across all loaded pages: page 1 replaces it with the response list itself, and later
	 * pages are appended to that same list.
	 */
	private List<ParkRecord> parkRecords = new ArrayList<ParkRecord>();
	/**
	 * 1-based page number sent with each request. Pull-down resets it to 1 and pull-up adds one,
	 * and an empty or failed later page takes it back by one.
	 */
	private int index = 1;
	/**
	 * Status sent with the list request: "0" by default, switched to "3" in initView when at least
	 * one bound plate exists.
	 */
	private String parkStatus = "0";

	/**
	 * Selected plate and its color, sent together with every list request and to the batch-pay
	 * screen.
	 */
	private String checkPlateNo;
	private int checkPlateNoColor;
	private GuideViewUtil guideViewUtil;
	/**
	 * Guide anchors and guide components are parallel arrays; the dismiss listener reads both at
	 * the same position.
	 */
	private View []views;
	private MutiComponent []components;
	/**
	 * Last tapped record, kept in a field because the asynchronous detail callback still reads its
	 * orderType, cityCode and parkRecordId.
	 */
	private ParkRecord parkRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debt_list2);
		initView();
	}

	private void initView() {
		mSelf = this;
		displayBackTitleBar(getString(R.string.title_plate_payment));
		// The drop-down menu reports the chosen entry through onClickFrom, because this activity
		// registers itself as its listener.
		displayRtButtonTitleBar(R.drawable.icon_linkpaletno,1,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PayPopupWindow window=new PayPopupWindow(PlatePayOrderListActivity.this);
				window.showAsDropDown(v,0,0);
				window.setOnClickFromPop(PlatePayOrderListActivity.this);
			}
		});
		titleView = findViewById(R.id.ll_title);
		noPlateLayout = (LinearLayout) findViewById(com.velravan.goodparking.R.id.layout_no_plate);
		tv_bind_plate = (TextView) findViewById(com.velravan.goodparking.R.id.tv_bind_plate);
		debt_list = (PullToRefreshListView) findViewById(com.velravan.goodparking.R.id.list_debt);
		description = (LinearLayout) findViewById(com.velravan.goodparking.R.id.description);
		tv_bind_plate.setOnClickListener(this);
		myAdapter = new ParkRecordAdapter(this);
		debt_list.setAdapter(myAdapter);
		// BOTH turns on pull-down for reload and pull-up for the next page.
		debt_list.setMode(PullToRefreshBase.Mode.BOTH);
		debt_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(mSelf, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A visible header means a pull-down, which starts again from page 1; otherwise
				// the footer was pulled, so the next page is fetched. For example, after pages 1
				// and 2 a pull-up requests page 3.
				if (refreshView.isHeaderShown()) {
					index = 1;
				} else {
					index++;
				}
				refreshDebtList(checkPlateNo);
			}
		});
		debt_list.setOnItemClickListener(mConvertViewClick);
		
		plateNos = AppData.getBindPlateNoList();
		// The stored value may be blank or the text "null", so it is parsed only in other cases; a
		// null plateNolist is handled by the check below.
		if(StringUtils.isNotBlank(plateNos)&&!"null".equals(plateNos)){
			plateNolist = DataService.instance().gson.fromJson(plateNos, GetPlateNoRes.class).plateNolist;
		}
		// With plates bound, the default plate (isDefault == 1) becomes the selection. If several
		// carry the flag, the last one wins; if none does, checkPlateNo stays null and the title
		// shows the fixed text.
		if(plateNolist!=null&&plateNolist.size()>0){
			parkStatus = "3";
			for(int i=0;i<plateNolist.size();i++){
				if(plateNolist.get(i).isDefault==1){
					checkPlateNo = plateNolist.get(i).plateNo;
					checkPlateNoColor = plateNolist.get(i).plateColor;
				}
			}
		}
		// Runs after the default plate is chosen, so the title shows that plate with a down arrow.
		setTitleText(checkPlateNo, false);
		setFunctionGuide();
	}
	
	/**
	 * Shows the guide over the right title icon only while the preference is empty. The listener
	 * moves on to the next target only while position is inside both arrays, and with one-element
	 * arrays only position 0 qualifies. The flag is written straight away, so the guide does not
	 * come back even if it is never dismissed.
	 */
	public void setFunctionGuide() {
		String s = SpUtils.getString(this, batchpayguide, "");
		if(TextUtils.isEmpty(s)) {
			views = new View[]{titleBar.getIv_right()};
			components = new MutiComponent[] {
					new BatchPayComponent()
			};
			guideViewUtil = new GuideViewUtil(this);
			guideViewUtil.setGuide(views[0], components[0]);
		    guideViewUtil.setGuideViewDismissListener(new GuideViewUtil.GuideViewDismissListener() {
				@Override
				public void guideviewDismiss(int position) {
					if(views!=null && views.length >= 1 && position < views.length && position < components.length) {
						guideViewUtil.setGuide(views[position], components[position]);
					}
				}
			});
			SpUtils.putString(this, batchpayguide, "1");
		}
	}
	
	@Override
	public void onClickFrom(int type) {
		// Type 1 is batch payment. It needs loaded records and isBatchPay "1" to open
		// OrderBatchPayActivity with the plate, the color as text and the maximum count; otherwise
		// a hint dialog or a no-order toast is shown. Type 2 opens DebtListAcitvity.
		if(type==1){
			// Records statistics path "1043" with the current time in Unix seconds.
			StatisticsUpload.addPath("", "1043", (System.currentTimeMillis()/1000)+"", "");
			if(mParkRecordListResponse!=null){
				if(parkRecords!=null&&parkRecords.size()>0){
					if("1".equals(mParkRecordListResponse.isBatchPay)){
						startActivity(OrderBatchPayActivity.createIntent(mSelf, checkPlateNo, checkPlateNoColor+"", mParkRecordListResponse.maxBatchPayCount));
					}else{
						BatchPayHintDialog.alertDialog(PlatePayOrderListActivity.this, getString(R.string.string_notsupportbatchpay), false, getString(R.string.string_know), null);
					}
				}else{
					ToastUtil.show(R.string.string_platehavenoorder);
				}
			}
		}else if(type==2){
			Intent intent=new Intent(this, DebtListAcitvity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * A blank plate gives the fixed title with the title disabled. Otherwise the title shows the
	 * plate followed by an arrow image, up when flag is true and down when it is false. A tap on
	 * the title flips the arrow up and opens the plate popup, whose dismiss listener calls this
	 * method again with false.
	 */
	private void setTitleText(String checkPlatNo, boolean flag) {
		TextView textView = titleBar.getTitleView();
		if(!StringUtils.isNotBlank(checkPlatNo)){
			textView.setText(R.string.title_plate_payment);
			textView.setEnabled(false);
		}else{
			int dir = R.drawable.ic_park_recode_down;
			if(flag){
				dir = R.drawable.ic_park_recode_up;
			}
			Drawable drawable = VersionUtil.getDrawable(PlatePayOrderListActivity.this, dir);
			// The drawable gets bounds from its intrinsic size so the ImageSpan draws it at that
			// size.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
			// The trailing space keeps the arrow image apart from the plate text.
			SpannableUtil util = new SpannableUtil(checkPlatNo+" ");
			util.append("", span);
			textView.setText(util);
			textView.setEnabled(true);
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Records statistics path "1042" with the current time in Unix seconds.
					StatisticsUpload.addPath("", "1042", (System.currentTimeMillis()/1000)+"", "");
					Drawable drawable = VersionUtil.getDrawable(mSelf, R.drawable.ic_park_recode_up);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
					SpannableUtil util = new SpannableUtil(checkPlatNo+" ");
					util.append("", span);
					textView.setText(util);
					showPayPopupWindow(titleView);
				}
			});;
		}
	}
	
	private AdapterView.OnItemClickListener mConvertViewClick = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item is taken from the parent's adapter, and a null item ends the click without
			// action.
			parkRecord = (ParkRecord) parent.getAdapter().getItem(position);
			if(parkRecord==null) {
				return;
			}
			// Unpaid orders of type "2" go to the pre-purchase screen with type "3". All other
			// records first fetch their detail.
			if("2".equals(parkRecord.orderType)&&"0".equals(parkRecord.feeState)) {//预缴费
				startActivity(SubBuyOrderActivity.createIntent(PlatePayOrderListActivity.this, parkRecord.berthCode, parkRecord.newCityCode, prebuyType));
			}else {
				// The detail-success branches do not dismiss this progress here; onPause dismisses
				// it, and the failure callbacks dismiss it directly.
				showProgress("");
				PayMentProcessUtil.getInstance().getParkRecordDetailMethod(PlatePayOrderListActivity.this, "1", parkRecord.cityCode, parkRecord.parkRecordId, new PayMentProcessUtil.ParkRecordDetailListener() {
					@Override
					public void getParkRecordDetailSuccess(ParkRecordDetailResponse res) {
						// A positive unpaid fee on a record whose parkRecordType is not "1" starts
						// the payment flow. The business type is "3" for orderType "2" records and
						// is otherwise derived from the detail; every other case opens the record
						// detail.
						if(Long.parseLong(res.unpaidFee)>0&&!res.parkRecordType.equals("1")) {//欠费单
							String parkBusyType = "2".equals(parkRecord.orderType) ? "3" :PayMentProcessUtil.getInstance().getParkBusyType(res);
							PayMentProcessUtil.getInstance().getParkFee(PlatePayOrderListActivity.this, parkRecord.cityCode, parkBusyType, res, "3");
						}else //跳转到详情
						{
							Intent intent = new Intent(PlatePayOrderListActivity.this,
									ParkRecordDetailActivity.class);
							intent.putExtra("Type", "parkRecordList");
							String serial = parkRecord.parkRecordId;
							// Info packs the record id and city code separated by a comma, for
							// example "123,330100".
							intent.putExtra("Info", serial + "," + parkRecord.cityCode);
							startActivity(intent);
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
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ParkRecordListActivity"); // 统计页面
		MobclickAgent.onResume(this);
		// With a plate selected, the list reloads from page 1 every time the screen resumes,
		// including after a return from payment. Without one, the stored plates are read again,
		// and only an empty or missing list shows the bind-plate layout.
		if (StringUtils.isNotBlank(checkPlateNo)) {
			loadData();
		} else {
			String result = AppData.getBindPlateNoList();
			GetPlateNoRes getPlateNoRes = DataService.instance().gson.fromJson(result, GetPlateNoRes.class);
			if (getPlateNoRes == null || getPlateNoRes.plateNolist == null || getPlateNoRes.plateNolist.size() <= 0) {
				noPlateLayout.setVisibility(View.VISIBLE);
				debt_list.setVisibility(View.GONE);
				description.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here closes any progress left open by the item-click flow.
		dismissProgress();
		MobclickAgent.onPageEnd("ParkRecordListActivity");
		MobclickAgent.onPause(this);
	}

	/** 刷新欠费列表 */
	private void refreshDebtList(String plateNo) {
		// Without a plate no request is made; only the refresh indicator is stopped.
		if (TextUtils.isEmpty(plateNo)) {
			debt_list.onRefreshComplete();
			return;
		}

		// Normalises the plate by upper-casing it and removing the middle dot, so "a·12345"
		// becomes "A12345".
		String platenoUf = plateNo.toUpperCase(Locale.getDefault());
		if (platenoUf.contains("·")) {
			platenoUf = platenoUf.replace("·", "");
		}
		// Sends the page as a string together with parkStatus, plate and color; the callback reads
		// the result from the shared DataService field, not from the callback's arguments.
		DataService.instance().requestParkRecordList(AppData.getLoginUserId(), AppData.getLoginKey(),
				"" + index, parkStatus, platenoUf, checkPlateNoColor, new DataService.IResult() {
			
			@Override
			public void onResult(int resultCode, String message) {
				dismissProgress();

				if (resultCode == 200 && DataService.instance().mParkRecordListResponse != null) {
					mParkRecordListResponse = DataService.instance().mParkRecordListResponse;
					// A non-empty page is merged. An empty page 1 swaps the list for the
					// description; an empty later page takes index back one, so 3 becomes 2 and
					// the next pull-up asks for page 3 again.
					if (mParkRecordListResponse.recordList != null && mParkRecordListResponse.recordList.size() > 0) {
						refreshListLocal(mParkRecordListResponse.recordList);
					} else {
						if (index == 1) {
							debt_list.setVisibility(View.GONE);
							description.setVisibility(View.VISIBLE);
						}
						if (index > 1) {
							index--;
						}
					}
				} else {
					// A failed page 1 shows the description; a 200 with a null response leaves the
					// visibility unchanged, and a later page again takes index back one.
					if (resultCode != 200 && index == 1) {
						debt_list.setVisibility(View.GONE);
						description.setVisibility(View.VISIBLE);
					}
					if (index > 1) {
						index--;
					}
				}

				// Stops the refresh indicator whatever the outcome.
				debt_list.onRefreshComplete();
			}
		});
	}

	private void refreshListLocal(List<ParkRecord> list) {
		// Page 1 drops the old records and adopts the new list; later pages append to it.
		if (index == 1) {
			parkRecords.clear();
		}
		if (list != null && list.size() > 0) {
			if (index == 1) {
				parkRecords = list;
			} else {
				parkRecords.addAll(list);
			}
		}
		// The description replaces the list only when nothing is loaded and a plate is selected.
		if (parkRecords.size() == 0 && StringUtils.isNotBlank(checkPlateNo)) {
			debt_list.setVisibility(View.GONE);
			description.setVisibility(View.VISIBLE);
		} else {
			debt_list.setVisibility(View.VISIBLE);
			description.setVisibility(View.GONE);
		}
		myAdapter.setList(parkRecords);
		myAdapter.notifyDataSetChanged();
		if(mParkRecordListResponse!=null&&parkRecords!=null&&parkRecords.size()>0){
			if(!"1".equals(mParkRecordListResponse.isBatchPay)){
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens plate binding and finishes this screen, so it is built again from onCreate when
		// reopened.
		case com.velravan.goodparking.R.id.tv_bind_plate:// 跳转到绑定车牌
			startActivity(AddPlateNoAct.createIntent(this,true));
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps one button disabled as the current choice and enables the previous one, unless it has
	 * the same id.
	 */
	private void setButton(View v) {
		if (currentButton != null) {
			if (currentButton.getId() != v.getId()) {
				currentButton.setEnabled(true);
			}
		}
		v.setEnabled(false);
		currentButton = v;
	}
	
	private void showPayPopupWindow(View v) {
		// The popup is built once, so plates bound later do not show in it. It fills up to three
		// rows from the first three bound plates.
		if (mPopupWindow == null) {
			View contentView = View.inflate(this, R.layout.pop_plate_choise, null);
			TextView tv_plate1= (TextView) contentView.findViewById(R.id.tv_plate1);
			TextView tv_plate2= (TextView) contentView.findViewById(R.id.tv_plate2);
			TextView tv_plate3= (TextView) contentView.findViewById(R.id.tv_plate3);
			View line1= contentView.findViewById(R.id.line_1);
			View line2= contentView.findViewById(R.id.line_2);
			if(plateNolist!=null&&plateNolist.size()>0){
				if(plateNolist.size()>0){
					tv_plate1.setVisibility(View.VISIBLE);
					tv_plate1.setText(plateNolist.get(0).getPlateNo());
				}
				if(plateNolist.size()>1){
					tv_plate2.setVisibility(View.VISIBLE);
					line1.setVisibility(View.VISIBLE);
					tv_plate2.setText(plateNolist.get(1).getPlateNo());
				}
				if(plateNolist.size()>2){
					tv_plate3.setVisibility(View.VISIBLE);
					line2.setVisibility(View.VISIBLE);
					tv_plate3.setText(plateNolist.get(2).getPlateNo());
				}
				tv_plate1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each row takes its plate from its own text and its color from the bound
						// plate at the same position, then reloads from page 1 and closes the
						// popup.
						checkPlateNo = tv_plate1.getText().toString();
						if(plateNolist!=null&&plateNolist.size()>0){
							checkPlateNoColor = plateNolist.get(0).plateColor;
						}
						loadData();
						mPopupWindow.dismiss();
					}
				});
				tv_plate2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						checkPlateNo = tv_plate2.getText().toString();
						if(plateNolist!=null&&plateNolist.size()>1){
							checkPlateNoColor = plateNolist.get(1).plateColor;
						}
						loadData();
						mPopupWindow.dismiss();
					}
				});
				tv_plate3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						checkPlateNo = tv_plate3.getText().toString();
						if(plateNolist!=null&&plateNolist.size()>2){
							checkPlateNoColor = plateNolist.get(2).plateColor;
						}
						loadData();
						mPopupWindow.dismiss();
					}
				});
			}
			mPopupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			// A background drawable is set so that touches outside the popup can dismiss it.
			mPopupWindow.setBackgroundDrawable(new ColorDrawable());
			// 设置可以使PopupWindow可以响应外部的点击事件
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					// Restores the down arrow and shows the plate chosen in the popup, if any.
					setTitleText(checkPlateNo, false);
				}
			});
		}
		// Offsets the popup by a third of the anchor's width less 10 pixels; a 900-pixel title
		// gives 290.
		mPopupWindow.showAsDropDown(v, v.getWidth() / 3 -10, 0);
	}
	
	/**
	 * Builds the menu popup once. "Help pay" opens DebtListAcitvity and closes the menu; the batch
	 * item only shows a toast.
	 */
	private void showRightPopupWindow(View v) {
		if (mRightPopupWindow == null) {
			View contentView = View.inflate(this, R.layout.pop_menu_choise, null);
			TextView tv_pay_other_plate = (TextView) contentView.findViewById(R.id.tv_help_pay);
			TextView tv_batch_pay = (TextView) contentView.findViewById(R.id.tv_batch_pay);
			
			tv_pay_other_plate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mSelf, DebtListAcitvity.class);
					startActivity(intent);
					mRightPopupWindow.dismiss();
				}
			});
			tv_batch_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToastUtil.show("敬请期待！");
					
				}
			});
			mRightPopupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			mRightPopupWindow.setBackgroundDrawable(new ColorDrawable());
			// 设置可以使PopupWindow可以响应外部的点击事件
			mRightPopupWindow.setOutsideTouchable(true);
			mRightPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
		}
		// Offsets the menu by a third of the anchor's width.
		mRightPopupWindow.showAsDropDown(v, v.getWidth() / 3, 0);
	}
	
	
	/**
	 * Clears the adapter, resets to page 1 and shows progress before the request;
	 * refreshDebtList's callback dismisses the progress.
	 */
	public void loadData() {
		myAdapter.clear();
		index = 1;
		showProgress("");
		refreshDebtList(checkPlateNo);
	}


}
