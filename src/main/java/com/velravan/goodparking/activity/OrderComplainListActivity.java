/*
 * Lists the user's complaints page by page in a pull-to-refresh list. index holds the page to
 * request next: onResume and a pull-down reset it to 1, a pull-up sends it as it is, and
 * refreshListLocal advances it after each page it applies. Each response is read from
 * DataService.instance().mOrderComplainListRes, appended to mFilteredList (which is cleared on
 * page 1) and drawn by MyAdapter1. Tapping a row opens OrderComplainDetailActivity for that
 * complaint.
 */
package com.velravan.goodparking.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyledor.lib.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.HeaderBuilder;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.response.OrderComplainListRes;
import com.velravan.goodparking.view.RotateTextView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 我的申诉
 */
public class OrderComplainListActivity extends BaseActivity {
	private PullToRefreshListView lstOrder;
	/**
	 * 适配器
	 */
	private BaseAdapter mLstOrderAdapter;
	/** 申诉列表 listview数据集合 */
	private ArrayList<OrderComplainListRes.Record> mFilteredList = new ArrayList<OrderComplainListRes.Record>();
	/** 请求的页数 */
	private int index = 1;

	private AlertDialog alertDialog;
	private Context ctx;
	private LinearLayout description;
	private ImageView iv_description;
	private static final int REQUEST_ADDLICENSEPLATE_ACTIVITY = 101;// 添加车牌
	private static final int REQUEST_ALIPAY_ACTIVITY = 102;// 支付宝

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_list);
		ctx = this;
		new HeaderBuilder(this).setTv_header(R.string.title_Appealhistory).setIv_arrow(true).setLeftOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lstOrder = (PullToRefreshListView) findViewById(R.id.showOrderListView);
		description = (LinearLayout) findViewById(R.id.description);
		iv_description = (ImageView) findViewById(R.id.iv_description);
		mLstOrderAdapter = new MyAdapter1();
		lstOrder.setAdapter(mLstOrderAdapter);
		// BOTH enables pull-down and pull-up, and the listener below tells them apart with
		// isHeaderShown.
		lstOrder.setMode(PullToRefreshBase.Mode.BOTH);
		lstOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(ctx, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 更新时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (refreshView.isHeaderShown()) {
					// 加载最新
					index = 1;
					refreshOrderList();
				} else {
					// 加载更多（index 在上一页加载成功后已指向下一页）
					refreshOrderList();
				}
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderListActivity");
		// 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
		MobclickAgent.onPause(this);
	}

	// 请求网络数据刷新订单数据
	private void refreshOrderList() {
		String userId = AppData.getLoginUserId();
		String loginKey = AppData.getLoginKey();
		// The page number is sent as the offset string, so page 2 goes out as "2".
		String offset = index + "";

		showProgress("");
		DataService.instance().requestUserComplainList(userId, loginKey, offset, new DataService.IResult() {

			@Override
			public void onResult(int result, String discription) {
				dismissProgress();
				if (result == 200) {
					if (DataService.instance().mOrderComplainListRes != null) {
						// A later page with no records is not applied, so index does not advance
						// and the next pull-up asks for the same page again. Page 1 is always
						// applied, so an empty first page can clear the list.
						if (index == 1 || DataService.instance().mOrderComplainListRes.recordList.size() > 0) {
							refreshListLocal();
						}
					} else {
						lstOrder.setVisibility(View.GONE);
						description.setVisibility(View.VISIBLE);
						iv_description.setBackgroundResource(R.drawable.park_record_nodata);
					}

				} else {
					// Any failed request, whether for page 1 or a later page, hides the list and
					// shows the no-data image.
					lstOrder.setVisibility(View.GONE);
					description.setVisibility(View.VISIBLE);
					iv_description.setBackgroundResource(R.drawable.park_record_nodata);
				}
				// This runs on every outcome, so the pull indicator always stops.
				lstOrder.onRefreshComplete();

			}
		});
	}

	/**
	 * Example: after the first load index is 2. A pull-up sends "2", and if records come back they
	 * are appended and index becomes 3.
	 */
	private void refreshListLocal() {

		// Only page 1 replaces the list; later pages append to it.
		if (index == 1)
			mFilteredList.clear();
		if (DataService.instance().mOrderComplainListRes != null && DataService.instance().mOrderComplainListRes.recordList != null) {
			for (OrderComplainListRes.Record record : DataService.instance().mOrderComplainListRes.recordList) {
				mFilteredList.add(record);
			}
		}
		// The placeholder depends on the whole accumulated list, not just on the page that
		// arrived.
		if (mFilteredList.size() <= 0) {
			lstOrder.setVisibility(View.GONE);
			description.setVisibility(View.VISIBLE);
			iv_description.setBackgroundResource(R.drawable.park_record_nodata);
		} else {
			lstOrder.setVisibility(View.VISIBLE);
			description.setVisibility(View.GONE);
		}
		// 下一次加载的页数
		index++;
		mLstOrderAdapter.notifyDataSetChanged();
	}

	public void OrderListBack(View v) {
		finish();
	}

	private class MyAdapter1 extends BaseAdapter {
		private SimpleDateFormat sdf;

		@Override
		public int getCount() {
			return mFilteredList.size();
		}

		@Override
		public Object getItem(int position) {
			return mFilteredList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OrderComplainListRes.Record mOrderListItem = (OrderComplainListRes.Record) getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_order_list, parent, false);
				holder = new ViewHolder();
				holder.tv_plate = (TextView) convertView.findViewById(R.id.tv_plate);
				holder.tv_complain_type = (TextView) convertView.findViewById(R.id.tv_complain_type);
				holder.tv_complain_time = (TextView) convertView.findViewById(R.id.tv_complain_time);
				holder.tv_complain_orderstatus = (RotateTextView) convertView.findViewById(R.id.tv_complain_orderstatus);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_plate.setText(StringUtils.insertCenterPoint(mOrderListItem.plateNo));// 车牌
			// A new formatter is built for each row. complainTime is parsed as epoch milliseconds
			// and shown in the device's default time zone.
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// 申请时间
			Date nowDate = new Date(Long.valueOf(mOrderListItem.complainTime).longValue());
			String time = sdf.format(nowDate);
			holder.tv_complain_time.setText(time);// 申请时间
			// Types "1" and "2" get their own labels; any other value, including null, falls to
			// other_problems.
			holder.tv_complain_type.setText("1".equals(mOrderListItem.complainType) ? getString(R.string.costs) : "2".equals(mOrderListItem.complainType) ? getString(R.string.parking_problems)
					: getString(R.string.other_problems));// 问题类型
			holder.tv_complain_orderstatus.setDegrees(45);
			// Status "2" (after trimming) gets the completed stamp. Every other status gets the
			// other background with the "0" or "1" label, or empty text.
			if ("2".equals(mOrderListItem.complainStatus.trim())) {
				holder.tv_complain_orderstatus.setBackgroundResource(R.drawable.subs_over);
				holder.tv_complain_orderstatus.setText(R.string.completed);

			} else {
				holder.tv_complain_orderstatus.setBackgroundResource(R.drawable.subs_cancellation);
				holder.tv_complain_orderstatus.setText("0".equals(mOrderListItem.complainStatus) ? getString(R.string.not_accepted) : "1".equals(mOrderListItem.complainStatus) ? getString(R.string.accepted_in)
						: "");

			}
			// The record is stored under R.id.secondTag because the plain tag already holds the
			// ViewHolder.
			convertView.setTag(R.id.secondTag, mOrderListItem);
			convertView.setOnClickListener(mConvertViewClick);
			return convertView;
		}

		final class ViewHolder {
			TextView tv_plate;
			TextView tv_complain_type;
			TextView tv_complain_time;
			RotateTextView tv_complain_orderstatus;
		}
	}

	private View.OnClickListener mConvertViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			OrderComplainListRes.Record obj = (OrderComplainListRes.Record) v.getTag(R.id.secondTag);
			Intent intent = new Intent(OrderComplainListActivity.this, OrderComplainDetailActivity.class);
			// Only complainId is sent. With no complainsource extra, the detail screen shows the
			// park name unmasked.
			intent.putExtra("complainId", obj.complainId);
			startActivity(intent);
		}
	};

	public static final String TAB_INDEX = "com.ralrevik.zhuji.tab_index";

	public static final int TAB_NOT_FINISH = 1;
	public static final int TAB_FINISHED = 2;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrderListActivity");
		// 保证 onPageStart 在onResume 之前调用,因为 onResume 中会注入信息
		MobclickAgent.onResume(this);
		// The list is loaded here rather than in onCreate, so it starts again from page 1 every
		// time the screen comes back into view.
		index = 1;
		refreshOrderList();

	}

}
