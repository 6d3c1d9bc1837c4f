/*
 * Shows the logged-in user's wallet balance and a paged list of wallet records. onResume and a
 * pull-down both reset the page to 1, and a pull-up moves to the next page; each of these calls
 * refreshList. refreshList's callback reads the shared DataService.mWalletRecordsRes response. It
 * updates the balance text, replaces or appends the records in the adapter, and switches between
 * the record list and the no-data layout. A failed request steps the page number back so the same
 * page can be asked for again.
 */
package com.velravan.goodparking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyledor.lib.base.BaseAdapter;
import com.cyledor.lib.utils.StringUtils;
import com.cyledor.lib.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.response.Record;
import com.velravan.goodparking.util.ZqViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包余额界面
 */
public class WalletBalanceActivity extends BaseActivity implements View.OnClickListener{

    /**
     * This and the other view fields are never assigned in this class; they are used only after
     * ZqViewUtils.autoFindViews(this) runs in initView.
     */
    private PullToRefreshListView lv_record;

    private TextView tv_balance_explain;

    private LinearLayout ll_record;

    private LinearLayout ll_no_data;

    private TextView tv_recharege;

    private TextView tv_balance;

    private Context mSelf;

    private MyAdapter myAdapter;

    private List<Record> recordList = new ArrayList<>();

    /**
     * 1-based page number, sent to the server as a string. It is set to 1 by onResume and
     * pull-down, incremented by pull-up, and decremented by a failed request when above 1.
     */
    private int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_balance);
        initView();

        // The matching dismissProgress is in the refreshList callback, which the following
        // onResume triggers.
        showProgress("");
    }

    public void initView() {
        mSelf = this;

        displayBackTitleBar(getString(R.string.title_Mybalance));

        ZqViewUtils.autoFindViews(this);

        tv_balance_explain.setOnClickListener(this);
        tv_recharege.setOnClickListener(this);

        myAdapter = new MyAdapter(mSelf);
        lv_record.setAdapter(myAdapter);
        // BOTH turns on the header pull-down and the footer pull-up, and both reach the same
        // listener.
        lv_record.setMode(PullToRefreshBase.Mode.BOTH);
        lv_record.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mSelf, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // The header shows only for a pull-down, so it tells a full reload apart from
                // loading the next page.
                if (refreshView.isHeaderShown()) {// 下拉刷新
                    index = 1;
                } else {
                    index = index+1;
                }
                refreshList();
            }
        });
    }

    private void refreshList() {

        // index+"" turns the page number into text, so page 3 is sent as "3".
        DataService.instance().getWalletRecord(AppData.getLoginUserId(), AppData.getLoginKey(), index+"", new DataService.IResult() {

            @Override
            public void onResult(int resultCode, String resultMessage) {
                dismissProgress();
                // A result counts as successful only if the code is 200 and the shared response
                // object is non-null.
                if (resultCode == 200 && DataService.instance().mWalletRecordsRes != null) {

                    if (!TextUtils.isEmpty(DataService.instance().mWalletRecordsRes.balance)) {//余额
                        String balance = StringUtils.priceChange(DataService.instance().mWalletRecordsRes.balance);
                        tv_balance.setText(balance);
                    }

                    if(DataService.instance().mWalletRecordsRes.recordList != null && DataService.instance().mWalletRecordsRes.recordList.size()>0){

                        // Page 1 replaces the list and later pages are appended. For example, a
                        // page 1 of 10 records followed by a page 2 of 10 gives 20 rows.
                        if(index == 1){
                            recordList.clear();
                            recordList = DataService.instance().mWalletRecordsRes.recordList;
                        } else {
                            recordList.addAll(DataService.instance().mWalletRecordsRes.recordList);
                        }

                        myAdapter.setList(recordList);
                        myAdapter.notifyDataSetChanged();

                        ll_no_data.setVisibility(View.GONE);
                        ll_record.setVisibility(View.VISIBLE);
                    }else {

                        // An empty later page leaves the rows already loaded on screen; only an
                        // empty first page shows the no-data layout.
                        if(index == 1){// 无数据

                            ll_record.setVisibility(View.GONE);
                            ll_no_data.setVisibility(View.VISIBLE);
                        }

                    }

                }else{

                    ToastUtil.show(mSelf,resultMessage);

                    // Rolls the page back so the next pull-up asks for the failed page again. For
                    // example, a failed page 3 sets index back to 2.
                    if(index > 1){
                        index = index-1;
                    }

                    if(recordList==null || recordList.size()<=0){// 无数据
                        ll_record.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                    }
                }
                // Runs after both the success and failure branches, so the pull indicator is
                // always hidden once a response arrives.
                lv_record.onRefreshComplete();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen reloads from the first page.
        index = 1;
        refreshList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_recharege://充值
                ToastUtil.show(R.string.tip_function_yetopened);
                break;
            case R.id.tv_balance_explain:// 余额说明
                Intent intentw = WebViewActivity.crateIntent(mSelf,getString(R.string.title_balanceExplain), URLConfig.H5_WALLETINFO_URL);
                startActivity(intentw);
                break;
        }
    }

    /**
     * Binds each Record to the item_wallet_balance row: subject, date, balance after the change,
     * and a signed amount.
     */
    class MyAdapter extends BaseAdapter<Record> {

        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public void onInitView(View convertView, int position) {

            // Skips binding entirely while the adapter list is null or empty.
            if(getList()!=null && getList().size()>0){

                LinearLayout root = get(convertView, R.id.root);
                TextView subject = get(convertView,R.id.subject);
                TextView date = get(convertView,R.id.date);
                TextView balance = get(convertView,R.id.balance);
                TextView price = get(convertView,R.id.price);

                Record item = getItem(position);
                if(item!=null){
                    if(!TextUtils.isEmpty(item.subject)){
                        subject.setText(item.subject);
                    }
                    if(!TextUtils.isEmpty(item.date)){
                        date.setText(item.date);
                    }
                    if(!TextUtils.isEmpty(item.balance)){
                        balance.setText(getString(R.string.balance)+"："+ StringUtils.priceChange(item.balance));
                    }
                    // A handleType of "2" marks an expense and gets a minus sign; any other value
                    // gets a plus sign. If either the price or handleType is empty, the price view
                    // is left as it is.
                    if(!TextUtils.isEmpty(item.price) && !TextUtils.isEmpty(item.handleType)){
                        if(item.handleType.equals("2")){// 收支类型 2：支出
                            price.setText("-"+StringUtils.priceChange(item.price));
                        }else{
                            price.setText("+"+StringUtils.priceChange(item.price));
                        }
                    }
                }
            }
        }

        @Override
        public int getContentView() {
            return R.layout.item_wallet_balance;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
