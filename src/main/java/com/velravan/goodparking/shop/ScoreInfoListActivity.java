/*
 * Shows the user's points history as a paged list with pull-down refresh and pull-up load-more.
 * request sends the current pageIndex through a lazily created NetClient and returns a request id.
 * onCreate, pull-down and pull-up store that id in what_init, what_refresh or what_more, and
 * handleMsg routes each reply by comparing against them. Initial and refresh replies replace the
 * adapter contents, while load-more replies append. Failed or empty replies restore the earlier
 * pageIndex. The adapter hides records whose point is "0", or whose bean is null, behind a
 * zero-size invisible placeholder, and fills every other row with description, signed coloured
 * amount, type icon and date.
 */
package com.velravan.goodparking.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyledor.lib.base.BaseAdapter;
import com.cyledor.lib.http.RespResult;
import com.cyledor.lib.utils.DateTimeUtils;
import com.cyledor.lib.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.BaseActivity;
import com.velravan.goodparking.bean.ScoreListBean;
import com.velravan.goodparking.bean.ScoreListResult;
import com.velravan.goodparking.net.NetClient;

public class ScoreInfoListActivity extends BaseActivity {

    public static void startSelf(Context context){
        Intent intent = new Intent(context,ScoreInfoListActivity.class);

        context.startActivity(intent);
    }


    private ScoreAdapter        adapter;
    private NetClient         client;
    private int             what_init;
    private int             what_refresh;
    private int             what_more;

    private PullToRefreshListView                                            listView;

    /**
     * Last requested page, starting at 1.
     */
    private int pageIndex = 1;
    /**
     * Value of pageIndex saved before a pull-down resets it, so a failed refresh can restore it.
     */
    private int refreshPageIndex = 1;
    private View    emptyView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_infor);
        displayBackTitleBar(getString(R.string.title_scoreInfor));
        emptyView = findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);
       listView = findViewById(R.id.listView);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ScoreAdapter(this);

        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Example: after two load-mores pageIndex is 3. A pull-down saves 3 and requests
                // page 1. If that reply fails or is empty, pageIndex goes back to 3; on success it
                // stays 1.
                refreshPageIndex = pageIndex;
                pageIndex = 1;
                what_refresh = request();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Incremented before the request so the next page is asked for; handleMsg
                // decrements it again if that page fails or is empty.
                pageIndex++;
                what_more = request();

            }
        });
        // Progress is shown only for this first load and is dismissed by the init or refresh
        // branch.
        showProgress("");
        pageIndex = 1;
        what_init = request();

    }

    /**
     * Uses the current pageIndex, so callers must set it before calling.
     */
    private int request(){
        if (client == null)
            client = new NetClient(this);
        return  client.getScoreList(pageIndex);

    }





    @Override
    public void handleMsg(int what, int arg1, int arg2, Object obj) {
        super.handleMsg(what, arg1, arg2, obj);
        // Initial and refresh replies share handling and differ only when the result is empty or
        // failed.
        if (what == what_init || what == what_refresh) {
            dismissProgress();
            listView.onRefreshComplete();
            RespResult  data =  (RespResult)obj;
            if(data.getRespCode() == 200){
                ScoreListResult result = (ScoreListResult) data.getResult();
                if(result != null && !StringUtils.isEmpty(result.recordList)){
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // Clearing first keeps a refresh from adding page 1 after rows already shown.
                    adapter.clear();
                   adapter.addAll(result.recordList);


                }else if(what == what_init){
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }else{
                    pageIndex = refreshPageIndex;
                }
            }else if(what == what_init){
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }else{
                pageIndex = refreshPageIndex;
            }

        } else  if (what == what_more) {
            // No progress to dismiss here, since load-more never shows it.
            listView.onRefreshComplete();
            RespResult  data =  (RespResult)obj;
            if(data.getRespCode() == 200){
                ScoreListResult result = (ScoreListResult) data.getResult();
                if(result != null && !StringUtils.isEmpty(result.recordList)){
                   adapter.addAll(result.recordList);

                }else pageIndex--;
            }else
                pageIndex--;
        }

    }




    class ScoreAdapter extends BaseAdapter<ScoreListBean> {

        /**
         * Used by getView to inflate real rows.
         */
        LayoutInflater mInflater;
        public ScoreAdapter(Context context) {
            super(context);
            mInflater = LayoutInflater.from(context);
        }
        @Override
        public int getContentView() {
            return R.layout.item_scorelist_infor_view;
        }


        /**
         * Left empty; rows are bound by the two-argument overload called from getView.
         */
        @Override
        public void onInitView(View view, int position) {

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ScoreListBean bean = (ScoreListBean) getItem(position);
            if(bean!=null && !"0".equals(bean.point)){

                // A recycled placeholder has no row layout to bind, so a fresh row is inflated;
                // any other recycled view is reused.
                if (convertView == null || convertView.getId() == Integer.valueOf(655376)) {
                    convertView = mInflater.inflate(getContentView(), parent, false);
                }
                onInitView(convertView,bean);

            }else {
                // 积分为0的记录用一个不可见的空视图占位
                if (convertView == null || convertView.getId() != Integer.valueOf(655376)) {
                    // Only a view that already carries the placeholder id is reused as one.
                    convertView = new View(context);
                }
                convertView.setId(655376);
                convertView.setVisibility(View.GONE);
                // Zero width and height keep the hidden row from taking up space in the list.
                convertView.setLayoutParams(new AbsListView.LayoutParams(0, 0));
            }
            return convertView;
        }
        public void onInitView(View view, ScoreListBean bean) {
            ImageView imgType = (ImageView) get(view, R.id.imgType);

            TextView txtName = (TextView) get(view, R.id.txtName);
            TextView txtMoney = (TextView) get(view, R.id.txtMoney);


            txtName.setText(bean.pointDesc);
            // Status "1" shows the amount in blue with "+", and "2" in red with "-". For example,
            // point "10" with status "2" shows "-10".
            if("1".equals(bean.status)){
               txtMoney.setTextColor(context.getResources().getColor(R.color.c_blue_3190e8));
               txtMoney.setText("+"+bean.point);
            }else if("2".equals(bean.status)){
                txtMoney.setTextColor(context.getResources().getColor(R.color.c_red_fd887c));
                txtMoney.setText("-"+bean.point);
            }

//            pointType 积分类别
//            签到积分
//            每日签到积分
//            注册积分
//	        绑车积分
//            进出场积分
//            兑换积分
            switch (StringUtils.toInt(bean.pointType, 1)){
                // Types 1 and 2 share the sign-in icon; a value outside 1 to 6 sets no icon.
                case 1:
                    imgType.setImageResource(R.drawable.ic_qiandao);
                    break;
                case 2:
                    imgType.setImageResource(R.drawable.ic_qiandao);
                    break;
                case 3:
                    imgType.setImageResource(R.drawable.ic_zhuce);
                    break;
                case 4:
                    imgType.setImageResource(R.drawable.ic_chepai);
                    break;
                case 5:
                    imgType.setImageResource(R.drawable.ic_jinchejiaofei);
                    break;
                case 6:
                    imgType.setImageResource(R.drawable.ic_duihuan);
                    break;

            }


            TextView txtOrderNo = (TextView) get(view, R.id.txtDate);
            // bean.date is a long formatted with the pattern "yyyy-MM-dd HH:mm:ss".
            txtOrderNo.setText(DateTimeUtils.longToStrDate(bean.date, "yyyy-MM-dd HH:mm:ss"));



        }

    }



}
