/*
 * Shows the parking records of one bound plate in a pull-to-refresh list that loads page by page,
 * filtered by three status tabs. Bound plates are parsed from the JSON string kept by AppData, and
 * the plate with isDefault == 1 is chosen at start. The title shows that plate with an arrow, and
 * tapping it opens a popup that offers up to three plates. A tab tap, a plate pick, a resume or a
 * pull goes through loadData or the refresh listener into refreshDebtList, and its callback merges
 * the page into parkRecords through refreshListLocal. The shared state is index, parkStatus,
 * checkPlateNo and checkPlateNoColor, which must be set before a request is sent. A plate-edit
 * broadcast reloads the plate list, and a record tap leads to an order, payment or detail screen.
 */
package com.velravan.goodparking.activity.recordlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyledor.lib.utils.DensityUtil;
import com.cyledor.lib.utils.SpannableUtil;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.VersionUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.velravan.goodparking.HeaderBuilder;
import com.velravan.goodparking.R;
import com.velravan.goodparking.SubBuyOrderActivity;
import com.velravan.goodparking.activity.BaseActivity;
import com.velravan.goodparking.activity.ParkRecordDetailActivity;
import com.velravan.goodparking.activity.plateno.AddPlateNoAct;
import com.velravan.goodparking.adapter.ParkRecordAdapter;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.libraries.swipemenu.SwipeMenu;
import com.velravan.goodparking.libraries.swipemenu.SwipeMenuCreator;
import com.velravan.goodparking.libraries.swipemenu.SwipeMenuItem;
import com.velravan.goodparking.libraries.swipemenu.SwipeMenuListView;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.data.PlateNo;
import com.velravan.goodparking.protocol.response.GetPlateNoRes;
import com.velravan.goodparking.protocol.response.ParkRecord;
import com.velravan.goodparking.protocol.response.ParkRecordDetailResponse;
import com.velravan.goodparking.protocol.response.ParkRecordListResponse;
import com.velravan.goodparking.util.PayMentProcessUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ParkRecordListActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout noPlateLayout;
	private LinearLayout record_layout;
	private ImageView iv_back;
	/**
	 * The status tab that setButton last disabled; it is enabled again when another tab takes its
	 * place.
	 */
	private View currentButton;
	private View line_record_plate_all;
	private View line_record_plate_un;
	private View line_record_plate_completed;
	private View titleView;
	private LinearLayout description;
	private Context mSelf;
	private TextView tv_bind_plate, tv_record_plate_all, tv_record_plate_completed,
			tv_record_plate_un;
	private PullToRefreshSwipeListView debt_list;
	private ParkRecordAdapter myAdapter;
	private PopupWindow mPopupWindow;

	/**
	 * Can become null when the stored JSON has no plate list, so every reader checks for null
	 * first.
	 */
	private List<PlateNo> plateNolist = new ArrayList<PlateNo>();
	/**
	 * Plate text sent with each request; it stays null when no plate is marked default, and
	 * refreshDebtList then sends nothing.
	 */
	private String checkPlateNo;
	/**
	 * Stays 0 until a default plate or a popup row sets it; it is sent with checkPlateNo as a
	 * pair.
	 */
	private int checkPlateNoColor;
	private String plateNos = "";
	private ParkRecordListResponse mParkRecordListResponse = new ParkRecordListResponse();
	private List<ParkRecord> parkRecords = new ArrayList<ParkRecord>();
	/**
	 * Page number counted from 1: a pull-down or loadData sets it to 1, a pull-up adds one, and an
	 * empty or failed later page takes it back.
	 */
	private int index = 1;
	protected HeaderBuilder titleBar;
	/**
	 * Status sent with each request; the tabs set "0", "3" or "5".
	 */
	private String parkStatus = "0";
	/**
	 * Busy type passed for records whose orderType is "2", both to the buy-order screen and to the
	 * fee flow.
	 */
	private final static String prebuyType = "3";
	/**
	 * Set true here and not changed in this class, so setParkRecordStatus always switches back to
	 * the first tab.
	 */
	private boolean isShowSeclect = true;
	private PlateNo checkPlate;
	/**
	 * Last tapped record; the async detail callback reads it after the tap has returned.
	 */
	private ParkRecord parkRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debt_list);
		initView();
		// The receiver lives from onCreate to onDestroy, so plate edits made in other screens
		// still reach this one while it is paused.
		initBroadCastReceiver();
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// This refreshes plateNolist and drops the popup so it is rebuilt from the new list.
			// checkPlateNo and checkPlateNoColor keep their previous values.
			if (action.equals("gczb_action_plateno_edit")) {
				String bindPlateNoList = AppData.getBindPlateNoList();
				// The stored value may be blank or the literal text "null"; in both cases the
				// current list is kept.
				if (StringUtils.isNotBlank(bindPlateNoList)
						&& !"null".equals(bindPlateNoList)) {
					GetPlateNoRes res = DataService.instance().gson.fromJson(
							bindPlateNoList, GetPlateNoRes.class);
					plateNolist = res.plateNolist;
					if (mPopupWindow != null) {
						mPopupWindow.dismiss();
						mPopupWindow = null;
					}
				}
			}
		}
	};

	private void initBroadCastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("gczb_action_plateno_edit");
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
	}

	/**
	 * Order matters: the plate list is parsed and the default plate chosen before the tabs and the
	 * title are set up, and both read checkPlateNo.
	 */
	private void initView() {
		mSelf = this;
		noPlateLayout = (LinearLayout) findViewById(R.id.layout_no_plate);
		tv_bind_plate = (TextView) findViewById(R.id.tv_bind_plate);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		debt_list = (PullToRefreshSwipeListView) findViewById(R.id.list_debt);
		description = (LinearLayout) findViewById(R.id.description);
		titleView = findViewById(R.id.ll_title);
		record_layout = (LinearLayout) findViewById(R.id.record_layout);
		tv_record_plate_all = (TextView) findViewById(R.id.tv_record_plate_all);
		tv_record_plate_un = (TextView) findViewById(R.id.tv_record_plate_un);
		tv_record_plate_completed = (TextView) findViewById(R.id.tv_record_plate_completed);
		line_record_plate_completed = findViewById(R.id.line_record_plate_completed);
		line_record_plate_un = findViewById(R.id.line_record_plate_un);
		line_record_plate_all = findViewById(R.id.line_record_plate_all);

		iv_back.setOnClickListener(this);
		tv_bind_plate.setOnClickListener(this);
		tv_record_plate_all.setOnClickListener(this);
		tv_record_plate_un.setOnClickListener(this);
		tv_record_plate_completed.setOnClickListener(this);
		myAdapter = new ParkRecordAdapter(this);
		debt_list.setAdapter(myAdapter);
		// BOTH lets a pull-down reload page 1 and a pull-up fetch the next page through the
		// listener below.
		debt_list.setMode(PullToRefreshBase.Mode.BOTH);
		debt_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<SwipeMenuListView> refreshView) {
						String label = DateUtils.formatDateTime(mSelf,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// 显示最后更新的时间
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// The header marks a pull-down. For example, after pages 1 and 2 are
						// loaded, a pull-up sets index to 3; if page 3 comes back empty, the
						// callback sets it back to 2.
						if (refreshView.isHeaderShown())
							index = 1;
						else
							index++;
						refreshDebtList(checkPlateNo);
					}
				});
		debt_list.setOnItemClickListener(mConvertViewClick);
		plateNos = AppData.getBindPlateNoList();
		if (StringUtils.isNotBlank(plateNos) && !"null".equals(plateNos)) {
			GetPlateNoRes res = DataService.instance().gson.fromJson(plateNos,
					GetPlateNoRes.class);
			plateNolist = res.plateNolist;
		}
		if (plateNolist != null && plateNolist.size() > 0) {
			for (int i = 0; i < plateNolist.size(); i++) {
				// The loop does not stop at the first match, so if several plates are marked
				// default the last one wins; if none is marked, checkPlateNo stays null.
				if (plateNolist.get(i).isDefault == 1) {
					checkPlateNo = plateNolist.get(i).plateNo;
					checkPlateNoColor = plateNolist.get(i).plateColor;
				}
			}
		}

		titleBar = new HeaderBuilder(this);
		titleBar.setIv_arrow(true).setLeftOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Without plates, no tab is highlighted and record_layout keeps its layout visibility.
		if (plateNolist != null && plateNolist.size() > 0) {
			parkStatus = "0";
			record_layout.setVisibility(View.VISIBLE);
			setButton(tv_record_plate_all);
			setDefaultPlate(tv_record_plate_all);
		}
		setTitleText(checkPlateNo, false);

	}

	/**
	 * Puts the plate and an arrow into the title; b picks the up arrow instead of the down arrow.
	 * Each call sets the click listener again, so it captures the current plate text.
	 */
	private void setTitleText(final String checkPlatNo, boolean b) {

		final TextView textView = titleBar.getTitleView();
		if (StringUtils.isNotBlank(checkPlatNo)) {
			Drawable drawable = VersionUtil.getDrawable(this, b ? R.drawable.ic_park_recode_up : R.drawable.ic_park_recode_down);
			// The drawable gets bounds of its own size, because ImageSpan needs bounds before it
			// can draw.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
			SpannableUtil spannable = new SpannableUtil(checkPlatNo + " ");
			spannable.append("", span);
			textView.setText(spannable);
			textView.setEnabled(true);

			// A tap shows the up arrow and opens the popup; the popup's dismiss listener calls
			// setTitleText with false, which brings the down arrow back.
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Drawable drawable = VersionUtil.getDrawable(mSelf, R.drawable.ic_park_recode_up);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
					SpannableUtil spannable = new SpannableUtil(checkPlatNo + " ");
					spannable.append("", span);
					textView.setText(spannable);

					showPayPopupWindow(titleView);
				}
			});
		} else {
			// With no plate, the title is plain text and disabled, so it cannot open the popup.
			textView.setText(R.string.title_parking_record);
			textView.setEnabled(false);
		}
	}

	/**
	 * performClick runs the first-tab case of onClick, which sets parkStatus to "0", calls
	 * loadData and moves the tab highlight.
	 */
	public void setParkRecordStatus() {
		if (isShowSeclect) {
			tv_record_plate_all.performClick();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ParkRecordListActivity"); // 统计页面
		MobclickAgent.onResume(this);

		// With a plate chosen, page 1 is loaded again on every resume, so the list is current
		// after coming back from a detail or payment screen.
		if (StringUtils.isNotBlank(checkPlateNo)) {
			loadData();
		} else {
			String bindPlateNoList = AppData.getBindPlateNoList();
			GetPlateNoRes res = DataService.instance().gson.fromJson(
					bindPlateNoList, GetPlateNoRes.class);
			// When plates exist but none is marked default, only the no-plate layout is hidden and
			// no request is sent.
			if (res != null && res.plateNolist != null
					&& res.plateNolist.size() > 0) {
				noPlateLayout.setVisibility(View.GONE);
			} else {
				noPlateLayout.setVisibility(View.VISIBLE);
				debt_list.setVisibility(View.GONE);
				description.setVisibility(View.GONE);
				record_layout.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes any open progress dialog so it is not left on screen while another activity is in
		// front.
		dismissProgress();
		MobclickAgent.onPageEnd("ParkRecordListActivity"); // 保证 onPageEnd 在onPause
		MobclickAgent.onPause(this);
	}

	/**
	 * Requests page index for the current status and plate. Every path ends the refresh indicator,
	 * and the callback also closes the progress dialog.
	 */
	private void refreshDebtList(String plateNo) {
		// With an empty plate no request is sent, so the progress dialog and the indicator are
		// closed here.
		if (!TextUtils.isEmpty(plateNo)) {
			// The plate is upper-cased with the default locale and any middle dot is removed, so
			// for example "ab·12345" is sent as "AB12345".
			plateNo = plateNo.toUpperCase(Locale.getDefault());
			if (plateNo.contains("·")) {
				plateNo = plateNo.replace("·", "");
			}
			DataService.instance().requestParkRecordList(
					AppData.getLoginUserId(), AppData.getLoginKey(),
					index + "", parkStatus, plateNo, checkPlateNoColor,
					new DataService.IResult() {
						@Override
						public void onResult(int errorCode, String errorMsg) {
							dismissProgress();
							if (errorCode == 200
									&& null != DataService.instance().mParkRecordListResponse) {
								mParkRecordListResponse = DataService
										.instance().mParkRecordListResponse;
								if (mParkRecordListResponse.recordList != null
										&& mParkRecordListResponse.recordList
												.size() > 0) {
									refreshListLocal(mParkRecordListResponse.recordList);
								} else {
									// An empty page 1 shows the description view instead of the
									// list. An empty later page lowers index, so the next pull-up
									// asks for the same page again.
									if (index == 1) {
										debt_list.setVisibility(View.GONE);
										description
												.setVisibility(View.VISIBLE);
									} else {
										index--;
									}
								}
							} else {
								// An error code on page 1 shows the description view. On a later
								// page, index goes back by one whether the code was an error or a
								// 200 with no response.
								if (errorCode != 200) {
									if (index == 1) {
										debt_list.setVisibility(View.GONE);
										description
												.setVisibility(View.VISIBLE);
									}
								}
								if (index > 1) {
									index--;
								}
							}
							// Runs on every outcome, so a pull gesture never stays in its loading
							// state.
							debt_list.onRefreshComplete();

						}
					});
		} else {
			dismissProgress();
			debt_list.onRefreshComplete();
		}
	}

	/**
	 * Page 1 replaces the rows and later pages append to them; the adapter then receives the whole
	 * list again.
	 */
	private void refreshListLocal(List<ParkRecord> list) {
		if (index == 1) {
			parkRecords.clear();
		}
		if (list != null && list.size() > 0) {
			if (index == 1) {
				// This adopts the response's own list object, so later pages are appended into
				// that same list.
				parkRecords = list;
			} else {
				parkRecords.addAll(list);
			}
		}
		// The empty view is shown only when a plate is chosen; otherwise the list stays visible
		// even if it is empty.
		if (parkRecords.size() == 0 && StringUtils.isNotBlank(checkPlateNo)) {
			debt_list.setVisibility(View.GONE);
			description.setVisibility(View.VISIBLE);
		} else {
			debt_list.setVisibility(View.VISIBLE);
			description.setVisibility(View.GONE);
		}
		myAdapter.setList(parkRecords);
		myAdapter.notifyDataSetChanged();

	}

	/**
	 * Colours every tab black and the given one in the main colour, then shows only its underline.
	 * A view that is none of the three tabs leaves the underlines as they were.
	 */
	public void setDefaultPlate(TextView view) {
		tv_record_plate_all.setTextColor(getResources().getColor(R.color.text_black));
		tv_record_plate_un.setTextColor(getResources().getColor(R.color.text_black));
		tv_record_plate_completed.setTextColor(getResources().getColor(R.color.text_black));
		view.setTextColor(getResources().getColor(R.color.main_color));

		if (view == tv_record_plate_all) {
			line_record_plate_all.setVisibility(View.VISIBLE);
			line_record_plate_un.setVisibility(View.INVISIBLE);
			line_record_plate_completed.setVisibility(View.INVISIBLE);
		} else if (view == tv_record_plate_un) {
			line_record_plate_un.setVisibility(View.VISIBLE);
			line_record_plate_all.setVisibility(View.INVISIBLE);
			line_record_plate_completed.setVisibility(View.INVISIBLE);
		} else if (view == tv_record_plate_completed) {
			line_record_plate_completed.setVisibility(View.VISIBLE);
			line_record_plate_all.setVisibility(View.INVISIBLE);
			line_record_plate_un.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_bind_plate:
			// Opens the add-plate screen and closes this list.
			startActivity(AddPlateNoAct.createIntent(this, true));
			finish();
			break;
		case R.id.tv_record_plate_all:
			setDefaultPlate(tv_record_plate_all);
			// parkStatus must be set before loadData, because the request reads it. setButton then
			// disables the tab, so tapping it again does not reload.
			parkStatus = "0";
			loadData();
			setButton(v);
			break;
		case R.id.tv_record_plate_un:
			setDefaultPlate(tv_record_plate_un);
			parkStatus = "3";
			loadData();
			setButton(v);

			break;
		case R.id.tv_record_plate_completed:
			setDefaultPlate(tv_record_plate_completed);
			parkStatus = "5";
			loadData();
			setButton(v);

			break;
		default:
			break;
		}

	}

	/**
	 * Clears the adapter so rows from the old filter or plate disappear while loading. It then
	 * starts again from page 1 behind a progress dialog.
	 */
	public void loadData() {
		myAdapter.clear();
		index = 1;
		showProgress("");
		refreshDebtList(checkPlateNo);
	}

	/**
	 * The previous tab is enabled again only when it differs from the new one; the new tab stays
	 * disabled until another tab replaces it.
	 */
	private void setButton(View button) {
		if (currentButton != null && currentButton.getId() != button.getId()) {
			currentButton.setEnabled(true);
		}
		button.setEnabled(false);
		currentButton = button;
	}

	private void showPayPopupWindow(View view) {
		// The popup is built on first show and again after a plate edit, so row texts and the
		// colour lookups in the click handlers read the same list.
		if (mPopupWindow == null) {
			View rootView = View.inflate(this, R.layout.pop_plate_choise, null);
			final TextView tv_plate1 = (TextView) rootView.findViewById(R.id.tv_plate1);
			final TextView tv_plate2 = (TextView) rootView.findViewById(R.id.tv_plate2);
			final TextView tv_plate3 = (TextView) rootView.findViewById(R.id.tv_plate3);
			final View line1 = rootView.findViewById(R.id.line_1);
			final View line2 = rootView.findViewById(R.id.line_2);

			// Only the first three plates get rows. A row whose plate is missing keeps its layout
			// visibility and has no text set.
			if (plateNolist != null && plateNolist.size() > 0) {
				if (plateNolist.size() > 0) {
					tv_plate1.setVisibility(View.VISIBLE);
					tv_plate1.setText(plateNolist.get(0).getPlateNo());
				}
				if (plateNolist.size() > 1) {
					tv_plate2.setVisibility(View.VISIBLE);
					line1.setVisibility(View.VISIBLE);
					tv_plate2.setText(plateNolist.get(1).getPlateNo());
				}
				if (plateNolist.size() > 2) {
					tv_plate3.setVisibility(View.VISIBLE);
					line2.setVisibility(View.VISIBLE);
					tv_plate3.setText(plateNolist.get(2).getPlateNo());
				}

				// 点击事件
				tv_plate1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The plate text comes from the row itself and the colour from the same
						// list position, so both match the plate that was tapped.
						checkPlateNo = tv_plate1.getText().toString();
						if (plateNolist != null && plateNolist.size() > 0) {
							checkPlateNoColor = plateNolist.get(0).plateColor;
						}

						setParkRecordStatus();
						loadData();
						// Dismissing triggers the dismiss listener, which redraws the title with
						// the newly chosen plate and the down arrow.
						mPopupWindow.dismiss();
					}
				});
				tv_plate2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						checkPlateNo = tv_plate2.getText().toString();
						if (plateNolist != null && plateNolist.size() > 1) {
							checkPlateNoColor = plateNolist.get(1).plateColor;
						}
						setParkRecordStatus();
						loadData();
						mPopupWindow.dismiss();
					}
				});
				tv_plate3.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						checkPlateNo = tv_plate3.getText().toString();
						if (plateNolist != null && plateNolist.size() > 2) {
							checkPlateNoColor = plateNolist.get(2).plateColor;
						}
						setParkRecordStatus();
						loadData();
						mPopupWindow.dismiss();
					}
				});

			}

			// 创建PopupWindow
			mPopupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

			// 设置PopupWindow的背景
			mPopupWindow.setBackgroundDrawable(new ColorDrawable());

			// 设置PopupWindow是否能响应外部点击事件
			mPopupWindow.setOutsideTouchable(false);
			// Runs after a plate pick and after any other dismissal, so the title always returns
			// to the down arrow.
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setTitleText(checkPlateNo, false);
				}
			});
		}
		// The popup is shifted a third of the anchor's width to the right, less 10 px; for a 1080
		// px title bar that is 360 - 10 = 350 px.
		int xOffset = view.getWidth() / 3;
		// 设置PopupWindow显示的位置
		mPopupWindow.showAsDropDown(view, xOffset - 10, 0);
	}

	/**
	 * Builds one red swipe action, 90 dp wide, with a white delete title at size 20.
	 */
	private SwipeMenuCreator creator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
			deleteItem.setBackground(new ColorDrawable(Color
					.parseColor("#FF0000")));
			deleteItem
					.setWidth(DensityUtil.dip2px(ParkRecordListActivity.this, 90));
			deleteItem.setTitleSize(20);
			deleteItem.setTitle(getString(R.string.delete_str));
			deleteItem.setOrientation(LinearLayout.HORIZONTAL);
			deleteItem.setTitleColor(Color.parseColor("#FFFFFF"));
			menu.addMenuItem(deleteItem);
		}
	};

	private AdapterView.OnItemClickListener mConvertViewClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The item is read through the list's own adapter, which keeps positions right when
			// the list has header rows; a null item is ignored.
			parkRecord = (ParkRecord) parent.getAdapter().getItem(position);
			if (null == parkRecord) {
				return;
			}

			// An orderType of "2" with a feeState of "0" goes straight to the buy-order screen.
			// Any other record first loads its detail.
			if ("2".equals(parkRecord.orderType)
					&& "0".equals(parkRecord.feeState)) {
				startActivity(SubBuyOrderActivity.createIntent(
						ParkRecordListActivity.this, parkRecord.berthCode,
						parkRecord.newCityCode, prebuyType));
			} else {
				showProgress("");
				PayMentProcessUtil.getInstance().getParkRecordDetailMethod(ParkRecordListActivity.this, "1",
						parkRecord.cityCode, parkRecord.parkRecordId, new PayMentProcessUtil.ParkRecordDetailListener() {
							@Override
							public void getParkRecordDetailSuccess(ParkRecordDetailResponse mParkRecordDetailResponse) {
								// unpaidFee is parsed as a long. A positive amount on a record
								// whose parkRecordType is not "1" starts the fee flow. Otherwise
								// the detail screen opens with Info set to "id,cityCode", for
								// example "123,4401".
								if (Long.parseLong(mParkRecordDetailResponse.unpaidFee) > 0
										&& !mParkRecordDetailResponse.parkRecordType.equals("1")) {
									// Records with orderType "2" always use prebuyType; all others
									// take the busy type from the detail response.
									String busyType = "2".equals(parkRecord.orderType) ? prebuyType : PayMentProcessUtil.getInstance().getParkBusyType(mParkRecordDetailResponse);
									PayMentProcessUtil.getInstance().getParkFee(ParkRecordListActivity.this, parkRecord.cityCode, busyType, mParkRecordDetailResponse, prebuyType);
								} else {
									Intent intent = new Intent(ParkRecordListActivity.this, ParkRecordDetailActivity.class);
									intent.putExtra("Type", "parkRecordList");
									intent.putExtra("Info", parkRecord.parkRecordId + "," + parkRecord.cityCode);
									startActivity(intent);
								}
							}
							@Override
							public void getParkRecordDetailFailure() {
								// Both failure callbacks only close the progress dialog, so the
								// user stays on the list.
								dismissProgress();
							}
							@Override
							public void getParkRecordDetailFailure(int requestCode) {
								dismissProgress();
							}
						});

			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only passes the result to the superclass; this screen does nothing of its own with
		// returned results.
		super.onActivityResult(requestCode, resultCode, intent);
	}

}
