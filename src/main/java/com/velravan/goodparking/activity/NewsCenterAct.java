/*
 * Shows a list of message topics and opens the chosen one in MessageCenterInforAct. onCreate fills
 * the adapter with two fixed topics built in place, so no request is made when the screen opens.
 * updateItem can instead fetch the topics through DataService, replacing the adapter content on
 * success and switching to the empty view on failure. emptyView and listView are shown one at a
 * time.
 */
package com.velravan.goodparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyledor.lib.utils.ToastUtil;
import com.velravan.goodparking.R;
import com.velravan.goodparking.adapter.MessageCenterAdapter;
import com.velravan.goodparking.bean.MessageTopicBean;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.protocol.DataService;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表页面
 */
public class NewsCenterAct extends BaseActivity {

    private ListView listView;
    private LinearLayout emptyView;
    private MessageCenterAdapter adapter;
    private MessageTopicBean mMessageTopicBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_center);
        //显示带返回按钮的标题栏
        displayBackTitleBar("新闻资讯");

        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the adapter by position and passed on as topic id and
                // name. messageType is added only for topicType "2", so the detail screen gets no
                // such extra for other topics.
                MessageTopicBean.MessageTopicList infor = (MessageTopicBean.MessageTopicList) parent.getAdapter().getItem(position);
                if (infor != null) {
                    Intent intent = new Intent(NewsCenterAct.this, MessageCenterInforAct.class);
                    intent.putExtra("messageTopicId", infor.messageTopicId);
                    intent.putExtra("messageTopicName", infor.messageTopicName);
                    if("2".equals(infor.topicType))
                    {
                        intent.putExtra("messageType", infor.topicType);
                    }
                    startActivity(intent);
                    // The clicked item is handed back to the adapter after the detail screen is
                    // started.
                    adapter.notifyDataSetChanged(infor);
                }
            }
        });
        emptyView = (LinearLayout) findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);
        // Tapping the empty view hides it and shows the list again, without reloading.
        emptyView.findViewById(R.id.emptyView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        });

        adapter = new MessageCenterAdapter(this);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);

        List<MessageTopicBean.MessageTopicList> list = new ArrayList<>();
        MessageTopicBean mMessageTopicBean= new MessageTopicBean();
        // MessageTopicList is an inner class, so each entry must be created through an outer
        // MessageTopicBean instance; a further topic would be built the same way and added to
        // list.
        MessageTopicBean.MessageTopicList messageTopicList1=mMessageTopicBean.new MessageTopicList();
        MessageTopicBean.MessageTopicList messageTopicList2=mMessageTopicBean.new MessageTopicList();
        messageTopicList1.messageTopicId="f8729a79-7e2f-11e6-b98a-3417ebe03fc9";
        messageTopicList1.messageTopicName="停车消息";
        messageTopicList1.topicType="1";

        messageTopicList2.messageTopicId="dcc9c909-7d4f-11e6-b98a-3417ebe03fc9";
        messageTopicList2.messageTopicName="停车活动";
        messageTopicList2.topicType="2";

        list.add(messageTopicList1);
        list.add(messageTopicList2);

        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        adapter.addAll(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void updateItem() {
        showProgress("");
        //请求消息列表
        DataService.instance().getMessageItem(new DataService.IResult() {
            @Override
            public void onResult(int respcode, String respdesc) {
                dismissProgress();
                if (200 == respcode) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    mMessageTopicBean = DataService.instance().messageTopicBean;
                    // A 200 with no records leaves the current adapter content in place, such as
                    // the two fixed topics.
                    if (mMessageTopicBean != null && mMessageTopicBean.recordList != null  && mMessageTopicBean.recordList.size() > 0) {
                        adapter.clear();
                        adapter.addAll(mMessageTopicBean.recordList);
                    }
                }else if(307 == respcode || 350 == respcode){
                    //无登录，退出登录，数据清除
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    //清空数据
                    AppData.clearUserData(respdesc);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(respdesc))
                        ToastUtil.show(respdesc);
                }

            }
        });
    }
}
