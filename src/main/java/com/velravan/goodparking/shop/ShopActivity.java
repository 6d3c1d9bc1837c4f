/*
 * Shows the points shop: the user's points and a pull-to-refresh product list, where each product
 * can be opened in ShopInforActivity or exchanged directly. getProductList and exchangeProduct
 * each return a request id, kept in what_init or what_exchange, and handleMsg uses those ids to
 * tell list replies from exchange replies. curScore mirrors the displayed points and is checked
 * before an exchange is offered. isPause marks that another screen was opened, so onResume reloads
 * the list when the user returns.
 */
package com.velravan.goodparking.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyledor.lib.base.BaseAdapter;
import com.cyledor.lib.http.RespResult;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.cyledor.lib.utils.VersionUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.BaseActivity;
import com.velravan.goodparking.activity.WebViewActivity;
import com.velravan.goodparking.adapter.ShopNewAdapter;
import com.velravan.goodparking.bean.ProductBean;
import com.velravan.goodparking.bean.ProductResult;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.net.NetClient;
import com.velravan.goodparking.view.DialogUtils;
import com.velravan.goodparking.view.MaxListView;

/**
 * 积分商城页面
 */
public class ShopActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvTag; // 上次积分兑换内容
	private TextView tvScore; // 积分数量
	private Button btnEarnScore; // 赚取积分
	private Button btnRule; // 兑换规则

	private MaxListView listView;
	private ShopNewAdapter adapter;
	private View emptyView;
	private PullToRefreshScrollView pullView;
	/**
	 * Points cost of the product whose exchange is pending; set once the points check passes and
	 * reset to 0 when the exchange reply arrives.
	 */
	private int curNeedScore = 0;
	/**
	 * Points last shown, as an integer; compared against a product's cost before an exchange and
	 * reduced locally after a successful one.
	 */
	private int curScore;

	/**
	 * Request ids returned by NetClient; handleMsg compares each incoming methodId against them,
	 * so each is reassigned whenever its request is sent again.
	 */
	private int what_init, what_exchange;
	private NetClient client;

	/**
	 * Set just before another screen is opened from here, so onResume knows to refresh the list
	 * and points on return.
	 */
	boolean isPause = false;

	public static void startSelf(Context context) {
		Intent intent = new Intent(context, ShopActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		displayBackTitleBar(getString(R.string.title_scoreShop));
		displayRtButtonTitleBar(R.string.btn_scoreInfo, 0, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ScoreInfoListActivity.startSelf(ShopActivity.this);
			}
		});

		assignViews();

		showProgress("");
		client = new NetClient(this);
		what_init = client.getProductList();
	}

	private void assignViews() {
		pullView = (PullToRefreshScrollView) findViewById(R.id.pullView);
		// Only pulling from the top is enabled; each pull down re-requests the whole list and
		// replaces the stored request id.
		pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> scrollViewPullToRefreshBase) {
				what_init = client.getProductList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> scrollViewPullToRefreshBase) {

			}
		});

		emptyView = findViewById(R.id.emptyView);
		emptyView.setVisibility(View.GONE);

		tvTag = (TextView) findViewById(R.id.tvTag);
		tvScore = (TextView) findViewById(R.id.tvScore);
		// Seeds the points from the locally saved value so the header is filled before the list
		// reply, which later overwrites it with the server's userPoint.
		String score = AppData.getScore();
		tvScore.setText(score);
		curScore = StringUtils.toInt(score, 0);
		AppData.setSorce(score);
		btnEarnScore = (Button) findViewById(R.id.btnEarnScore);
		btnEarnScore.setOnClickListener(this);
		btnRule = (Button) findViewById(R.id.btnRule);
		btnRule.setOnClickListener(this);

		listView = (MaxListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				ProductBean b = (ProductBean) adapterView.getAdapter().getItem(i);
				// The detail screen can exchange the product too, so the list and points are
				// reloaded on return.
				isPause = true;
				ShopInforActivity.startSelf(ShopActivity.this, b);
			}
		});
		adapter = new ShopNewAdapter(this);
		adapter.setOnItemParkClick(new BaseAdapter.OnItemPartClickListener() {
			@Override
			public void onItemPartClick(View v, Object bean, int position) {
				final ProductBean b = (ProductBean) bean;
				if (b == null) {
					return;
				}
				if (v.getId() == R.id.txLookInfo) {
					isPause = true;
					ShopInforActivity.startSelf(ShopActivity.this, b);
				} else if (v.getId() == R.id.btnConvert) {
					// The cost is checked locally before any request: with curScore 500, a
					// needPoint of "600" stops here with a toast, while "120" goes on to the
					// confirm dialog and leaves 120 in curNeedScore for handleMsg.
					curNeedScore = StringUtils.toInt(b.needPoint, 0);
					if (curNeedScore > curScore) {
						toast(getString(R.string.score_enough_exchange));
						return;
					}
					Drawable d = VersionUtil.getDrawable(ShopActivity.this, R.drawable.ic_ok);
					DialogUtils.showTipDialog(ShopActivity.this, getString(R.string.dialog_tip_redeemcode_shop), d, getString(R.string.cancel),
							getString(R.string.determine), new DialogUtils.OnDialogListener() {
								@Override
								public void onConfirm() {
									showProgress("");
									if (client == null) {
										client = new NetClient(ShopActivity.this);
									}
									what_exchange = client.exchangeProduct(b.productId);
								}

								@Override
								public void onCancel() {
								}
							});
				}
			}
		});
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes only when returning from a screen this activity opened, not on the first
		// resume after onCreate.
		if (isPause == true) {
			// setRefreshing fires the pull-down listener, which re-requests the list and points.
			pullView.setRefreshing();
			isPause = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnEarnScore: {
			isPause = true;
			ScoreEarnActivity.startSelf(this);
			break;
		}
		case R.id.btnRule: {
			startActivity(WebViewActivity.crateIntent(this, getString(R.string.score_btn_rule), URLConfig.H5_POINTRULE_URL));
			break;
		}
		}
	}

	@Override
	public void handleMsg(int methodId, int offset, int limit, Object param) {
		super.handleMsg(methodId, offset, limit, param);
		// The first load and every pull refresh end here, so the progress and the refresh header
		// are cleared whatever the outcome.
		if (methodId == this.what_init) {
			dismissProgress();
			pullView.onRefreshComplete();
			RespResult r = (RespResult) param;
			if (r.getRespCode() == 200) {
				ProductResult rs = (ProductResult) r.getResult();
				// A null result or an empty product list shows the empty view and leaves the
				// displayed points unchanged.
				if (rs == null || StringUtils.isEmpty(rs.productList)) {
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				} else {
					listView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					tvScore.setText(rs.userPoint);
					adapter.clear();
					adapter.addAll(rs.productList);
					// Only a non-empty list updates the points, replacing both the text and
					// curScore with the server's userPoint.
					curScore = StringUtils.toInt(rs.userPoint, 0);
				}
			} else {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
			pullView.getRefreshableView().smoothScrollTo(0, 10);

		} else if (methodId == this.what_exchange) {
			dismissProgress();
			RespResult r = (RespResult) param;
			if (r.getRespCode() == 200) {
				ToastUtil.showToast(this, r.getRespMsg());
				// Points are reduced by the cost saved at click time, e.g. 500 minus 120 gives
				// 380, which is shown and saved locally before the refresh below reloads the list.
				int score = curScore - this.curNeedScore;
				tvScore.setText("" + score);
				curNeedScore = 0;
				curScore = score;
				// 更新本地保存的分数
				AppData.setSorce("" + curScore);
				pullView.setRefreshing();
			} else {
				toast(r.getRespMsg());
				// A failed exchange leaves curScore unchanged and only clears the pending cost.
				curNeedScore = 0;
			}
		}
	}

}
