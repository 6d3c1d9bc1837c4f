/*
 * Shows a list of message topics loaded through DataService and opens MessageCenterInforAct for
 * the topic the user taps. onCreate sets up the list, its click handler and an empty view, then
 * calls updateItem once. updateItem shows a progress dialog and asks DataService for the topics.
 * Its callback reads the result from the shared DataService.instance().messageTopicBean field, not
 * from the callback arguments. A 200 code fills the adapter; any other code hides the list and
 * shows the empty view, and tapping the empty view runs the same load again.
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

public class MessageCenterAct extends BaseActivity {

    private ListView listView;
    private MessageCenterAdapter adapter;
    private LinearLayout emptyView;
    private MessageTopicBean mMessageTopicBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        displayBackTitleBar(getString(R.string.string5));
        this.listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is read back from the list's own adapter and cast to a topic
                // entry; a null item makes the tap do nothing.
                MessageTopicBean.MessageTopicList item = (MessageTopicBean.MessageTopicList) parent.getAdapter().getItem(position);
                if (item != null) {
                    Intent intent = new Intent(MessageCenterAct.this, MessageCenterInforAct.class);
                    intent.putExtra("messageTopicId", item.messageTopicId);
                    intent.putExtra("messageTopicName", item.messageTopicName);
                    // Only topics whose topicType is "2" get a messageType extra, so the next
                    // screen sees no messageType for any other topic.
                    if ("2".equals(item.topicType)) {
                        intent.putExtra("messageType", item.topicType);
                    }
                    startActivity(intent);
                    adapter.notifyDataSetChanged(item);
                }
            }
        });
        this.emptyView = (LinearLayout) findViewById(R.id.emptyView);
        this.emptyView.setVisibility(View.GONE);
        // View.findViewById also matches the view it is called on, so this finds emptyView itself,
        // and the retry listener is set on the whole empty view.
        emptyView.findViewById(R.id.emptyView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                updateItem();
            }
        });
        adapter = new MessageCenterAdapter(this);
        listView.setAdapter(adapter);

        listView.setVisibility(View.VISIBLE);
        // The first load runs as soon as the adapter is attached, so replies always have an
        // adapter to fill.
        updateItem();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 主题消息列表数据接口
     */
    public void updateItem() {
        showProgress("");
        DataService.instance().getMessageItem(new DataService.IResult() {
            @Override
            public void onResult(int code, String msg) {
                dismissProgress();
                if (code == 200) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // The topics come from a field on the DataService singleton, so this read only
                    // makes sense inside the callback, after the request has reported 200.
                    mMessageTopicBean = DataService.instance().messageTopicBean;
                    // A null bean, null list or empty list leaves the adapter's current rows as
                    // they are while the list stays visible.
                    if (mMessageTopicBean != null && mMessageTopicBean.recordList != null && mMessageTopicBean.recordList.size() > 0) {
                        adapter.clear();
                        adapter.addAll(mMessageTopicBean.recordList);
                    }
                } else if (code == 307 || code == 350) {
                    // Codes 307 and 350 show the empty view and hand msg to AppData.clearUserData;
                    // no toast is shown for them.
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    AppData.clearUserData(msg);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    // Other failure codes show a toast only when the server message is non-empty.
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.show(msg);
                    }
                }

            }
        });
    }

}
