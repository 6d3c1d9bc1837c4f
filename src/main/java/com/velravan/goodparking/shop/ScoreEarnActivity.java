/*
 * Shows the tasks that earn points and sends the user to the page that completes a task. Each
 * onResume shows progress and requests the task list through NetClient, keeping the returned
 * request id in what_init. handleMsg matches replies by that id and, on code 200 with a non-empty
 * list, replaces the adapter contents. The inner adapter shows each task's name and point gain,
 * plus a button that is blue and clickable for unfinished tasks and gray and disabled otherwise.
 * Button clicks reach the listener set in onCreate, which opens sign-in for handleType "1" and
 * plate binding for "4".
 */
package com.velravan.goodparking.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyledor.lib.base.BaseAdapter;
import com.cyledor.lib.http.RespResult;
import com.cyledor.lib.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.BaseActivity;
import com.velravan.goodparking.activity.UserSignInActivity;
import com.velravan.goodparking.activity.plateno.AddPlateNoAct;
import com.velravan.goodparking.bean.ScoreEarnTaskBean;
import com.velravan.goodparking.bean.ScoreEarnTaskResult;
import com.velravan.goodparking.net.NetClient;

public class ScoreEarnActivity extends BaseActivity {

    /**
     * Convenience launcher; it needs only a Context.
     */
    public static void startSelf(Context context){
        context.startActivity(new Intent(context,ScoreEarnActivity.class));
    }

    private NetClient         client;
    /**
     * Id returned by getScoreTaskList, used in handleMsg to recognise the reply to that request.
     */
    private int             what_init;

    private ScoreEranTaskAdapter adapter;
    private PullToRefreshListView                                            listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_earn);
        displayBackTitleBar(getString(R.string.title_scoreEarn));
        listView = findViewById(R.id.listView);
        // Pull gestures are off, so the list is reloaded only in onResume.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new ScoreEranTaskAdapter(this);
        adapter.setOnItemParkClick(new BaseAdapter.OnItemPartClickListener() {
            @Override
            public void onItemPartClick(View view, Object object, int position) {
                ScoreEarnTaskBean taskBean = (ScoreEarnTaskBean) object;
                if(taskBean!=null){

                    // Rows with any other handleType do nothing on click.
                    if("1".equals(taskBean.handleType)){
                        //签到页
                        startActivity(UserSignInActivity.createIntent(ScoreEarnActivity.this));
                    }else if("4".equals(taskBean.handleType)){
                        startActivity(AddPlateNoAct.createIntent(ScoreEarnActivity.this,true));
                    }

                }

            }
        });
        listView.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();

        showProgress("");
        // The client is created once and reused on later resumes.
        if (client == null)
            client = new NetClient(this);
        // Because the request runs on every resume, returning from the sign-in or plate pages
        // opened here reloads the list with fresh completion states.
        what_init = client.getScoreTaskList();


    }

    @Override
    public void handleMsg(int what, int arg1, int arg2, Object obj) {
        super.handleMsg(what, arg1, arg2, obj);

        // Progress is dismissed for any reply to this request. The list changes only on 200 with
        // records, so an empty or failed reply keeps the rows already shown.
        if (what == what_init) {
            dismissProgress();
            RespResult  data =  (RespResult)obj;
            if(data.getRespCode() == 200){
               ScoreEarnTaskResult result = (ScoreEarnTaskResult) data.getResult();
               if(result != null && !StringUtils.isEmpty(result.recordList)){
                   adapter.clear();
                   adapter.addAll(result.recordList);
               }

            }

        }
    }

    /**
     * Row adapter for the task list; it forwards button clicks to the item-part listener.
     */
    private class ScoreEranTaskAdapter extends BaseAdapter<ScoreEarnTaskBean> {

        public ScoreEranTaskAdapter(Context context) {
            super(context);
        }


        @Override
        public void onInitView(View view, int position) {
            TextView txtName = (TextView) get(view, R.id.txtName);
            TextView txtPrice = (TextView) get(view, R.id.txtScore1);
            Button btn = (Button) get(view, R.id.btnCheck);

            // Declared final so the click listener below can pass this row's bean.
            final ScoreEarnTaskBean bean = (ScoreEarnTaskBean) getItem(position);
            txtName.setText(bean.taskName);
            // An empty gainPoint shows nothing; "5" shows "+5".
            if(TextUtils.isEmpty(bean.gainPoint)){
                txtPrice.setText("");
            }else {
                txtPrice.setText("+"+bean.gainPoint);
            }

            // Only isComplate "0" counts as unfinished; any other value, including null, takes the
            // disabled branch.
            if("0".equals(bean.isComplate)){
                if("1".equals(bean.handleType)){
                    btn.setText(R.string.checked);

                }else if("4".equals(bean.handleType)){
                    btn.setText(R.string.binding);
                }
                btn.setBackgroundResource(R.drawable.circle_solid_blue);
                btn.setTextColor(context.getResources().getColor(R.color.white));
                btn.setEnabled(true);
                btn.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        // Forwards the button view, this row's bean and its position to the
                        // item-part listener when one is set.
                        if(onItemPartClick!=null){
                            onItemPartClick.onItemPartClick(view,bean,position);
                        }

                    }
                });
                btn.setEnabled(true);
            }else {
                // Disabled rows get no click listener here and show the gray style below.
                btn.setEnabled(false);
                if("1".equals(bean.handleType)){
                    btn.setText(R.string.checked_un);

                }else if("4".equals(bean.handleType)){
                    btn.setText(R.string.bindinged);
                }
                btn.setBackgroundResource(R.drawable.circle_solid_gray);
                btn.setTextColor(context.getResources().getColor(R.color.text_black3));
            }

        }

        @Override
        public int getContentView() {
            // Layout inflated for each task row.
            return R.layout.item_score_earn_view;
        }
    }

}
