/*
 * Lists the monthly parking packages on offer for one selected licence plate, page by page, or
 * shows a hint telling the user why no list can be shown. The selected plate comes first from the
 * bound-plate JSON held in AppData, then from the plate picker's result or from a plate-edit
 * broadcast; each path sets plateNo and its number and colour, then calls layoutchangeMethod and
 * getMonthlyCpList. A request goes out only for a plate whose isIdentify is 1, and its reply comes
 * back in handleMsg, matched by the id kept in what_monthlylist. Pages build up in
 * parkMonthlyCPBeenList, which is mirrored into the adapter, while errType links the hint text on
 * screen to what tapping it opens.
 */
package com.velravan.goodparking.activity.monthlycontipackage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyledor.lib.http.RespResult;
import com.cyledor.lib.utils.SpannableUtil;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.BaseActivity;
import com.velravan.goodparking.activity.plateno.AddPlateNoAct;
import com.velravan.goodparking.activity.plateno.MyPlateNoActivity;
import com.velravan.goodparking.activity.plateno.PlateNoAuthActivity;
import com.velravan.goodparking.adapter.MonthlyListAdapter;
import com.velravan.goodparking.bean.GetMonthlyListRes;
import com.velravan.goodparking.bean.ParkMonthlyCPBean;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.net.NetClient;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.data.PlateNo;
import com.velravan.goodparking.protocol.response.GetPlateNoRes;
import com.velravan.goodparking.util.ZqViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 月租产品列表
 */

public class MonthlyCpListActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout activity_monthly_cp_list;

    private ImageView errorImage;
    private TextView tv_errorhint;
    private Spanned spannedError;
    private LinearLayout ll_emptyView;
    private NetClient netClient;

    private MonthlyListAdapter myAdapter;
    private PullToRefreshListView list_debt;

    private TextView tv_cp_plateno;
    private LinearLayout ll_cp_plateno;

    /**
     * Id returned by the latest netClient.getMonthlyList call; handleMsg only handles a message
     * whose what equals it, so replies to earlier requests are skipped.
     */
    private int what_monthlylist;

    /**
     * Requests need its isIdentify to be 1; it is also the item passed to PlateNoAuthActivity when
     * the user taps the verification hint.
     */
    private PlateNo plateNo;//当前选中的车牌

    /**
     * Read only by the tv_errorhint branch of onClick; "2" has no branch there, so tapping the
     * under-review hint does nothing.
     */
    private String errType = ""; //"0" 车牌认证失败 "1"没有默认车牌号 "2"车牌审核中 "4"没有月票信息

    /**
     * Pull-up adds one and pull-down or onResume resets it to 1; a failed or empty later page
     * takes it back down, so on page 3 an empty reply leaves 2 and the next pull-up asks for 3
     * again.
     */
    private int index = 1;//列表页码，第一页

    /**
     * Item clicks read beans from this list, so it must stay in the same order as the adapter,
     * which handleMsg refills from it.
     */
    private List<ParkMonthlyCPBean> parkMonthlyCPBeenList = new ArrayList<>();

    /**
     * True for loads started by onResume, a plate change or a broadcast, so a progress dialog
     * shows; pull gestures set it false because the list shows its own indicator.
     */
    private boolean isShowDialog;

//车牌选择界面的请求码
    public static final int REQUEST_CODE_PLATENO = 0X2;
    public static final String plate_str = "plate_str";//车牌确认界面返回时携带的字符串参数，用于解析
    private Context context;//上下文
    private PlateNo defaultPlate;//默认车牌信息
    /**
     * Number and colour sent to the server; the edit broadcast also uses checkPlateNo to find the
     * same plate again in the refreshed list.
     */
    private String checkPlateNo; //车牌号
    private int checkPlateNoColor; //车牌颜色

    public static Intent createIntent(Context c) {
        return new Intent(c, MonthlyCpListActivity.class);

    }

    /**
     * initView must run before initData, which sets the adapter and listeners on the views it
     * finds; the receiver registered last is removed in onDestroy.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_cp_list);
        context = this;
        netClient = new NetClient(this);
        initView();
        initData();
        initBroadCastReceiver();
    }

    private void initBroadCastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Fired after plates are edited; the receiver re-reads the stored plate list and reloads.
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
    private void initView() {
        // None of the view fields is assigned anywhere in this class, so the whole screen depends
        // on this call having filled them before any of them is used.
        ZqViewUtils.autoFindViews(this);
        displayBackTitleBar(getString(R.string.string_title_monthlycp));
        tv_cp_plateno.setOnClickListener(this);
    }

    private void initData() {
        getDefaultPlate();
        myAdapter = new MonthlyListAdapter(context);
        list_debt.setAdapter(myAdapter);
        // 设置模式
        list_debt.setMode(PullToRefreshBase.Mode.BOTH);
        // 上下拉监听
        list_debt.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 更新数据 更新UI
                String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A shown header means a pull-down, so paging starts over at 1; otherwise the
                // footer was pulled and the next page is asked for.
                if (refreshView.isHeaderShown()) {
                    index = 1;
                } else {
                    index = index + 1;
                }
                isShowDialog = false;
                getMonthlyCpList();
            }
        });
        list_debt.setOnItemClickListener(mConvertViewClick);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, so the first load happens here, and each return to the
        // screen reloads page 1 with a progress dialog.
        myAdapter.clear();
        index = 1;
        isShowDialog = true;
        getMonthlyCpList();

    }

    /*拿本地默认车牌*/
    private void getDefaultPlate() {
        String list = AppData.getBindPlateNoList();
        GetPlateNoRes plateNoRes = null;
        // The stored value may be blank or the text "null"; either leaves plateNolist untouched,
        // and with no plate list loaded the no-plate hint is shown.
        if (StringUtils.isNotBlank(list) && !"null".equals(list)) {
            plateNoRes = DataService
                    .instance().gson.fromJson(list, GetPlateNoRes.class);
            plateNolist = plateNoRes.plateNolist;
        }

        // There is no break, so if several plates are marked default the last one wins; with none,
        // defaultPlate and plateNo stay null.
        if (plateNolist != null && plateNolist.size() > 0) {
            for (int i = 0; i < plateNolist.size(); i++) {
                if (plateNolist.get(i).isDefault == 1) {
                    defaultPlate = plateNolist.get(i);
                    plateNo = defaultPlate;
                    checkPlateNo = plateNo.plateNo;
                    checkPlateNoColor = plateNo.plateColor;
                    errType = "";
                }
            }
        }
        layoutchangeMethod(defaultPlate);
    }

    public List<PlateNo> plateNolist;

    /**
     * Maps isIdentify to the screen: 0 and 3 show a verification hint with errType "0", 2 shows an
     * under-review hint, any other value shows the list, and null shows the add-plate hint with
     * the plate row hidden and errType "1".
     */
    public void layoutchangeMethod(PlateNo plateNoInfo) {
        if (plateNoInfo != null) {

            if (0 == plateNoInfo.isIdentify) {  //校验不通过
                ll_emptyView.setVisibility(View.VISIBLE);
                ll_cp_plateno.setVisibility(View.VISIBLE);
                list_debt.setVisibility(View.GONE);
                spannedError = Html.fromHtml(getString(R.string.string_platenoauth));
                tv_errorhint.setText(spannedError);
                errType = "0";
                tv_errorhint.setOnClickListener(this);
            } else if (2 == plateNoInfo.isIdentify) {  //待校验
                ll_emptyView.setVisibility(View.VISIBLE);
                ll_cp_plateno.setVisibility(View.VISIBLE);
                list_debt.setVisibility(View.GONE);
                spannedError = Html.fromHtml(getString(R.string.string_platechecking));
                errType = "2";
                tv_errorhint.setText(spannedError);
            } else if (3 == plateNoInfo.isIdentify) { //校验失败
                ll_emptyView.setVisibility(View.VISIBLE);
                ll_cp_plateno.setVisibility(View.VISIBLE);
                list_debt.setVisibility(View.GONE);
                spannedError = Html.fromHtml(getString(R.string.string_plateauthfail));
                tv_errorhint.setText(spannedError);
                errType = "0";
                tv_errorhint.setOnClickListener(this);
            } else {//校验通过
                ll_emptyView.setVisibility(View.GONE);
                ll_cp_plateno.setVisibility(View.VISIBLE);
                list_debt.setVisibility(View.VISIBLE);
                errType = "";
            }
            if (plateNoInfo != null) {
                tv_cp_plateno.setText(plateNoInfo.plateNo);
            }
        } else {
            ll_emptyView.setVisibility(View.VISIBLE);
            ll_cp_plateno.setVisibility(View.GONE);
            list_debt.setVisibility(View.GONE);
            spannedError = Html.fromHtml(getString(R.string.string_noplate));
            tv_errorhint.setText(spannedError);
            errType = "1";
            tv_errorhint.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the plate picker; its reply comes back through onActivityResult under the same
            // request code.
            case R.id.tv_cp_plateno: {
                //进车牌选择界面
                Intent intent = MyPlateNoActivity.createIntent(context, REQUEST_CODE_PLATENO);
                startActivityForResult(intent, REQUEST_CODE_PLATENO);
            }
            break;
            case R.id.tv_errorhint:
                if ("0".equals(errType)) {
                    //认证车牌号
                    Intent intent = new Intent(context, PlateNoAuthActivity.class);
                    intent.putExtra("item", plateNo);
                    startActivity(intent);
                } else if ("1".equals(errType)) {
                    //添加车牌号
                    Intent intent = AddPlateNoAct.createIntent(context, true);
                    startActivity(intent);
                } else if ("4".equals(errType)) {
                    //呼叫购买月租卡
                    String teleNumber = "400-000-0000";
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + teleNumber));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            default:
                break;

        }
    }

    /**
     * 车牌选择界面选择车牌后需要更新当前页面数据
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PLATENO:
                // The result code is compared with REQUEST_CODE_PLATENO and not with RESULT_OK, so
                // the picker must finish with result code 2 for the new plate to be used.
                if (resultCode == REQUEST_CODE_PLATENO&&data!=null) {
                    String plateNoStr = data.getStringExtra(this.plate_str);//车牌确认界面返回时携带的字符串参数，用于解析
                    //解析收到的参数
                    PlateNo plateNo = DataService.instance().gson.fromJson(plateNoStr, PlateNo.class);
                    if (null != plateNo && !TextUtils.isEmpty(plateNo.getPlateNo())) {
                        this.plateNo = plateNo;
                        checkPlateNo = plateNo.getPlateNo();
                        checkPlateNoColor = plateNo.plateColor;
                        layoutchangeMethod(plateNo);
                        isShowDialog=true;
                        // Uses the current page index; onResume runs after this callback and sends
                        // a page-1 request too, and only the reply whose id matches
                        // what_monthlylist is handled.
                        getMonthlyCpList();
                    }
                }
                break;
        }

    }

    //网络请求 列表
    public void getMonthlyCpList() {
        // Without a verified plate nothing is sent, so the hint set by layoutchangeMethod stays on
        // screen.
        if (plateNo == null || plateNo.isIdentify != 1) {
            //没有默认车牌或车牌没有认证都不请求
            return;
        }
        if (TextUtils.isEmpty(checkPlateNo)) {
            return;
        }
        if (isShowDialog)
            showProgress("");
        // The page number goes to the server as a string, e.g. "1" for the first page.
        what_monthlylist = netClient.getMonthlyList(checkPlateNo, checkPlateNoColor, String.valueOf(index));
    }

    @Override
    public void handleMsg(int what, int arg1, int arg2, Object obj) {
        super.handleMsg(what, arg1, arg2, obj);
        if (what == what_monthlylist) {
            dismissProgress();
            // Ends the pull indicator whatever the reply, so the list never stays stuck in its
            // refreshing state.
            list_debt.onRefreshComplete();
            RespResult result = (RespResult) obj;
            if (result.getRespCode() == 200) {

                GetMonthlyListRes getMonthlyListRes = (GetMonthlyListRes) result.getResult();
                if (getMonthlyListRes != null && getMonthlyListRes.parkMonthlyList != null && getMonthlyListRes.parkMonthlyList.size() > 0) {
                    setNoDataView(true);
                    // Page 1 makes the field point to the response's own list and clears the
                    // adapter first; later pages add to that list, and the adapter is then
                    // refilled from the whole list.
                    if (index == 1) {
                        parkMonthlyCPBeenList.clear();
                        myAdapter.clear();
                        parkMonthlyCPBeenList = getMonthlyListRes.parkMonthlyList;
                        myAdapter.addAll(parkMonthlyCPBeenList);
                    } else {//加载更多页内容
                        parkMonthlyCPBeenList.addAll(getMonthlyListRes.parkMonthlyList);
                        myAdapter.clear();
                        myAdapter.addAll(parkMonthlyCPBeenList);
                    }

                } else {
                    // An empty first page means the plate has no packages, so the no-data hint is
                    // shown; an empty later page only moves the index back and shows a toast.
                    if (index == 1) {
                        setNoDataView(false);
                    } else {
                        index = index - 1;
                        ToastUtil.show(R.string.loadmore_new);
                    }
                }

            } else if (result.getRespCode() == 8888 || result.getRespCode() == 9999 || result.getRespCode() == 206){
                if (index > 1) {
                    index = index - 1;
                }
                ToastUtil.show(R.string.str_errorhint);
            } else if (result.getRespCode() == 307) {
                // Sends the user to log in and shows the server's message.
                toLogin();
                ToastUtil.show(result.getRespMsg());
            } else {
                // Any other code moves the page back and shows the no-data hint, which hides rows
                // already loaded even on a later page.
                if (index > 1) {
                    index = index - 1;
                }
                setNoDataView(false);
            }
        }

    }

    /**
     * @param isHaveData true列表有数据，false列表没有数据显示背景，错误提示文字
     */
    public void setNoDataView(boolean isHaveData) {
        if (isHaveData) {
            ll_emptyView.setVisibility(View.GONE);
            ll_cp_plateno.setVisibility(View.VISIBLE);
            list_debt.setVisibility(View.VISIBLE);
            // Clearing errType makes a tap on the hint do nothing while the list is visible.
            errType = "";
        } else {
            ll_emptyView.setVisibility(View.VISIBLE);
            ll_cp_plateno.setVisibility(View.VISIBLE);
            list_debt.setVisibility(View.GONE);
            Spanned stringOne = Html.fromHtml(getString(R.string.string_nomonthlylistdata));
            Spanned stringTwo = Html.fromHtml(getString(R.string.string_nomonthlylistdata1));
            Spanned stringThree = Html.fromHtml(getString(R.string.string_nomonthlylistdata2));
            Spanned stringFour = Html.fromHtml(getString(R.string.string_nomonthlylistdata3));
            // errType "4" makes a tap on this hint open the dialer.
            Spanned newSpannedError = formateText(stringOne, stringTwo, stringThree, stringFour);
            errType = "4";
            tv_errorhint.setText(newSpannedError);
            tv_errorhint.setOnClickListener(this);
        }
    }

    // 拼接无月票提示文字，最后一段用主题色显示
    private Spanned formateText(Spanned stringOne, Spanned stringTwo, Spanned stringThree, Spanned stringFour) {
        // The + joins call toString, so only the plain text of each Spanned is kept; every piece
        // is set to 15 dip, and only the last piece is also given the main colour.
        SpannableUtil fm = new SpannableUtil(stringOne + " \n",new AbsoluteSizeSpan(15, true));
        fm.append(stringTwo + " \n", new AbsoluteSizeSpan(15, true));
        fm.append(stringThree + " ", new AbsoluteSizeSpan(15, true));
        fm.append(stringFour + " ", new ForegroundColorSpan(getResources().getColor(R.color.main_color)), new AbsoluteSizeSpan(15, true));
        return fm;
    }

    // listview条目的点击事件
    private AdapterView.OnItemClickListener mConvertViewClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The refreshable list puts its header at position 0, so clicked positions are one
            // past the bean's index.
            ParkMonthlyCPBean bean = parkMonthlyCPBeenList
                    .get(position - 1);
            startActivity(MonthlyCPackageActivity.createIntent(context, bean, checkPlateNo));
        }
    };


    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 编辑车牌号码
            if (intent.getAction().equals("gczb_action_plateno_edit")) {
                String list = AppData.getBindPlateNoList();
                GetPlateNoRes plateNoRes = null;
                // Cleared first, so when the stored list is blank the plate is set to null and the
                // add-plate hint is shown.
                plateNolist = null;
                if (StringUtils.isNotBlank(list) && !"null".equals(list)) {
                    plateNoRes = DataService
                            .instance().gson.fromJson(list, GetPlateNoRes.class);
                    plateNolist = plateNoRes.plateNolist;
                }
                if (plateNolist != null && plateNolist.size() > 0) {
                    boolean isContain = false;
                    // Keeps the plate being viewed if it is still bound, picking up its new
                    // verification state; only when it is gone does the default plate take over.
                    for (int i = 0; i < plateNolist.size(); i++) {//查找所有的车牌号
                        if (plateNolist.get(i).plateNo.equals(checkPlateNo)) {
                            isContain = true;
                            plateNo = plateNolist.get(i);
                            checkPlateNo = plateNo.plateNo;
                            checkPlateNoColor = plateNo.plateColor;
                            errType = "";
                            break;
                        }
                    }
                    if (!isContain) {//查找默认车牌号
                        // If no plate is marked default either, plateNo keeps the object it had
                        // before the broadcast.
                        for (int i = 0; i < plateNolist.size(); i++) {
                            if (plateNolist.get(i).isDefault == 1) {
                                plateNo = plateNolist.get(i);
                                checkPlateNo = plateNo.plateNo;
                                checkPlateNoColor = plateNo.plateColor;
                                errType = "";
                                break;
                            }
                        }
                    }
                } else {
                    plateNo = null;
                }
                // Redraws for the chosen plate and reloads with a progress dialog, using the
                // current page index, which is not reset here.
                layoutchangeMethod(plateNo);
                isShowDialog=true;
                getMonthlyCpList();

            }
        }
    };

}
