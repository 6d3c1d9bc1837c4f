/*
 * Lists car parks near a position as a paged list with pull to refresh. createIntent passes the
 * longitude and latitude, onResume loads page 1, and the refresh listener reloads page 1 on
 * pull-down or asks for the next page on pull-up. Each request stores its token, and handleMsg
 * handles only the matching response. nearbyParkBeanList holds all pages loaded so far, and the
 * adapter is refilled from it. Tapping a park fetches its detail through DataService and opens
 * H5ParkingInfoActivity with that detail.
 */
package com.velravan.goodparking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyledor.lib.http.RespResult;
import com.cyledor.lib.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.R;
import com.velravan.goodparking.adapter.NearbyParkListAdapter;
import com.velravan.goodparking.bean.NearbyParkBean;
import com.velravan.goodparking.bean.NearbyParkListBean;
import com.velravan.goodparking.net.NetClient;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.response.ParkDetailRes;
import com.velravan.goodparking.util.ZqViewUtils;

import java.util.ArrayList;
import java.util.List;

public class NearbyParkListActivity extends BaseActivity {

	/**
	 * Page number of the last request, where 1 is the first page. handleMsg steps it back by one
	 * when a later page fails or comes back empty, so the next pull-up asks for the same page
	 * again.
	 */
	private int index= -1;
	private NetClient netClient;
	private int nearbyParklistWhat;	
	private NearbyParkListAdapter nearbyParkListAdapter;
	private Context context;
	private PullToRefreshListView nearbyParkList;
	private LinearLayout description;
	private String latitude;
	private String longitude;
	/**
	 * True for requests started by a pull gesture, which skip the progress dialog; onResume sets
	 * it to false so the first load shows the dialog.
	 */
	private boolean isRefreLoadAction;
	private List<NearbyParkBean> nearbyParkBeanList =new ArrayList<NearbyParkBean>();

	public static android.content.Intent createIntent(Context context,
			String longitude,String latitude) {
		android.content.Intent intent = new android.content.Intent(context,
				NearbyParkListActivity.class);
		// Stored under the same keys that onCreate reads back.
		intent.putExtra("longitude", longitude);
		intent.putExtra("latitude", latitude);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_park_list);
		context=this;
		ZqViewUtils.autoFindViews(this);
		displayBackTitleBar(getString(R.string.title_nearbyparklist));
		netClient=new NetClient(this);
		longitude=getIntent().getStringExtra("longitude");
		latitude=getIntent().getStringExtra("latitude");
		initView();
	}

	public void initView(){
		nearbyParkListAdapter = new NearbyParkListAdapter(this);
		nearbyParkList.setAdapter(nearbyParkListAdapter);
		nearbyParkList.setMode(PullToRefreshBase.Mode.BOTH);
		nearbyParkList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
 						String label = DateUtils.formatDateTime(context,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						if (refreshView.isHeaderShown()) {// 下拉刷新
							index = 1;
						} else {// 上拉加载更多
							// For example, after pages 1 and 2 are loaded, a pull-up requests page
							// 3.
							index++;
						}
						isRefreLoadAction = true;
						getNearbyParkListData();
					}
				});
		nearbyParkList.setOnItemClickListener(mConvertViewClick);
 	}
	private AdapterView.OnItemClickListener mConvertViewClick =new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			showProgress(getString(R.string.loading));
			// Subtracts one from the clicked position, so position 1 maps to the first park in
			// nearbyParkBeanList.
			NearbyParkBean nearbyParkBean= nearbyParkBeanList.get(position - 1);
			DataService.instance().SimpleParkDetail(nearbyParkBean.parkId, new DataService.IResult() {
				@Override
				public void onResult(int respcode, String respdesc) {
					dismissProgress();
					if(200 == respcode){
						// The detail is read from a shared field on the DataService singleton, not
						// passed to the callback; if that field is null, nothing opens.
						ParkDetailRes mParkDetailRes=DataService.instance().mParkDetailRes;
						if(mParkDetailRes!=null){
							Intent intent = new Intent(context, H5ParkingInfoActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("parkId",mParkDetailRes.parkId);
							bundle.putSerializable("parkName", mParkDetailRes.parkName);
							bundle.putSerializable("cityCode", DataService.instance().getCurrentCityCode(false));
							bundle.putSerializable("parkCode", mParkDetailRes.parkCode);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}else if(9999 != respcode){
						ToastUtil.show(respdesc);
					}
				}
			});

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
			// Every return to the screen reloads page 1 with the progress dialog, replacing any
			// pages already loaded.
			index = 1;
			isRefreLoadAction = false;
			getNearbyParkListData();
	}

	public void getNearbyParkListData() {
		if(!isRefreLoadAction){
			showProgress(getString(R.string.loading));
		}
		nearbyParklistWhat=netClient.getNearbyParkList(longitude,latitude,index);
	}
	
	@Override
	public void handleMsg(int what, int arg1, int arg2, Object obj) {
		super.handleMsg(what, arg1, arg2, obj);
		if(what==nearbyParklistWhat){
			dismissProgress();
			// Both the dialog and the pull indicator are ended before the result is checked, so
			// either kind of request is closed whatever the outcome.
			nearbyParkList.onRefreshComplete();
			RespResult result=(RespResult)obj;
			if(result.getRespCode()==200){
				NearbyParkListBean nearbyParkListBean=(NearbyParkListBean)result.getResult();
				if(nearbyParkListBean.parkList!=null&&nearbyParkListBean.parkList.size()>0) {
					setNoDataView(true);
					if (index == 1) {
						// 清空数据重新赋值
						nearbyParkBeanList.clear();
						nearbyParkListAdapter.clear();
						// On page 1 the stored list is replaced by the response's own list object,
						// and later pages are appended to that object.
						nearbyParkBeanList = nearbyParkListBean.parkList;
						nearbyParkListAdapter.addAll(nearbyParkBeanList);
 					} else {
						// Later pages are appended to the full list, and the adapter is cleared
						// and refilled from it, so the adapter always mirrors nearbyParkBeanList.
						nearbyParkBeanList.addAll(nearbyParkListBean.parkList);
						nearbyParkListAdapter.clear();
						nearbyParkListAdapter.addAll(nearbyParkBeanList);
 					}
 				}else{
					// An empty first page shows the no-data description. An empty later page keeps
					// the rows already loaded, steps index back and shows a toast.
					if (index == 1){
						setNoDataView(false);
						return;
					}else {
						index--;
						ToastUtil.show(R.string.loadmore_new);
					}
				}
			}else{
				if (index == 1) {
					setNoDataView(false);
				} else {
					index--;
				}
 			}
		}
	}
	/**
	 * Passing true shows the list and hides the description; false does the opposite.
	 */
	public void setNoDataView(boolean isShow) {
		if (isShow){
			description.setVisibility(View.GONE);
			nearbyParkList.setVisibility(View.VISIBLE);
		}else{
			description.setVisibility(View.VISIBLE);
			nearbyParkList.setVisibility(View.GONE);
		}
	}
}
