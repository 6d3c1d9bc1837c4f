/*
 * Screen that lists parking records for one of the user's bound plates, as a paged list with
 * pull-to-refresh in both directions. On creation it reads the bound plates from a JSON string
 * kept in AppData and picks the default plate; onResume then loads page 1 for that plate, or shows
 * the no-plate layout when none is bound. The shared fields index, parkStatus and checkPlateNo
 * drive every request; refreshDebtList sends them and refreshListLocal merges each returned page
 * into parkRecords for the adapter. The title shows the selected plate with an arrow, and tapping
 * it opens a popup that switches plates and reloads from page 1. Tapping a record either opens the
 * prepaid order screen, starts payment when a fee is unpaid, or opens the record detail screen.
 */
package com.velravan.goodparking.activity.recordlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyledor.lib.utils.SpannableUtil;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.cyledor.lib.utils.VersionUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.R;
import com.velravan.goodparking.SubBuyOrderActivity;
import com.velravan.goodparking.activity.BaseActivity;
import com.velravan.goodparking.activity.LoginActivity;
import com.velravan.goodparking.activity.ParkRecordDetailActivity;
import com.velravan.goodparking.activity.plateno.AddPlateNoAct;
import com.velravan.goodparking.adapter.ParkRecordAdapter;
import com.velravan.goodparking.config.AppData;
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

/**
 * 停车缴费列表
 */

public class ParkRecordListActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Container of the title bar; the plate popup drops down from this view.
     */
    private View titleView;
    private LinearLayout noPlateLayout;
    private TextView tv_bind_plate;
    private PullToRefreshListView debt_list;
    private LinearLayout description;

    private Context mSelf;
    private View currentButton;

    private ParkRecordAdapter myAdapter;
    /**
     * Bound plates parsed from AppData in initView; it becomes null if the stored JSON has no
     * plate list, so readers check for null first.
     */
    private List<PlateNo> plateNolist = new ArrayList<>();
    private String plateNos = "";
    /**
     * Holds the latest list response copied from DataService's shared field after each successful
     * request.
     */
    private ParkRecordListResponse mParkRecordListResponse = new ParkRecordListResponse();
    /**
     * Records currently shown; page 1 replaces it and later pages are appended to it.
     */
    private List<ParkRecord> parkRecords = new ArrayList<>();
    private ParkRecord parkRecord;
    private PopupWindow mPopupWindow;
    private PopupWindow mRightPopupWindow;

    /**
     * One-based page number sent with each request; pull-down resets it to 1, pull-up increments
     * it, and an empty or failed later page moves it back by one.
     */
    private int index = 1;
    /**
     * Status filter sent with each request; it stays "0" unless initView finds at least one bound
     * plate, which sets it to "3".
     */
    private String parkStatus = "0";
    private String checkPlateNo;      //当前选中车牌号
    /**
     * Business type passed when opening a prepaid order or paying for a record whose orderType is
     * "2".
     */
    private static final String prebuyType = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debt_list2);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mSelf = this;

        displayBackTitleBar(getString(R.string.title_plate_payment));

        // The right title button goes to the debt list only for a logged-in user; otherwise it
        // opens login.
        displayRtButtonTitleBar(R.string.title_DebtList, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppData.getLoginStatus()) {
                    startActivity(new Intent(mSelf, DebtListAcitvity.class));
                }else {
                    startActivity(new Intent(ParkRecordListActivity2.this, LoginActivity.class));
                }
            }
        });

        titleView = findViewById(R.id.ll_title);
        noPlateLayout = (LinearLayout) findViewById(R.id.layout_no_plate);
        tv_bind_plate = (TextView) findViewById(R.id.tv_bind_plate);
        debt_list = (PullToRefreshListView) findViewById(R.id.list_debt);
        description = (LinearLayout) findViewById(R.id.description);
        tv_bind_plate.setOnClickListener(this);

        myAdapter = new ParkRecordAdapter(this);
        debt_list.setAdapter(myAdapter);

        // BOTH enables pull-down (reload from page 1) and pull-up (load the next page).
        debt_list.setMode(PullToRefreshBase.Mode.BOTH);

        debt_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                String label = DateUtils.formatDateTime(mSelf, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                //是否下拉
                if (refreshView.isHeaderShown()) {
                    // The header is shown only on a pull-down, so this is a full reload.
                    index = 1;
                } else {
                    index++;
                }
                // An empty checkPlateNo makes refreshDebtList skip the request and just end the
                // refresh animation.
                refreshDebtList(checkPlateNo);

            }
        });
        debt_list.setOnItemClickListener(mConvertViewClick);


        // The stored value can be blank or the literal text "null", and both are skipped so Gson
        // is not asked to parse them.
        plateNos = AppData.getBindPlateNoList();    //从本地取到车牌号列表
        if (StringUtils.isNotBlank(plateNos) && !"null".equals(plateNos)) {
            GetPlateNoRes get = DataService.instance().gson.fromJson(plateNos, GetPlateNoRes.class);
            plateNolist = get.plateNolist;
        }

        if (plateNolist != null && plateNolist.size() > 0) {
            //有绑定车牌号
            parkStatus = "3";
            //获取默认车牌号
            for (int i = 0; i < plateNolist.size(); i++) {
                // The loop has no break, so if several plates are flagged isDefault == 1 the last
                // one wins; if none is, checkPlateNo stays null and the title is shown disabled.
                if (plateNolist.get(i).isDefault==1) {
                    checkPlateNo = plateNolist.get(i).plateNo;
                }
            }
        }

        setTitleText(checkPlateNo, false);
    }


    /**
     * 设置标题栏文字样式
     */
    private void setTitleText(final String checkPlatNo, boolean up) {
        // Builds the title for the given plate: with a plate it shows the plate, a space and an
        // arrow icon (up when up is true, down otherwise) and makes it tappable; without one it
        // shows the plain page title and disables taps.
        final TextView textView = titleBar.getTitleView();

        if (StringUtils.isNotBlank(checkPlatNo)) {
            Drawable down = VersionUtil.getDrawable(this, up ? R.drawable.ic_park_recode_up : R.drawable.ic_park_recode_down);
            // An ImageSpan draws with the drawable's bounds, so they are set to its intrinsic size
            // or the icon would not be drawn.
            down.setBounds(0, 0, down.getIntrinsicWidth(), down.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(down, ImageSpan.ALIGN_BOTTOM);

            SpannableUtil spannableUtil = new SpannableUtil(checkPlatNo + " ");
            spannableUtil.append("", imageSpan);

            textView.setText(spannableUtil);

            textView.setEnabled(true);

            // On tap the arrow flips to "up" while the plate popup is open; the popup's dismiss
            // listener calls this method again with up = false.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Drawable up = VersionUtil.getDrawable(mSelf, R.drawable.ic_park_recode_up);
                    up.setBounds(0, 0, up.getIntrinsicWidth(), up.getIntrinsicHeight());
                    ImageSpan imageSpan = new ImageSpan(up, ImageSpan.ALIGN_BOTTOM);

                    SpannableUtil spannableUtil = new SpannableUtil(checkPlatNo + " ");
                    spannableUtil.append("", imageSpan);

                    textView.setText(spannableUtil);

                    showPayPopupWindow(titleView);
                }
            });
        } else {
            textView.setText(R.string.title_plate_payment);
            textView.setEnabled(false);

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ParkRecordListActivity");
        MobclickAgent.onResume(this);
        // With a plate selected, each return to the screen reloads from page 1.
        if (StringUtils.isNotBlank(checkPlateNo)) {
            loadData();
        }else{
            // No plate is selected, so the stored list is parsed again; the no-plate layout is
            // shown only when that list is missing or empty, and nothing changes when plates exist
            // but none is the default.
            String bindPlateNoList = AppData.getBindPlateNoList();
            GetPlateNoRes get = DataService.instance().gson.fromJson(bindPlateNoList, GetPlateNoRes.class);
            if (get == null || get.plateNolist == null || get.plateNolist.size() <= 0) {
                //没有车牌，不显示列表，显示没有车牌页面
                noPlateLayout.setVisibility(View.VISIBLE);
                debt_list.setVisibility(View.GONE);
                description.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog left open by a request or by the detail lookup in the item
        // click handler.
        dismissProgress();
        MobclickAgent.onPageEnd("ParkRecordListActivity");
        MobclickAgent.onPause(this);

    }

    /**
     * 请求停车记录列表数据
     *
     * @param plateNo 车牌号
     */
    private void refreshDebtList(String plateNo) {

        // Requests page index of records for the plate and updates the list in the callback; every
        // path ends with onRefreshComplete so the pull indicator always stops.
        if (!TextUtils.isEmpty(plateNo)) {
            // The plate is normalised before sending: upper-cased with the default locale and with
            // every "·" removed, e.g. "ab·123" becomes "AB123".
            plateNo = plateNo.toUpperCase(Locale.getDefault());
            if (plateNo.contains("·")) {
                plateNo = plateNo.replace("·", "");
            }
            // The final 0 is passed through unchanged; the response is read from DataService's
            // shared mParkRecordListResponse field rather than from the callback arguments.
            DataService.instance().requestParkRecordList(AppData.getLoginUserId(), AppData.getLoginKey(), index + "", parkStatus, plateNo, 0, new DataService.IResult() {
                @Override
                public void onResult(int code, String desc) {
                    dismissProgress();
                    // Only code 200 counts as success; with 200 and a null shared response,
                    // nothing but the refresh completion runs.
                    if (code == 200) {
                        if (DataService.instance().mParkRecordListResponse != null) {
                            mParkRecordListResponse = DataService.instance().mParkRecordListResponse;
                            if (mParkRecordListResponse.recordList != null && mParkRecordListResponse.recordList.size() > 0) {
                                refreshListLocal(mParkRecordListResponse.recordList);

                            } else {
                                //为第一次显示的页面时
                                if (index == 1) {

                                    debt_list.setVisibility(View.GONE);
                                    description.setVisibility(View.VISIBLE);
                                } else {
                                    index--;
                                }
                            }
                        }


                    } else {
                        //为第一次显示的页面时
                        if (index == 1) {
                            ToastUtil.show(mSelf, desc);
                            debt_list.setVisibility(View.GONE);
                            description.setVisibility(View.VISIBLE);
                        } else {
                            index--;
                        }

                    }

                    debt_list.onRefreshComplete();
                }
            });
        } else {
            debt_list.onRefreshComplete();
        }
    }

    /**
     * 刷新列表
     *
     * @param list 列表数据
     */
    private void refreshListLocal(List<ParkRecord> list) {
        // Merges a returned page into parkRecords: page 1 clears the list and then takes the new
        // list, later pages are appended, e.g. pages of 10 and then 4 rows give 14 rows.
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

        // The list is hidden only when nothing is left to show and a plate is selected; otherwise
        // the list is shown, even if empty.
        if (parkRecords.size() == 0 && StringUtils.isNotBlank(checkPlateNo)) {
            debt_list.setVisibility(View.GONE);
            description.setVisibility(View.VISIBLE);
        } else {
            debt_list.setVisibility(View.VISIBLE);
            description.setVisibility(View.GONE);
        }

        // The adapter is given the list and then told to redraw.
        myAdapter.setList(parkRecords);
        myAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bind_plate:
                // finish() closes this screen after opening the add-plate screen.
                startActivity(AddPlateNoAct.createIntent(this, true));
                finish();
                break;

            default:
                break;
        }
    }


    private AdapterView.OnItemClickListener mConvertViewClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The item is read through the AdapterView's own adapter, so position is resolved by
            // that adapter rather than by myAdapter directly.
            parkRecord = (ParkRecord) adapterView.getAdapter().getItem(position);
            if (parkRecord == null) {
                return;
            }
            // orderType "2" with feeState "0" is a prepaid order not yet paid; it goes to the
            // order screen without any detail request.
            if ("2".equals(parkRecord.orderType) && "0".equals(parkRecord.feeState)) {
                //预付未支付订单
                startActivity(SubBuyOrderActivity.createIntent(ParkRecordListActivity2.this,parkRecord.berthCode, parkRecord.newCityCode,prebuyType));
                return;
            }
            showProgress("");
            // Every other record is looked up first ("1" is passed through unchanged); the success
            // branch does not close the progress dialog here, and onPause closes it when this
            // screen is left.
            PayMentProcessUtil.getInstance().getParkRecordDetailMethod(ParkRecordListActivity2.this,"1", parkRecord.cityCode, parkRecord.parkRecordId, new PayMentProcessUtil.ParkRecordDetailListener() {
                @Override
                public void getParkRecordDetailSuccess(ParkRecordDetailResponse parkRecordDetailResponse) {
                    // unpaidFee must parse as a long; a positive fee on a record whose
                    // parkRecordType is not "1" goes to payment, and anything else opens the
                    // detail screen.
                    if (Long.parseLong(parkRecordDetailResponse.unpaidFee) > 0 && !parkRecordDetailResponse.parkRecordType.equals("1")) {
                        //有未缴费用时进入缴费流程
                        String type = "2".equals(parkRecord.orderType) ? prebuyType : PayMentProcessUtil.getInstance().getParkBusyType(parkRecordDetailResponse);
                        PayMentProcessUtil.getInstance().getParkFee(ParkRecordListActivity2.this, parkRecord.cityCode, type, parkRecordDetailResponse,"3");
                    } else {
                        Intent intent = new Intent(ParkRecordListActivity2.this, ParkRecordDetailActivity.class);
                        intent.putExtra("Type", "parkRecordList");
                        // Info packs record id and city code as one comma-separated string, e.g.
                        // "123,456".
                        intent.putExtra("Info", parkRecord.parkRecordId + "," + parkRecord.cityCode);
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
    };

    /**
     * 设置点击效果
     */
    private void setButton(View v) {
        // Keeps one selected button: the previous one is re-enabled unless it has the same id,
        // then the new one is disabled and remembered.
        if (currentButton != null && currentButton.getId() != v.getId()) {
            currentButton.setEnabled(true);
        }
        v.setEnabled(false);
        currentButton = v;

    }


    /**
     * 加载数据
     */
    public void loadData() {
        // Starts a fresh load for checkPlateNo: the rows are cleared, the page is reset to 1 and a
        // progress dialog covers the request.
        myAdapter.clear();
        index = 1;
        showProgress("");
        refreshDebtList(checkPlateNo);
    }

    /**
     * 车牌号显示窗
     */
    private void showPayPopupWindow(View parent) {
        // The popup is built once and reused, so it lists the plates loaded when it was first
        // shown.
        if (mPopupWindow == null) {

            View view = View.inflate(this, R.layout.pop_plate_choise, null);

            final TextView tv_plate1 = (TextView) view.findViewById(R.id.tv_plate1);
            final TextView tv_plate2 = (TextView) view.findViewById(R.id.tv_plate2);
            final TextView tv_plate3 = (TextView) view.findViewById(R.id.tv_plate3);
            View lione1 = view.findViewById(R.id.line_1);
            View lione2 = view.findViewById(R.id.line_2);

            // Only the first three plates get a row; any further plates cannot be chosen here, and
            // each divider is shown together with the row below it.
            if (plateNolist != null && plateNolist.size() > 0) {
                //设置车牌
                if (plateNolist.size() > 0) {
                    tv_plate1.setVisibility(View.VISIBLE);
                    tv_plate1.setText(plateNolist.get(0).getPlateNo());

                }
                if (plateNolist.size() > 1) {
                    tv_plate2.setVisibility(View.VISIBLE);
                    lione1.setVisibility(View.VISIBLE);
                    tv_plate2.setText(plateNolist.get(1).getPlateNo());

                }
                if (plateNolist.size() > 2) {
                    tv_plate3.setVisibility(View.VISIBLE);
                    lione2.setVisibility(View.VISIBLE);
                    tv_plate3.setText(plateNolist.get(2).getPlateNo());

                }

                tv_plate1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The plate is taken from the row's text, which was set from getPlateNo().
                        checkPlateNo = tv_plate1.getText().toString();
                        loadData();
                        // Dismissing triggers the dismiss listener, which redraws the title for
                        // the new plate with a down arrow.
                        mPopupWindow.dismiss();
                    }
                });

                tv_plate2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkPlateNo = tv_plate2.getText().toString();
                        loadData();
                        mPopupWindow.dismiss();
                    }
                });

                tv_plate3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkPlateNo = tv_plate3.getText().toString();
                        loadData();
                        mPopupWindow.dismiss();
                    }
                });
            }

            // Passing true makes the popup focusable, and together with a background and outside
            // touch it closes when the user taps outside it.
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setOutsideTouchable(true);

            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setTitleText(checkPlateNo, false);
                }
            });
        }

        // The popup is shifted right by a third of the title width, less 10 px; e.g. width 1080
        // gives an x offset of 350.
        int xPos = parent.getWidth() / 3;

        mPopupWindow.showAsDropDown(parent, xPos - 10, 0);
    }

    /**
     * Builds, once, a menu popup whose first item opens the debt list and closes the menu, and
     * whose second item shows a toast and leaves the menu open.
     */
    private void showRightPopupWindow(View parent) {
        if (mRightPopupWindow == null) {

            View view = View.inflate(this, R.layout.pop_menu_choise, null);

            TextView help_pay = (TextView) view.findViewById(R.id.tv_help_pay);
            TextView bath_pay = (TextView) view.findViewById(R.id.tv_batch_pay);

            help_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mSelf, DebtListAcitvity.class));
                    mRightPopupWindow.dismiss();
                }
            });

            bath_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show("敬请期待！");
                }
            });


            mRightPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mRightPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mRightPopupWindow.setOutsideTouchable(true);

            mRightPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }

        // Unlike the plate popup, this offset is a third of the width with no 10 px correction,
        // e.g. 360 for width 1080.
        int xPos = parent.getWidth() / 3;

        mRightPopupWindow.showAsDropDown(parent, xPos, 0);
    }
}
