/*
 * Shows the user's reservation records in a pull-to-refresh list that pages through server
 * results. onResume and a pull-down reset to page 1 and clear the list, while a pull-up advances
 * index. refreshUserSubsList requests page index, and on success refreshListLocal parses
 * DataService's shared response string, appends the orders and stops further paging when their
 * count reaches the server's total. A failure shows the empty description and rolls index back; a
 * broadcast with action "gaochuangzhibo" closes the screen.
 */
package com.velravan.goodparking.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.HeaderBuilder;
import com.velravan.goodparking.R;
import com.velravan.goodparking.adapter.SubsDataAdapter;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.data.SubsData;
import com.velravan.goodparking.protocol.data.SubsDataItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约记录
 * 
 * 
 */
public class SubsListActivity extends BaseActivity {
	/**
	 * Request code matched in onActivityResult.
	 */
	private static final int REQUEST_ALIPAY_ACTIVITY = 102;
	private PullToRefreshListView listUsersubs;
	private LinearLayout usersubsNone, description;
	private SubsDataAdapter adapter;
	/**
	 * Used as the parser: getItem turns the response string into one page of data.
	 */
	private SubsData subsData = new SubsData();
	/**
	 * Orders accumulated across pages. refreshListLocal replaces the list on page 1 and rebuilds
	 * the adapter so it holds the current list.
	 */
	private List<SubsDataItem> orders = new ArrayList<SubsDataItem>();
	private Context ctx;
	/**
	 * True until the loaded count equals the server total; it does not stop pull-up requests, only
	 * changes scrolling and the toast.
	 */
	private boolean isLoadData = true;
	/**
	 * 1-based page number sent with each request.
	 */
	private int index = 1;
	private BroadcastReceiver broadcastReceiver;
	private SubsData totalSubsData = new SubsData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subs_list);
		ctx = this;
		new HeaderBuilder(this).setIv_arrow(true)
				.setTv_header(R.string.title_reservation_record)
				.setLeftOnclick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		
		usersubsNone = (LinearLayout) findViewById(R.id.usersubs_none);
		listUsersubs = (PullToRefreshListView) findViewById(R.id.list_usersubs);
		description = (LinearLayout) findViewById(R.id.description);
		adapter = new SubsDataAdapter(orders, this);
		listUsersubs.setAdapter(adapter);

		listUsersubs.setMode(PullToRefreshBase.Mode.BOTH);
		listUsersubs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(ctx,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);

				// 下拉刷新从第一页开始，上拉加载下一页
				if (refreshView.isHeaderShown()) {
					index = 1;
					isLoadData = true;
					subsData = new SubsData();
					orders.clear();
				} else {
					index++;
				}
				refreshUserSubsList();
			}
		});

		usersubsNone.setVisibility(View.GONE);

		showProgress("");
		// Registered here and unregistered in onDestroy.
		initBroadCastRec();
	}
	
	private void initBroadCastRec() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("gaochuangzhibo");
		broadcastReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
				
			}
		};
		registerReceiver(broadcastReceiver, intentFilter);

	}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(null != broadcastReceiver){
			unregisterReceiver(broadcastReceiver);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserSubsListAcitvity");
		MobclickAgent.onResume(this);
		// Every return to the screen reloads from page 1.
		index = 1;
		isLoadData = true;
		subsData = new SubsData();
		orders.clear();
		usersubsNone.setVisibility(View.GONE);

		showProgress("");
		refreshUserSubsList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserSubsListAcitvity");
		MobclickAgent.onPause(this);
	}

	private void refreshUserSubsList() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The page is requested with empty filter arguments.
				DataService.instance().requesetMyAppiontments("","","",index,new DataService.IResult() {
						@Override
						public void onResult(int status, String msg) {
							if (200 == status) {
							String subsListStr = DataService.instance().subsListResStr;
								LogUtil.i("info-hisList", subsListStr);
								refreshListLocal();
							}else {
								listUsersubs.setVisibility(View.GONE);
								description.setVisibility(View.VISIBLE);
								// Rolls the page back so the next pull-up retries it, e.g. a
								// failed page 3 returns index to 2.
								if (index > 1) {
									index--;
								}
								listUsersubs.onRefreshComplete();
							}
							dismissProgress();
						}
					});
			}
		});
	}

	private void refreshListLocal() {
		if (!StringUtils.isNullOrEmpty(DataService.instance().subsListResStr)) {
			// Page 1 replaces the collected data instead of appending to it.
			if (index == 1) {
				subsData = new SubsData();
				orders = new ArrayList<SubsDataItem>();
			}
			SubsData pageData = subsData.getItem(DataService.instance().subsListResStr);
			if (pageData != null) {
				List<SubsDataItem> tempSubsList = pageData.getOrders();
				for (SubsDataItem subsDataItem : tempSubsList) {
					orders.add(subsDataItem);
				}
				// getOrderCount is a string parsed as the server total, e.g. 25; loading stops
				// once exactly 25 orders are held.
				if (orders.size() == Integer.parseInt(pageData
						.getOrderCount())) {
					isLoadData = false;
				}
			}

			if (orders.size() == 0) {
				listUsersubs.setVisibility(View.GONE);
				description.setVisibility(View.VISIBLE);
			} else {
				listUsersubs.setVisibility(View.VISIBLE);
				description.setVisibility(View.GONE);
			}
			adapter = new SubsDataAdapter(orders, this);
			listUsersubs.setAdapter(adapter);
		}
		if (isLoadData) {
			// Scrolls to the first row of the newest page, assuming ten rows per page, e.g. index
			// 3 selects position 20.
			listUsersubs.getRefreshableView().setSelection((index - 1) * 10);
		} else if (index > 1) {
			// Only reached past page 1, so a single-page result shows no "no more data" message.
			ToastUtil.show(ctx, R.string.tip_notmore_data);
			listUsersubs.getRefreshableView().setSelection(orders.size());
		}
		listUsersubs.onRefreshComplete();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Reloads the first page when the returned resultStatus is "9000".
		if (requestCode == REQUEST_ALIPAY_ACTIVITY) {
			String result = intent.getStringExtra("resultStatus");
			if ("9000".equals(result)) {
				index = 1;
				refreshUserSubsList();
			}
		}
	}
}
