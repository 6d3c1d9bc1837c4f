/*
 * Searches the parking records of one plate number and shows them, with the adapter in debt-pay
 * mode, in a pull-to-refresh list that pages in both directions. Pressing search stores the plate
 * from the custom keyboard field in temp_plate, refreshDebtList requests page index for it from
 * DataService, and refreshListLocal appends the singleton's shared response to parkRecords.
 * Pulling down reloads page 1 and pulling up asks for the next page, and index is rolled back when
 * a later page fails. Tapping a record either opens a pre-buy order screen or fetches the record
 * detail and then shows it or starts payment, and onResume repeats the last search.
 */
package com.velravan.goodparking.activity.recordlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.HeaderBuilder;
import com.velravan.goodparking.R;
import com.velravan.goodparking.SubBuyOrderActivity;
import com.velravan.goodparking.activity.BaseActivity;
import com.velravan.goodparking.activity.ParkRecordDetailActivity;
import com.velravan.goodparking.adapter.ParkRecordAdapter;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.response.ParkRecord;
import com.velravan.goodparking.protocol.response.ParkRecordDetailResponse;
import com.velravan.goodparking.protocol.response.ParkRecordListResponse;
import com.velravan.goodparking.util.PayMentProcessUtil;
import com.velravan.goodparking.view.PlateNOKeyboard;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DebtListAcitvity extends BaseActivity {
    /**
     * Business type used for records with orderType "2", both for the pre-buy order screen and for
     * the fee payment.
     */
    private static final String prebuyType = "3";
    private PullToRefreshListView debt_list;
    private LinearLayout description;
    private EditText et_search;
    private Button btn_search;
    /**
     * Replaced by the DataService singleton's response after each successful request.
     */
    private ParkRecordListResponse mParkRecordListResponse = new ParkRecordListResponse();
    private ParkRecordAdapter myAdapter;
    private Context mSelf;
    /**
     * Accumulates all loaded pages and is handed to the adapter on every refresh.
     */
    private List<ParkRecord> parkRecords = new ArrayList<ParkRecord>();
    /**
     * Page number starting at 1 and sent with each request. It is reset to 1 for a new search or a
     * pull-down and raised by one on a pull-up.
     */
    private int index = 1;
    /**
     * Set from the field on every search press, before validation runs, so an invalid entry also
     * becomes the plate used by later refreshes and onResume.
     */
    private String temp_plate;
    private SimpleDateFormat sdf;
    private SimpleDateFormat sdfWeek;
    private ParkRecord parkRecord;
    private PlateNOKeyboard mPlateNOKeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_debt_list);
        initView();
    }

    private void initView() {
        new HeaderBuilder(this).setIv_arrow(true).setTv_header(R.string.title_DebtList).setLeftOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebtListAcitvity.this.finish();
            }
        });
        mSelf = this;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdfWeek = new SimpleDateFormat("yyyy-MM-dd EEEE");
        debt_list = (PullToRefreshListView) findViewById(R.id.list_debt);
        description = (LinearLayout) findViewById(R.id.description);
        et_search = (EditText) findViewById(R.id.et_search);
        btn_search = (Button) findViewById(R.id.btn_search);

        myAdapter = new ParkRecordAdapter(this);
        myAdapter.setIsDebtPay(true);
        debt_list.setAdapter(myAdapter);
        // BOTH enables pull-down from the header and pull-up from the footer, and onRefresh tells
        // them apart with isHeaderShown.
        debt_list.setMode(PullToRefreshBase.Mode.BOTH);
        debt_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mSelf, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // For example, after pages 1 and 2 are loaded a pull-up requests page 3, while a
                // pull-down goes back to page 1.
                if (refreshView.isHeaderShown()) {
                    index = 1;
                } else {
                    index++;
                }
                // This uses the last searched plate, not the live text in the field.
                refreshDebtList(temp_plate);
            }
        });
        debt_list.setOnItemClickListener(mConvertViewClick);

        btn_search.setOnClickListener(mOnClickListener);

        // The search field uses the custom plate keyboard hosted in rl_keyboard_extension.
        mPlateNOKeyboard = new PlateNOKeyboard(this, (RelativeLayout) findViewById(R.id.rl_keyboard_extension));

        et_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mPlateNOKeyboard.showKeyboard(et_search);
                }
                // Returning false leaves the touch to the EditText itself, so it still takes focus
                // and places the cursor.
                return false;
            }
        });
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.btn_search) {
                temp_plate = et_search.getText().toString().trim();
                // Only plates accepted by StringUtils.isPlateNO start a search.
                if (temp_plate == null || !StringUtils.isPlateNO(temp_plate)) {
                    ToastUtil.show(mSelf, R.string.please_input_valid_plate);
                    return;
                }
                // Clears the shown rows before page 1 of the new plate loads, so results of an
                // earlier plate do not stay visible while the request runs.
                myAdapter.clear();
                index = 1;
                showProgress("");
                refreshDebtList(temp_plate);
                //隐藏软键盘
                hideInputMethod();

            }
        }
    };


    private AdapterView.OnItemClickListener mConvertViewClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Kept in a field because the detail callback below reads it later.
            parkRecord = (ParkRecord) parent.getAdapter().getItem(position);
            if (parkRecord == null) {
                return;
            }
            // A record with orderType "2" and feeState "0" goes straight to the pre-buy order
            // screen with its berth code and new city code, without fetching detail.
            if ("2".equals(parkRecord.orderType) && "0".equals(parkRecord.feeState)) {
                startActivity(SubBuyOrderActivity.createIntent(DebtListAcitvity.this, parkRecord.berthCode, parkRecord.newCityCode, prebuyType));
            } else {
                showProgress("");
                // The progress shown here is dismissed by the failure callbacks, or by onPause
                // once another screen opens.
                PayMentProcessUtil.getInstance().getParkRecordDetailMethod(DebtListAcitvity.this, "1", parkRecord.cityCode, parkRecord.parkRecordId, new PayMentProcessUtil.ParkRecordDetailListener() {
                    @Override
                    public void getParkRecordDetailSuccess(ParkRecordDetailResponse mResponse) {
                        // No unpaid fee, or a record type of "1", opens the detail screen with
                        // Info set to "parkRecordId,cityCode". For example, an unpaidFee of "0"
                        // takes this branch, while "500" goes to payment.
                        if (Long.parseLong(mResponse.unpaidFee) <= 0 || mResponse.parkRecordType.equals("1")) {
                            Intent intent = new Intent(DebtListAcitvity.this, ParkRecordDetailActivity.class);
                            intent.putExtra("Type", "debtList");
                            intent.putExtra("Info", parkRecord.parkRecordId + "," + parkRecord.cityCode);
                            startActivity(intent);
                        } else {
                            // Records with orderType "2" pay with prebuyType, and every other
                            // record pays with the type PayMentProcessUtil derives from the
                            // detail.
                            String busyType = "2".equals(parkRecord.orderType) ? prebuyType : PayMentProcessUtil.getInstance().getParkBusyType(mResponse);
                            PayMentProcessUtil.getInstance().getParkFee(DebtListAcitvity.this, parkRecord.cityCode, busyType, mResponse, "4");
                        }
                    }

                    @Override
                    public void getParkRecordDetailFailure() {
                        dismissProgress();
                    }

                    @Override
                    public void getParkRecordDetailFailure(int errorCode) {
                        dismissProgress();
                    }
                });
            }
        }

    };


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DebtListAcitvity");
        MobclickAgent.onResume(this);
        // The first resume has no plate yet, so nothing loads. Later resumes, such as returning
        // from detail or payment, reload page 1 of the last searched plate.
        if (!TextUtils.isEmpty(temp_plate)) {
            myAdapter.clear();
            index = 1;
            showProgress("");
            refreshDebtList(temp_plate);
            //隐藏软键盘
            hideInputMethod();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes a progress dialog still showing when another screen covers this one, for example
        // after opening detail or payment.
        dismissProgress();
        // These calls pair with the page-start and resume calls in onResume for analytics
        // tracking.
        MobclickAgent.onPageEnd("DebtListAcitvity");
        MobclickAgent.onPause(this);
    }

    private void refreshDebtList(String simplePlate) {
        // Plates shorter than 7 characters send no request, and the else branch only resets the
        // pull indicator. The length is checked before dots are removed, so "ab.1234" passes with
        // 7 characters and is sent as "AB1234".
        if (!TextUtils.isEmpty(simplePlate) && simplePlate.length() >= 7) {
            //欠费去点"."
            String plateNo = simplePlate.toUpperCase().replace(".", "");
            showProgress("");
            // The page number is sent as a string, and the callback reads the list from the
            // DataService singleton rather than from objMsg.
            DataService.instance().requestParkRecordList(AppData.getLoginUserId(), AppData.getLoginKey(), index + "", "4", plateNo, 0,
                    new DataService.IResult() {

                        @Override
                        public void onResult(int responseCode, String objMsg) {
                            dismissProgress();
                            // A 200 reply with no response object changes nothing except the pull
                            // indicator.
                            if (responseCode == 200 && DataService.instance().mParkRecordListResponse != null) {
                                mParkRecordListResponse = DataService.instance().mParkRecordListResponse;
                                if (mParkRecordListResponse.recordList != null && mParkRecordListResponse.recordList.size() > 0) {
                                    refreshListLocal();
                                } else {
                                    // An empty page 1 shows the description view instead of the
                                    // list, while an empty later page leaves the list as it is.
                                    if (index == 1) {
                                        debt_list.setVisibility(View.GONE);
                                        description.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (responseCode != 200) {
                                // On failure, page 1 shows the description view, while a later
                                // page is rolled back so the next pull-up asks for the same page
                                // again.
                                if (index == 1) {
                                    debt_list.setVisibility(View.GONE);
                                    description.setVisibility(View.VISIBLE);
                                } else {
                                    index--;
                                }
                            }
                            // Every reply ends the pull animation, whichever branch ran.
                            debt_list.onRefreshComplete();
                        }
                    });
        } else {
            debt_list.onRefreshComplete();
        }
    }

    private void refreshListLocal() {
        // Page 1 replaces the accumulated rows and later pages append to them. For example, 10
        // rows followed by a second page of 5 gives 15 rows.
        if (index == 1) {
            parkRecords.clear();
        }
        if (mParkRecordListResponse != null && mParkRecordListResponse.recordList != null) {
            for (ParkRecord mRecord : mParkRecordListResponse.recordList) {
                parkRecords.add(mRecord);
            }
        }
        // The description view replaces the list only when nothing is loaded for a non-blank
        // plate.
        if (parkRecords.size() == 0 && StringUtils.isNotBlank(temp_plate)) {
            debt_list.setVisibility(View.GONE);
            description.setVisibility(View.VISIBLE);
        } else {
            debt_list.setVisibility(View.VISIBLE);
            description.setVisibility(View.GONE);
        }
        myAdapter.setList(parkRecords);
        myAdapter.notifyDataSetChanged();
    }
}
