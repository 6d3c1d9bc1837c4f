/*
 * Shows the signed-in user's bound licence plates in a swipe list, where each row can be deleted,
 * made the default or opened for editing; when started with a nonzero type_from, tapping a row
 * returns that plate to the caller as JSON. On each resume, getBindPlateNo shows the list cached
 * in AppData and then asks the server through getPlateNo, and adapterPlateNo replaces plateNoList,
 * re-caches it, stores the default plate and refreshes the adapter and the add button. Row actions
 * go through opearPlateOnMenu, which updates plateNoList and the AppData cache on success and then
 * broadcasts "gczb_action_plateno_edit". This activity's own receiver catches that broadcast and
 * refetches from the server, so each local change is followed by a server reload.
 */
package com.velravan.goodparking.activity.plateno;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyledor.lib.base.BaseAdapter;
import com.cyledor.lib.utils.DensityUtil;
import com.velravan.goodparking.util.weixinpay.GsonUtils;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.App;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.BaseActivity;
import com.velravan.goodparking.activity.MainActivity;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.libraries.swipemenu.SwipeMenu;
import com.velravan.goodparking.libraries.swipemenu.SwipeMenuCreator;
import com.velravan.goodparking.libraries.swipemenu.SwipeMenuItem;
import com.velravan.goodparking.libraries.swipemenu.SwipeMenuListView;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.data.PlateNo;
import com.velravan.goodparking.protocol.response.GetPlateNoRes;
import com.velravan.goodparking.view.DialogUtils;
import com.velravan.goodparking.view.IconLayoutView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyPlateNoActivity extends BaseActivity {

	private SwipeMenuListView slistView;
	private List<PlateNo> plateNoList = new ArrayList<PlateNo>();
	private PlateNoAdapter bindPlateListViewAdapter = null;
	private Context contxt;
	private IconLayoutView tvAddPlateno;
	private ImageView iv_auth_car;
	/**
	 * Delete is used both as the operation code sent to the server and as the local handling code;
	 * set-default is only a local handling code, because the server call for it sends
	 * opear_update.
	 */
	private static final int opear_delete = 3;
	private static final int opear_setdef = 1;
	private static final int opear_update = 2;
	/**
	 * Values a caller can pass as type_from; any nonzero value switches rows to select-and-return
	 * mode and hides the default-plate controls.
	 */
	public static final int type_subbuy = 1;
	public static final int type_mothly_cp = 2;
	private int type_from = 0; // 0.默认
	private static final String TYPE_FROM = "type_from";
	/**
	 * Result code set when a plate is returned in select mode.
	 */
	private int resultCode = 2;

	public static Intent createIntent(Context from) {
		Intent intent = new Intent(from, MyPlateNoActivity.class);
		return intent;
	}

	public static Intent createIntent(Context from, int type_from) {
		Intent intent = new Intent(from, MyPlateNoActivity.class);
		intent.putExtra(TYPE_FROM, type_from);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_plateno);
		displayBackTitleBar(getString(R.string.title_myplateno));
		contxt = this;

		// Zero when the extra is absent, which is the plain management mode.
		type_from = getIntent().getIntExtra(TYPE_FROM, 0);

		slistView = (SwipeMenuListView) findViewById(R.id.lv_bind_plate_list);
		iv_auth_car = (ImageView) findViewById(R.id.iv_auth_car);

		// 手动添加车牌号
		tvAddPlateno = (IconLayoutView) findViewById(R.id.tv_plate_no);
		tvAddPlateno.setIcon(R.drawable.icon_linkpaletno);
		tvAddPlateno.setText(getString(R.string.addPlate_btnname));
		tvAddPlateno.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// True only when no plate is bound yet, so the add screen knows this will be the
				// first plate.
				boolean isFrist = false;
				if (plateNoList != null && plateNoList.size() > 0) {
					isFrist = false;
				} else {
					isFrist = true;
				}
				startActivity(AddPlateNoAct.createIntent(MyPlateNoActivity.this,
						isFrist));

			}
		});

		bindPlateListViewAdapter = new PlateNoAdapter(contxt);
		slistView.setAdapter(bindPlateListViewAdapter);
		// 设置创建item的回调函数
		slistView.setMenuCreator(creator);
		// 设置item点击的回调函数
		slistView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu,
					final int index) {
				// position indexes plateNoList directly, which relies on the adapter holding the
				// same plates in the same order; every refresh path clears the adapter and adds
				// plateNoList again to keep this true.
				final PlateNo item = plateNoList.get(position);
				// The menu creator adds a single item, so index 0 is the only case.
				switch (index) {
					case 0: //删除
						// A plate with isIdentify 1 needs confirmation first, since deleting it
						// resets its verification; other plates are deleted without a dialog.
						if (item.isIdentify == 1) {
							// 提示用户 删除此车牌会重置此车牌认证状态，确认删除？"
							DialogUtils.showTipWithTitleDialog(
									MyPlateNoActivity.this,
									MyPlateNoActivity.this.getResources().getString(R.string.app_tip),
									MyPlateNoActivity.this.getResources().getString(R.string.auth_del_tip), "取消", "确定",
									new DialogUtils.OnDialogListener() {

										@Override
										public void onConfirm() {
											opearPlateOnMenu(item, opear_delete, position, opear_delete);

										}

										@Override
										public void onCancel() {}
									});

						} else {
							opearPlateOnMenu(item, opear_delete,
									position, opear_delete);
						}
				}
			}
		});

		slistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private PlateNo item = null;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 选择车牌模式: 所选车牌以JSON返回, 结果码即调用方的请求码2
				if (type_from != 0) {
					item = plateNoList.get(position);
					setResult(resultCode, new Intent().putExtra("plate_str", GsonUtils.bean2Json(item)));
					finish();
				}
			}
		});

		// 计算车牌认证头部宽和高
		int deviceWidth = DensityUtil.getDisplayMetrics(this).widthPixels;
		// The banner keeps a 2.4:1 ratio to the screen width, e.g. 1080 px wide gives (int)(1080 /
		// 2.4) = 450 px high.
		int titHight = (int) (deviceWidth / 2.4);

		android.widget.LinearLayout.LayoutParams ll_car_tit = new android.widget.LinearLayout.LayoutParams(
				deviceWidth, titHight);
		iv_auth_car.setLayoutParams(ll_car_tit);
		Picasso.with(this).load(R.drawable.auth_banner).into(iv_auth_car);

		// 注册车牌修改Receiver
		IntentFilter filter = new IntentFilter();
		// The same action is sent by opearPlateOnMenu after each successful change, so this
		// receiver also hears this activity's own broadcasts.
		filter.addAction("gczb_action_plateno_edit");
		// Unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so plates added or edited in AddPlateNoAct appear
		// without extra wiring.
		getBindPlateNo();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 车牌操作：删除、设为默认、修改
	 * 
	 * @param plate
	 * @param handle
	 *            提交给服务器的操作类型
	 * @param position
	 * @param operation
	 *            本地列表的处理方式
	 */
	private void opearPlateOnMenu(final PlateNo plate, final int handle,
			final int position, final int operation) {
		// Dismissed as the first step of the callback, whatever the status.
		showProgress("");
		DataService.instance().userBindPlateNoList3(
				AppData.getLoginUserId(),
				AppData.getLoginKey(),
				handle,
				plate,
				new DataService.IResult() {

					@Override
					public void onResult(int status, String message) {
						dismissProgress();
						// Only status 200 changes local state; any other status shows the server
						// message.
						if (200 == status) {
							if (operation == opear_delete) {
								// Removes the plate by object equality; the position argument is
								// not used for deletes.
								plateNoList.remove(plate);
								GetPlateNoRes bindPlateNo = new GetPlateNoRes();
								bindPlateNo.plateNolist = plateNoList;
								AppData.setBindPlateNoList(bindPlateNo);
								displayAddPlateBtn();
								bindPlateListViewAdapter.clear();
								bindPlateListViewAdapter.addAll(plateNoList);
								ToastUtil.show(contxt, R.string.tip_delete_success);
							} else if (operation == opear_setdef) { // 设为默认
								int smainidx = 0;
								// A plate matches only when its id, number and colour all equal
								// the chosen plate's. It becomes default and every other plate is
								// cleared, so at most one flag stays set unless duplicates match.
								for (int i = 0; i < plateNoList.size(); i++) { // 设置默认车牌
									PlateNo s = plateNoList.get(i);
									if (s.plateId.equals(plate.plateId)
											&& s.plateNo.equals(plate.plateNo)
											&& s.plateColor == plate.plateColor) {
										s.setIsDefault(1);
										AppData.setBindPlateNoDefault(s.plateNo);
										smainidx = i;
									} else {
										s.setIsDefault(0);
									}
								}
								// Moves the new default to the top, e.g. choosing C in [A, B, C]
								// gives [C, A, B]; index 0 is already first and is left in place.
								if (smainidx > 0) {
									PlateNo ms = plateNoList.get(smainidx);
									plateNoList.remove(smainidx);
									plateNoList.add(0, ms);
								}
								GetPlateNoRes bindPlateNo = new GetPlateNoRes();
								bindPlateNo.plateNolist = plateNoList;
								AppData.setBindPlateNoList(bindPlateNo);

								bindPlateListViewAdapter.clear();
								bindPlateListViewAdapter.addAll(plateNoList);
								ToastUtil.show(contxt, R.string.tip_set_success);
							} else if (operation == opear_update) {
								// Swaps the row at position for the plate DataService kept from
								// the update call, keeping its place in the list.
								plateNoList.remove(position);
								PlateNo bindPlateNo = DataService.instance().mPlateNo;
								plateNoList.add(position, bindPlateNo);
								GetPlateNoRes mBindPlateNo = new GetPlateNoRes();
								mBindPlateNo.plateNolist = plateNoList;
								AppData.setBindPlateNoList(mBindPlateNo);
								// When the updated plate is the default, the two global flags are
								// cleared and the stored default number is replaced.
								if(bindPlateNo.isDefault==1){
									MainActivity.isPay = false;
									App.IS_SHOW=false;
									AppData.setBindPlateNoDefault(bindPlateNo.plateNo);
								}
								bindPlateListViewAdapter.clear();
								bindPlateListViewAdapter.addAll(plateNoList);
								ToastUtil.show(contxt, R.string.tip_modify_success);
							}
							Intent intent = new Intent();
							intent.setAction("gczb_action_plateno_edit");
							sendBroadcast(intent);

						} else {
							// Reverts the flag that the row click set to 1 before the request, so
							// the row does not show as default after a failure.
							if (operation == opear_setdef) {
								plate.setIsDefault(0);
							}
							ToastUtil.show(contxt, message);
						}
					}
				});
	}

	/**
	 * 菜单选项
	 */
	private SwipeMenuCreator creator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			// create "delete" item
			SwipeMenuItem deleteItem = new SwipeMenuItem(
					getApplicationContext());
			deleteItem.setBackground(new ColorDrawable(Color
					.parseColor("#E8F1FF")));
			// 90 dp converted to pixels for the current density.
			deleteItem.setWidth(dp2px(90));
			deleteItem.setTitleSize(20);// 设置文字大小
			deleteItem.setTitle(getString(R.string.delete_str));
			deleteItem.setIcon(R.drawable.ic_del);// 删除按钮图标
			deleteItem.setOrientation(LinearLayout.HORIZONTAL);// 设置横向排列
			deleteItem.setTitleColor(Color.parseColor("#5C9BFF"));// 设置文字颜色
			menu.addMenuItem(deleteItem);
		}
	};
	// 定义消息接收，车牌有变化时刷新车牌列表
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Refetches without showing progress; getPlateNo still calls dismissProgress, which
			// the showProgress in getBindPlateNo relies on.
			if (action.equals("gczb_action_plateno_edit")) {
				getPlateNo();
			}
		}
	};

	/**
	 * 先显示缓存的车牌列表，再从服务器刷新
	 */
	protected void getBindPlateNo() {
		// The cache is a JSON string; when it is empty the list stays as it is until the server
		// answers.
		if (!TextUtils.isEmpty(AppData.getBindPlateNoList())) {
			GetPlateNoRes mBindPlateNo = DataService.instance().gson.fromJson(
					AppData.getBindPlateNoList(), GetPlateNoRes.class);
			adapterPlateNo(mBindPlateNo);
		}
		// Shown after the cached list is drawn, so the user sees old data while the refresh runs.
		showProgress("");
		getPlateNo();
	}

	private void getPlateNo() {
		// 请求数据
		DataService.instance().getBindPlateNoList(AppData.getLoginUserId(),
				AppData.getLoginKey(), new DataService.IResult() {
					@Override
					public void onResult(int resultCode, String message) {
						dismissProgress();
						// A 200 with no parsed response and a 400 both clear the list, the cache
						// and the stored default; other statuses leave the current list untouched.
						if (200 == resultCode) {
							GetPlateNoRes mBindPlateNo = DataService.instance().mGetPlateNoRes;
							if (mBindPlateNo != null) {
								adapterPlateNo(mBindPlateNo);
							}else{
								plateNoList.clear();
								GetPlateNoRes bindPlateNo = new GetPlateNoRes();
								bindPlateNo.plateNolist = plateNoList;
								AppData.setBindPlateNoList(bindPlateNo);
								AppData.setBindPlateNoDefault("");

								bindPlateListViewAdapter.clear();
								bindPlateListViewAdapter.addAll(plateNoList);
								displayAddPlateBtn();
							}
						} else if (resultCode == 400){
							plateNoList.clear();
							GetPlateNoRes bindPlateNo = new GetPlateNoRes();
							bindPlateNo.plateNolist = plateNoList;
							AppData.setBindPlateNoList(bindPlateNo);
							AppData.setBindPlateNoDefault("");

							bindPlateListViewAdapter.clear();
							bindPlateListViewAdapter.addAll(plateNoList);
							displayAddPlateBtn();
						}
					}
				});
	}

	public void adapterPlateNo(GetPlateNoRes mBindPlateNo) {
		if (mBindPlateNo == null) {
			return;
		}
		plateNoList.clear();
		// plateNoList now refers to the response's own list, not a copy, and later changes edit
		// that object.
		plateNoList = mBindPlateNo.getPlateNolist();
		AppData.setBindPlateNoList(mBindPlateNo);

		if (plateNoList != null && plateNoList.size() > 0) {
			// 获取当前用户默认车牌
			if (plateNoList.size() != 1) {
				for (PlateNo s : plateNoList) {
					if (s.getIsDefault() == 1) {
						AppData.setBindPlateNoDefault(s.getPlateNo());
						break;
					}
				}
			} else {
				AppData.setBindPlateNoDefault(plateNoList.get(0).getPlateNo());
			}
		}

		bindPlateListViewAdapter.clear();
		bindPlateListViewAdapter.addAll(plateNoList);

		displayAddPlateBtn();

		// Ends the progress that getBindPlateNo started, even when this call was made from the
		// cached data.
		dismissProgress();
	}

	/**
	 * 未绑定车牌显示"添加车牌"按钮，<br/>
	 * 绑定车牌数量小于3显示“添加车牌” 按钮，车牌数等于或者大于3不显示添加车牌按钮
	 */
	private void displayAddPlateBtn() {
		int bind_platelist_size = plateNoList != null ? plateNoList.size() : 0;
		slistView.setIsSwipeMenu(true);

		// 车牌数量小于3，显示添加车牌按钮
		if (bind_platelist_size >= 3) {
			tvAddPlateno.setVisibility(View.GONE);
		} else {
			tvAddPlateno.setVisibility(View.VISIBLE);
		}
	}

	private class PlateNoAdapter extends BaseAdapter<PlateNo> {

		public PlateNoAdapter(Context context) {
			super(context);
		}

		@Override
		public int getContentView() {
			return R.layout.item_bind_plate;
		}

		@Override
		public long getItemId(int position) {
			return super.getItemId(position);
		}

		@Override
		public void onInitView(View view, final int position) {
			final PlateNo plateNoItem = getItem(position);
			if (plateNoItem != null) {
				String bind_plate = plateNoItem.getPlateNo();
				int isdefault = plateNoItem.getIsDefault();// 是否默认车牌0否1是

				TextView tvPlateNo = (TextView) get(view, R.id.tv_plateNo);
				TextView tvIsDefault = (TextView) get(view, R.id.tv_isdefault);
				TextView tvAuth = (TextView) get(view, R.id.tv_auth);
				ImageView ivEdit = (ImageView) get(view, R.id.iv_edit);
				ImageView ivSelect = (ImageView) get(view, R.id.iv_select);
				LinearLayout llDefaultSelect = (LinearLayout) get(view, R.id.ll_default_select);

				// 车牌号中插入分隔点
				tvPlateNo.setText(StringUtils.insertCenterPoint(bind_plate));

				// 车牌颜色
				switch (plateNoItem.plateColor) {
					case 1: // 黄色
						tvPlateNo.setBackgroundResource(R.drawable.bg_yellow_plate);
						tvPlateNo.setTextColor(context.getResources().getColor(
								R.color.black));
						break;
					case 2: // 白色
						tvPlateNo.setBackgroundResource(R.drawable.bg_whrite_plate);
						tvPlateNo.setTextColor(context.getResources().getColor(
								R.color.black));
						break;
					case 3: // 黑色
						tvPlateNo.setBackgroundResource(R.drawable.bg_black_plate);
						tvPlateNo.setTextColor(context.getResources().getColor(
								R.color.white));
						break;
					case 4: // 绿色
						tvPlateNo.setBackgroundResource(R.drawable.bg_green_plate);
						tvPlateNo.setTextColor(context.getResources().getColor(
								R.color.green));
						break;
					case 0: // 蓝色
						tvPlateNo.setBackgroundResource(R.drawable.bg_blue_plate);
						tvPlateNo.setTextColor(context.getResources().getColor(
								R.color.blue_5));
						break;
				}
				//默认认证按钮不显示
				tvAuth.setVisibility(View.GONE);
				//从包月页面进入不显示默认车牌
				if (type_from != 0) {
					llDefaultSelect.setVisibility(View.GONE);
				} else {
					llDefaultSelect.setVisibility(View.VISIBLE);
				}

				// A lone plate always shows as default, matching how adapterPlateNo stores it.
				if (plateNoList != null && plateNoList.size() == 1) {
					tvIsDefault.setText(getString(R.string.plateno_default));
					tvIsDefault.setTextColor(Color.parseColor("#3d96e9"));
					ivSelect.setImageResource(R.drawable.ic_batch_selected);
				} else {
					if (isdefault == 1) {
						tvIsDefault.setText(getString(R.string.plateno_default));
						tvIsDefault.setTextColor(Color.parseColor("#3d96e9"));
						ivSelect.setImageResource(R.drawable.ic_batch_selected);
					} else {
						tvIsDefault.setText(getString(R.string.plateno_set_default));
						tvIsDefault.setTextColor(Color.parseColor("#8d8f92"));
						ivSelect.setImageResource(R.drawable.ic_batch_unselected);
					}
				}
				// 车牌设为默认功能：设置车牌为默认，
				if (plateNoItem.isDefault == 0) {
					ivSelect.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							plateNoItem.setIsDefault(1);
							opearPlateOnMenu(plateNoItem, opear_update, position, opear_setdef);
						}
					});
				} else { //默认车牌不能设置
					ivSelect.setOnClickListener(null);
				}

				//显示编辑图标
				if (plateNoItem.isIdentify == 0 || plateNoItem.isIdentify == 3) {
					ivEdit.setVisibility(View.VISIBLE);
					ivEdit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							startActivity(AddPlateNoAct.createIntent(contxt, GsonUtils.bean2Json(plateNoItem)));
						}
					});
				} else {
					ivEdit.setVisibility(View.GONE);
					ivEdit.setOnClickListener(null);
				}
			}
		}
	}

	/**
	 * dp转px
	 */
	private int dp2px(int dp) {
		// For example, 90 dp at a density of 3.0 gives 270 px; the fraction is cut off by the int
		// cast.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
}
