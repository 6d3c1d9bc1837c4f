/*
 * Shows the user's parking coupons in a list in one of two modes chosen by the "opearType" extra,
 * which the createIntent factories set. Mode 1 is a browsable list whose pull gestures page
 * through the server results; tapping an item flips its card. Mode 2 loads the coupons usable for
 * one parking record without paging and returns the tapped coupon to the caller through setResult.
 * onCreate reads the extras, then initUi wires views and click handling, and initData builds the
 * adapter and fires the first request. sycnData sends the request for the current mode, and its
 * callback updates the adapter, the visibility of the list and empty views, and the page counters.
 */
package com.velravan.goodparking.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyledor.lib.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velravan.goodparking.HeaderBuilder;
import com.velravan.goodparking.R;
import com.velravan.goodparking.adapter.DiscountCouponNewAdapter;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.DataService.IResult;
import com.velravan.goodparking.protocol.response.TicketEntiy;
import com.velravan.goodparking.protocol.response.TicketRes;
import com.velravan.goodparking.view.CardFlip;
import com.velravan.goodparking.view.MaxListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 优惠劵列表和停车场可用
 *
 */
public class DiscountCouponActivity extends BaseActivity {
	/**
	 * Request tags passed to sycnData as "what" so the shared callback knows whether to replace
	 * the list, append to it, or how to roll back the page index on failure.
	 */
	private static final int what_init = 0xa0;
	private static final int what_refresh = 0xa1;
	private static final int what_loadMore = 0xa2;

	/**
	 * Opens the activity in mode 1, the paged coupon list with pull-to-refresh.
	 */
	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, DiscountCouponActivity.class);
		intent.putExtra("opearType", 1);
		return intent;
	}

	/**
	 * Also selects the branches in initUi, initData and sycnData. If the intent has no extras, it
	 * keeps the field default 0, which matches neither branch.
	 */
	private int opearType; // 1：优惠劵列表，2：停车场可用列表

	private String busiType;
	private String cityCode;
	private String parkId;
	private String payMent;
	private String parkRecordId;
	/**
	 * Ticket numbers supplied by the caller in mode 2. Matching tickets are dropped from the
	 * server list, and the entries also decide which view shows when the server list is empty.
	 */
	private ArrayList<String> ticketNoList;

	/**
	 * 停车场调用
	 */
	public static Intent createIntent(Context context, String busiType, String cityCode, String parkId, String payMent,
			String parkRecordId) {
		Intent intent = new Intent(context, DiscountCouponActivity.class);
		intent.putExtra("opearType", 2);
		intent.putExtra("busiType", busiType);
		intent.putExtra("cityCode", cityCode);
		intent.putExtra("parkId", parkId);
		intent.putExtra("payMent", payMent);
		intent.putExtra("parkRecordId", parkRecordId);
		return intent;
	}

	/**
	 * Same as the overload above, plus a ticket-number list. It is stored under "ticketNOList",
	 * and onCreate reads it back under that exact key.
	 */
	public static Intent createIntent(Context context, String busiType, String cityCode, String parkId, String payMent,
			String parkRecordId, ArrayList<String> ticketNoList) {
		Intent intent = new Intent(context, DiscountCouponActivity.class);
		intent.putExtra("opearType", 2);
		intent.putExtra("busiType", busiType);
		intent.putExtra("cityCode", cityCode);
		intent.putExtra("parkId", parkId);
		intent.putExtra("payMent", payMent);
		intent.putExtra("parkRecordId", parkRecordId);
		intent.putStringArrayListExtra("ticketNOList", ticketNoList);
		return intent;
	}

	private PullToRefreshScrollView pullScrollView;
	private MaxListView list_discountcoupon;
	private DiscountCouponNewAdapter adapter;

	private Context context;

	/**
	 * 第一页
	 */
	private int pageIdx = 1;
	/**
	 * Holds the page index from before a pull-down refresh so a failed refresh can restore it. For
	 * example, on page 3 a pull-down sets pageIdx to 1; if that request fails, pageIdx returns to
	 * 3, so the next load-more asks for page 4.
	 */
	private int refreshPageIdx = 1;

	private View emptyView;

	private TextView txDiscountTxt;

	private ImageView imgNoUseTicket;
	private String userId;

	private String loginKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.activity_discountcoupon);

		// The mode-2 fields are read only when opearType is 2, so in mode 1 they all stay null.
		Bundle intent = getIntent().getExtras();
		if (intent != null) {
			opearType = intent.getInt("opearType", 1);
			if (opearType == 2) {
				busiType = intent.getString("busiType");
				cityCode = intent.getString("cityCode");
				parkId = intent.getString("parkId");
				payMent = intent.getString("payMent");
				parkRecordId = intent.getString("parkRecordId");
				ticketNoList = intent.getStringArrayList("ticketNOList");
			}
		}

		// initUi must run first because initData uses pullScrollView and list_discountcoupon,
		// which initUi looks up.
		initUi();
		initData();
	}

	public void initUi() {
		HeaderBuilder builder = new HeaderBuilder(this);
		builder.setTv_header(R.string.title_parking_coupon);
		builder.setLeftOnclick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		txDiscountTxt = (TextView) findViewById(R.id.txDiscountTxt);
		imgNoUseTicket = (ImageView) findViewById(R.id.imgNoUseTicket);

		// 优惠劵调用
		if (opearType == 1) {
			imgNoUseTicket.setVisibility(View.GONE);
			txDiscountTxt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = WebViewActivity.crateIntent(DiscountCouponActivity.this, getString(R.string.discount_use_tip),
							URLConfig.H5_USE_RULE);
					startActivity(intent);
				}
			});
			// 停车场调用
		} else if (opearType == 2) {
			txDiscountTxt.setVisibility(View.GONE);
		}
		emptyView = findViewById(R.id.emptyticketView);
		emptyView.setVisibility(View.GONE);

		pullScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollView);
		list_discountcoupon = (MaxListView) findViewById(R.id.list_discountcoupon);
		list_discountcoupon.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In mode 2 a tap returns the tapped TicketEntiy and closes the activity. In mode
				// 1 it flips the card, but a tap during a running flip animation is ignored.
				if (opearType == 2) {
					Adapter adapter = parent.getAdapter();
					TicketEntiy ticketEntiy = (TicketEntiy) adapter.getItem(position);
					backHasValue(ticketEntiy);
				} else {
					CardFlip flip = (CardFlip) view.findViewById(R.id.cardflip);
					if (!flip.isAnimPerforming) {
						flip.flipCard();
					}
				}
			}
		});

	}

	/**
	 * Returns the ticket to the caller with RESULT_OK. A null ticket is also sent this way, so the
	 * caller gets RESULT_OK with a null "ticketEntiy" extra.
	 */
	private void backHasValue(TicketEntiy ticket) {
		Intent intent = new Intent();
		intent.putExtra("ticketEntiy", ticket);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	public void initData() {
		adapter = new DiscountCouponNewAdapter(DiscountCouponActivity.this);

		// 优惠劵调用，上下拉刷新，停车场调用不予刷新
		pullScrollView.setMode(opearType == 1 ? Mode.BOTH : Mode.DISABLED);
		pullScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull-down always restarts at page 1, but first saves the current page for
				// rollback.
				refreshPageIdx = pageIdx;
				pageIdx = 1;
				sycnData(pageIdx, what_refresh);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The page counter is advanced before the request, and the failure branch in
				// sycnData decrements it again.
				pageIdx++;
				sycnData(pageIdx, what_loadMore);
			}
		});

		list_discountcoupon.setAdapter(adapter);

		// The progress indicator shown here is dismissed at the start of either onResult callback,
		// whether the result is success or failure.
		showProgress("");
		// The credentials are read once here and reused for every later page request.
		userId = AppData.getLoginUserId();
		loginKey = AppData.getLoginKey();
		sycnData(pageIdx, what_init);
	}

	/**
	 * 网络请求
	 */
	private void sycnData(final int pageIx, final int what) {
		// The callback reads the parsed reply from DataService.instance().ticketRes, not from its
		// own arguments; result 200 means success.
		if (opearType == 1) {
			DataService.instance().velravanMoblieGetTicketlist(userId, loginKey, pageIx, new IResult() {

				@Override
				public void onResult(int result, String error) {
					dismissProgress();
					pullScrollView.onRefreshComplete();
					if (result == 200) {
						TicketRes re = DataService.instance().ticketRes;
						// A page counts as non-empty only when totalCount is positive and
						// tickeList is non-null with at least one entry.
						if (re.totalCount > 0 && re.tickeList != null && re.tickeList.size() >= 1) {
							pullScrollView.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.GONE);
							txDiscountTxt.setVisibility(View.VISIBLE);
							switch (what) {
							case what_init:
							case what_refresh: {
								adapter.clear();
								adapter.addAll(re.tickeList);

								// After replacing the list, the inner ScrollView is scrolled to y
								// = 5, near the top.
								ScrollView scroll = pullScrollView.getRefreshableView();
								scroll.smoothScrollTo(0, 5);

								break;
							}
							case what_loadMore:
								adapter.addAll(re.tickeList);

								break;

							}
						} else {
							// An empty refresh clears the list, while an empty load-more page leaves
							// items already loaded in place. The empty view appears only when nothing
							// is listed at all.
							if (what == what_refresh) {
								adapter.clear();
							}
							if (adapter.getCount() < 1) {
								pullScrollView.setVisibility(View.GONE);
								emptyView.setVisibility(View.VISIBLE);
							}
						}
					} else {
						switch (what) {
						// A failed first load hides the list and the rule text and shows the empty
						// view. A failed refresh only restores the saved page index and leaves the
						// list as it was.
						case what_init: {
							emptyView.setVisibility(View.VISIBLE);
							pullScrollView.setVisibility(View.GONE);
							txDiscountTxt.setVisibility(View.GONE);
							break;
						}
						case what_refresh: {
							pageIdx = refreshPageIdx;
							break;
						}
						case what_loadMore:
							// Undoes the increment from onPullUpToRefresh so the same page is
							// requested again next time.
							pageIdx--;
							ToastUtil.show(getString(R.string.loadmore_new));

							break;
						default:
							break;
						}
					}
				}
			});
		} else if (opearType == 2) {
			// Mode 2 sends all five parking extras in one request, without a page index.
			DataService.instance().velravanMoblieGetParkUsableTicketlist(userId, loginKey, busiType, cityCode, parkId, payMent, parkRecordId, new IResult() {

				@Override
				public void onResult(int result, String error) {
					dismissProgress();
					pullScrollView.onRefreshComplete();
					if (result == 200) {
						TicketRes re = DataService.instance().ticketRes;
						if (re.tickeList != null && re.tickeList.size() > 0) {
							adapter.clear();

							List<TicketEntiy> dataEntiys = new ArrayList<TicketEntiy>();

							dataEntiys.clear();
							// dataEntiys now refers to the response's own tickeList, so the
							// removals below change that list.
							dataEntiys = re.tickeList;

							// Removes every ticket whose ticketNo equals any entry of
							// ticketNoList. For example, with ["A1"] and server tickets A1, B2,
							// only B2 is listed.
							if (ticketNoList != null && ticketNoList.size() > 0) {
								for (int i = 0; i < ticketNoList.size(); i++) {
									String ticketNo = ticketNoList.get(i);
									Iterator<TicketEntiy> iterator = dataEntiys.iterator();
									while (iterator.hasNext()) {
										TicketEntiy item = iterator.next();
										if (item.ticketNo.equals(ticketNo)) {
											iterator.remove();
										}
									}
								}
							}
							adapter.addAll(dataEntiys);
							txDiscountTxt.setVisibility(View.GONE);
							emptyView.setVisibility(View.GONE);
							pullScrollView.setVisibility(View.VISIBLE);

							// The click listener on imgNoUseTicket is attached only after a
							// successful mode-2 load; tapping the image returns a null ticket.
							imgNoUseTicket.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									backHasValue(null);
								}
							});
						} else {
							// When the server returns no tickets, the view depends on
							// ticketNoList. If every entry is empty (for example ["", ""]), the
							// empty view shows and the image is hidden. If any entry is non-empty
							// (for example ["A1"]), the list area stays visible and the image can
							// still return null. With a null or empty ticketNoList, no view
							// changes.
							if (ticketNoList != null && ticketNoList.size() > 0) {
								boolean flag = true;
								for (int i = 0; i < ticketNoList.size(); i++) {
									if (!TextUtils.isEmpty(ticketNoList.get(i))) {
										flag = false;
										break;
									}
								}
								if (flag) {
									txDiscountTxt.setVisibility(View.GONE);
									emptyView.setVisibility(View.VISIBLE);
									pullScrollView.setVisibility(View.GONE);
									imgNoUseTicket.setVisibility(View.GONE);
								} else {
									txDiscountTxt.setVisibility(View.GONE);
									emptyView.setVisibility(View.GONE);
									pullScrollView.setVisibility(View.VISIBLE);
									imgNoUseTicket.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											backHasValue(null);
										}
									});
								}
							}
						}
					} else {
						ToastUtil.show(error);
					}
				}
			});
		}
	}

}
