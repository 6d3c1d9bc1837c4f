/*
 * Lists a vehicle's parking records page by page so the user can pick several and delete them in
 * one request. onCreate must run initView, initData and loadData in that order, because initData
 * needs the found views and loadData clears the adapter that initData creates. refreshDebtList
 * fetches a page through DataService, then refreshListLocal merges it into parkRecords, while
 * cityAreaLayout builds city tags that narrow the query to one city. The records chosen for
 * deletion live in deleteOrderList, filled by setPriceOrCount from each first page and from the
 * adapter's check callback. deleteOrderList() sends them through NetClient, and handleMsg matches
 * the reply by its request id.
 */
package com.velravan.goodparking.activity.recordlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyledor.lib.http.RespResult;
import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.BaseActivity;
import com.velravan.goodparking.activity.plateno.PlateNoAuthActivity;
import com.velravan.goodparking.adapter.OrderBatchDeleteAdapter;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.net.NetClient;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.data.DeleteRecordCity;
import com.velravan.goodparking.protocol.data.PlateNo;
import com.velravan.goodparking.protocol.response.ParkRecord;
import com.velravan.goodparking.protocol.response.ParkRecordListResponse;
import com.velravan.goodparking.util.ZqViewUtils;
import com.velravan.goodparking.view.BatchPayHintDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ParkRecordBatchDeleteActivity extends BaseActivity implements View.OnClickListener,
        OrderBatchDeleteAdapter.OnCheckChangeMethod {
    private NetClient netClient;
    private Context context;
    private PullToRefreshListView list_debt; // 列表
    private OrderBatchDeleteAdapter myAdapter;
    private LinearLayout ll_list; // 列表
    private LinearLayout description; // 列表
    private List<ParkRecord> parkRecords = new ArrayList<ParkRecord>();
    /**
     * One-based page number sent with each request; it moves forward on a footer pull and is
     * rolled back when a later page fails or comes back empty.
     */
    private int index = 1;
    private TextView tv_delete, tv_price, tv_ordercount;
    private String checkPlateNo;
    /**
     * Plate colour sent with list and delete requests; 0 when the starting Intent carries none.
     */
    private int checkPlateNoColor = 0;
    private PlateNo plateNo;
    /**
     * City filter for requests, first taken from the current location and later replaced by a
     * chosen or default city from cityList.
     */
    private String cityCode = "";
    /**
     * Fixed status value passed with every list request.
     */
    private String parkStatus = "5";
    private ParkRecordListResponse mParkRecordListResponse = new ParkRecordListResponse();
    private TagFlowLayout fl_cityarea;
    private LinearLayout ll_total;
    /**
     * Request id returned by batchDeleteOrder, compared in handleMsg to find the reply to the
     * delete call.
     */
    private int what_batchdelete;
    private TagAdapter tagAdapter;
    /**
     * City names for the tag row; refilled only when a request asks for the city list to be
     * rebuilt.
     */
    private List<String> mVals = null;
    /**
     * Index of the selected city tag, restored as the selection each time the tag row is rebuilt.
     */
    private int position = 0;
    private List<DeleteRecordCity> cityList = new ArrayList<DeleteRecordCity>();
    /**
     * City chosen by tapping a tag; while it is null, refreshes and deletes fall back to the first
     * entry of cityList.
     */
    private DeleteRecordCity selectDeleteRecordCity;

    public static Intent createIntent(Context context) {
        return new Intent(context, ParkRecordBatchDeleteActivity.class);
    }

    /**
     * A PlateNo extra takes precedence over the separate plate string and colour extras when
     * initData reads the Intent.
     */
    public static Intent createIntent(Context context, PlateNo plateNo) {
        Intent i = new Intent(context, ParkRecordBatchDeleteActivity.class);
        i.putExtra("PlateNo", plateNo);
        return i;
    }

    public static Intent createIntent(Context context, String checkPlateNo, int plateColor) {
        Intent i = new Intent(context, ParkRecordBatchDeleteActivity.class);
        i.putExtra("checkPlateNo", checkPlateNo);
        i.putExtra("checkPlateNoColor", plateColor);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_record_batch_delete);
        context = this;
        netClient = new NetClient(this);
        initView();
        initData();
        // Needs myAdapter and list_debt to exist, so it runs only after initView and initData.
        loadData();
    }

    /**
     * Starts over from page 1 with the location city, hides the city tags and total bar until a
     * reply shows them, and asks for the city list to be rebuilt.
     */
    public void loadData() {
        myAdapter.clear();
        index = 1;
        fl_cityarea.setVisibility(View.GONE);
        setBatchLayout(false);
        cityCode = DataService.instance().getCurrentLocationCityCode(false);
        showProgress("");
        refreshDebtList(checkPlateNo, "1");
    }

    private void initView() {
        ZqViewUtils.autoFindViews(this);
        // 标题栏_返回键
        displayBackTitleBar(getString(R.string.text_parkrecode_delete));
        tv_delete.setOnClickListener(this);
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    private void initData() {
        // When no PlateNo extra is present, plateNo stays null and the plate comes from the string
        // and colour extras instead.
        plateNo = (PlateNo) getIntent().getSerializableExtra("PlateNo");
        if (plateNo != null) {
            checkPlateNo = plateNo.plateNo;
            checkPlateNoColor = plateNo.plateColor;
        } else {
            checkPlateNo = getIntent().getStringExtra("checkPlateNo");
            checkPlateNoColor = getIntent().getIntExtra("checkPlateNoColor", 0);
        }
        // 列表
        myAdapter = new OrderBatchDeleteAdapter(this);
        myAdapter.setOnCheckChangeMethod(this);
        list_debt.setAdapter(myAdapter);
        // BOTH enables the pull-down header and the pull-up footer; onRefresh uses isHeaderShown
        // to tell them apart.
        list_debt.setMode(PullToRefreshBase.Mode.BOTH);

        list_debt.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A header pull reloads page 1 and a footer pull asks for the next page, for
                // example page 2 becomes page 3.
                if (refreshView.isHeaderShown()) {
                    index = 1;
                } else {
                    index++;
                }
                if (selectDeleteRecordCity != null) {
                    cityCode = selectDeleteRecordCity.cityCode;
                } else if (cityList != null && cityList.size() > 0) {
                    cityCode = cityList.get(0).cityCode;
                }
                // Passes "0" so the reply does not refill the city names and the current tag
                // selection stays in place.
                refreshDebtList(checkPlateNo, "0");
            }
        });
        list_debt.setOnItemClickListener(mConvertViewClick);
    }

    /**
     * Tapping anywhere on a row clicks its checkbox, so a row click toggles the selection the same
     * way a tap on the box does.
     */
    private AdapterView.OnItemClickListener mConvertViewClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
            CheckBox cb_selected = (CheckBox) view.findViewById(R.id.cb_selected);
            cb_selected.performClick();
        }
    };

    /**
     * 刷新列表复用按车牌号刷新
     *
     * @param checkPlateNo 车牌号
     * @param resourceType 为 "1" 时同时重建城市列表
     */
    private void refreshDebtList(final String checkPlateNo, final String resourceType) {
        // Without a plate nothing is requested, but the progress dialog and the pull spinner are
        // still closed so the screen is not left waiting.
        if (TextUtils.isEmpty(checkPlateNo)) {
            dismissProgress();
            list_debt.onRefreshComplete();
            return;
        }
        // Upper-cases the plate and removes the middle dot before sending, so "ab·123" is sent as
        // "AB123".
        String plateno = checkPlateNo.toUpperCase(Locale.getDefault());
        if (plateno.contains("·")) {
            plateno = plateno.replace("·", "");
        }
        DataService.instance().requestParkRecordList(AppData.getLoginUserId(),
                AppData.getLoginKey(), cityCode, "" + index, parkStatus, plateno, resourceType, "1", checkPlateNoColor,
                new DataService.IResult() {
                    @Override
                    public void onResult(int respcode, String resp) {
                        dismissProgress();
                        // A failed request for a later page undoes the increment made in
                        // onRefresh, so the next footer pull asks for the same page again.
                        if (respcode != 200 && index > 1) {
                            index--;
                        }
                        if (respcode == 200) {
                            // The parsed reply is read from a shared field on the DataService
                            // instance, not from the callback arguments.
                            mParkRecordListResponse = DataService.instance().mParkRecordListResponse;
                            if (mParkRecordListResponse != null) {
                                if (mParkRecordListResponse.deleteRecordCityList != null && mParkRecordListResponse.deleteRecordCityList.size() > 0) {
                                    mVals = new ArrayList<String>();
                                    //生成cityarea数据设置
                                    if ("1".equals(resourceType)) {
                                        cityList.clear();
                                        cityList = mParkRecordListResponse.deleteRecordCityList;
                                        for (int j = 0; j < mParkRecordListResponse.deleteRecordCityList.size(); j++) {
                                            mVals.add(mParkRecordListResponse.deleteRecordCityList.get(j).cityName);
                                        }
                                    }
                                    cityAreaLayout();
                                }
                                if (mParkRecordListResponse.recordList != null
                                        && mParkRecordListResponse.recordList.size() > 0) {
                                    refreshListLocal(mParkRecordListResponse.recordList);
                                    setBatchLayout(true);
                                } else {
                                    // An empty first page means the plate has no records, so the
                                    // empty-state view replaces the list; an empty later page just
                                    // reports that nothing more is available and steps the page
                                    // back.
                                    if (index == 1) {
                                        setBatchLayout(false);
                                        ll_list.setVisibility(LinearLayout.GONE);
                                        description.setVisibility(View.VISIBLE);
                                    } else {
                                        ToastUtil.show(R.string.loadmore_new);
                                        index--;
                                    }
                                }
                            } else {
                                if (index == 1) {
                                    ToastUtil.show(context, resp);
                                    ll_list.setVisibility(LinearLayout.GONE);
                                    description.setVisibility(View.VISIBLE);
                                } else {
                                    index--;
                                }
                            }
                        } else if (respcode == 217) {
                            ToastUtil.show(context, resp);
                            ll_list.setVisibility(LinearLayout.GONE);
                            fl_cityarea.setVisibility(View.GONE);
                            description.setVisibility(View.VISIBLE);
                        } else if (respcode == 232) {
                            ToastUtil.show(context, resp);
                            ll_list.setVisibility(LinearLayout.GONE);
                            fl_cityarea.setVisibility(View.GONE);
                            description.setVisibility(View.VISIBLE);
                        } else if (respcode == 231) {
                            ToastUtil.show(context, resp);
                            ll_list.setVisibility(LinearLayout.GONE);
                            fl_cityarea.setVisibility(View.GONE);
                            description.setVisibility(View.VISIBLE);
                        } else if (respcode == 219) {
                            ToastUtil.show(context, resp);
                            ll_list.setVisibility(LinearLayout.GONE);
                            fl_cityarea.setVisibility(View.GONE);
                            description.setVisibility(View.VISIBLE);
                        } else {
                            ll_list.setVisibility(LinearLayout.GONE);
                            description.setVisibility(View.VISIBLE);
                        }
                        // Runs on every path so the pull-to-refresh spinner always stops.
                        list_debt.onRefreshComplete();
                    }
                });
    }

    /**
     * Builds the city tag row only when there are at least two cities; with one city or none the
     * row stays hidden as set by loadData.
     */
    public void cityAreaLayout() {
        if (mVals.size() > 1) {
            fl_cityarea.setVisibility(View.VISIBLE);
            tagAdapter = new TagAdapter<String>(mVals) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    TextView tv = (TextView) View.inflate(context, R.layout.cityview, null);
                    tv.setText(o);
                    return tv;
                }
            };
            fl_cityarea.setAdapter(tagAdapter);
            tagAdapter.setSelectedList(new int[]{position});
            fl_cityarea.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (cityList != null && cityList.size() > 0) {
                        if (position < cityList.size()) {
                            setBatchLayout(false);
                            ParkRecordBatchDeleteActivity.this.position = position;
                            selectDeleteRecordCity = cityList.get(position);
                            cityCode = cityList.get(position).cityCode;
                            showProgress("");
                            index = 1;
                            refreshDebtList(checkPlateNo, "0");
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 本地刷新列表
     */
    private void refreshListLocal(List<ParkRecord> list) {
        // Page 1 replaces the held records with the received list object, while later pages append
        // to it.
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
        // The empty-state view appears only when no records are held and a plate is set.
        if (parkRecords.size() == 0 && StringUtils.isNotBlank(checkPlateNo)) {
            ll_list.setVisibility(LinearLayout.GONE);
            description.setVisibility(View.VISIBLE);
        } else {
            ll_list.setVisibility(LinearLayout.VISIBLE);
            description.setVisibility(View.GONE);
        }
        myAdapter.refreshList(index, parkRecords);
        // Only a first page resets the delete selection, putting every record of that page into
        // deleteOrderList and updating the count text.
        if (index == 1) {
            setPriceOrCount(parkRecords);
        }
        myAdapter.setList(parkRecords);
        myAdapter.notifyDataSetChanged();

    }

    public void setBatchLayout(boolean isVisible) {
        ll_total.setVisibility(isVisible == true ? View.VISIBLE : View.GONE);
    }

    /**
     * Records that will be sent for deletion; replaced from each first page and from the adapter's
     * check callback.
     */
    private List<ParkRecord> deleteOrderList = new ArrayList<ParkRecord>();

    /**
     * Copies the given records into deleteOrderList and shows how many there are through an
     * HTML-formatted string resource.
     */
    public void setPriceOrCount(List<ParkRecord> parkRecords) {
        deleteOrderList.clear();
        if (parkRecords != null && parkRecords.size() > 0) {
            for (ParkRecord unpaidOrder : parkRecords) {
                deleteOrderList.add(unpaidOrder);
            }
        }
        Spanned countTxt = Html.fromHtml(getString(R.string.string_deleteordercount,
                deleteOrderList.size() + ""));
        tv_ordercount.setText(countTxt);
    }

    @Override
    public void onCheckChangeForOrder(List<ParkRecord> orderlist) {
        // A null list from the adapter leaves the current selection and count unchanged.
        if (orderlist != null) {
            setPriceOrCount(orderlist);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_delete) { // 删除
            deleteOrderList();
        }
    }

    /**
     * Sends one delete request for every record in deleteOrderList, or shows a hint and returns
     * when the list is empty.
     */
    public void deleteOrderList() {
        List<ParkRecord> deleteOrderList = this.deleteOrderList;
        if (deleteOrderList == null) {
            return;
        }
        if (deleteOrderList.size() <= 0) {
            ToastUtil.show(getString(R.string.string_deletetochecknoorder));
            return;
        }
        // Joins the record ids with commas and no trailing comma, so ids 11, 12 and 13 become
        // "11,12,13".
        StringBuilder parkrecordids = new StringBuilder("");
        if (deleteOrderList != null && deleteOrderList.size() > 0) {
            for (int i = 0; i < deleteOrderList.size(); i++) {
                if (i == deleteOrderList.size() - 1) {
                    parkrecordids.append(deleteOrderList.get(i).parkRecordId);
                } else {
                    parkrecordids.append(deleteOrderList.get(i).parkRecordId);
                    parkrecordids.append(",");
                }
            }
        }
        // The joined id string is passed through AES.getBase64 before it is sent.
        String orderNOs = AES.getBase64(parkrecordids.toString());

        // With no tapped city, the delete uses the first city in cityList, matching the city the
        // onRefresh fallback loads.
        if (selectDeleteRecordCity == null && cityList != null && cityList.size() > 0) {
            cityCode = cityList.get(0).cityCode;
        }
        showProgress("");
        what_batchdelete = netClient.batchDeleteOrder(cityCode, checkPlateNo, checkPlateNoColor, orderNOs);
    }

    @Override
    public void handleMsg(int what, int arg1, int arg2, Object obj) {
        super.handleMsg(what, arg1, arg2, obj);
        // Replies to other requests fall through to the base class handling only.
        if (what == what_batchdelete) {
            dismissProgress();
            RespResult response = (RespResult) obj;
            if (response.getRespCode() == 200) {// 移除成功
                ToastUtil.show(response.getRespMsg());
                // After a successful delete the list reloads from page 1 without rebuilding the
                // city tags.
                index =1;
                refreshDebtList(checkPlateNo, "0");
            } else if (response.getRespCode() == 8888
                    || response.getRespCode() == 9999
                    || response.getRespCode() == 206) {
                ToastUtil.show(R.string.str_errorhint);
            } else if (response.getRespCode() == 307) {// 登录过期
                // Code 307 sends the user to login and then shows the server message.
                toLogin();
                ToastUtil.show(response.getRespMsg());
            } else if (response.getRespCode() == 217) {
                final String deletetoHint = getString(R.string.string_deletetohint);
                final String deletetoCheckPlate = getString(R.string.string_deletetocheckplate);
                BatchPayHintDialog.alertDialog(this, deletetoHint, true, getString(R.string.string_deletetocancel),
                        deletetoCheckPlate, new BatchPayHintDialog.DataListener() {
                            @Override
                            public void confirm(int flag) {
                                // Choosing option 2 opens plate authentication with plateNo and
                                // closes this screen; plateNo is only set when the activity was
                                // started with a PlateNo extra.
                                if (flag == 2) {
                                    Intent intent = new Intent(context, PlateNoAuthActivity.class);
                                    intent.putExtra("item", plateNo);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
            } else if (response.getRespCode() == 321) {
                BatchPayHintDialog.alertDialog(this, getString(R.string.string_deletetocheckinghint), false,
                        getString(R.string.string_deletetocomfirm), new BatchPayHintDialog.DataListener() {
                            @Override
                            public void confirm(int flag) {
                                if (flag == 2) {
                                    finish();
                                }
                            }
                        });
            }
        }
    }
}
