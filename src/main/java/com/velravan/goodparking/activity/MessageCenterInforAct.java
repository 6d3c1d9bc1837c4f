/*
 * Shows the paged messages of one topic in a pull-to-refresh list; the topic's id and name arrive
 * as intent extras. The index field is the page number, shared by the refresh listener, the
 * empty-view retry and updateItem. Pulling down resets it to 1, pulling up increments it, and
 * updateItem asks DataService for that page. In the callback, page 1 replaces the adapter's rows
 * and later pages are appended, while a failed later page decrements index so the next pull-up
 * asks for the same page again. Tapping a clickable message opens either a web view or a message
 * detail screen.
 */
package com.velravan.goodparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.App;
import com.velravan.goodparking.R;
import com.velravan.goodparking.adapter.MessageCenterInforAdapter;
import com.velravan.goodparking.bean.MessageInforBean;
import com.velravan.goodparking.bean.MessageInforListBean;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.protocol.DataService;

public class MessageCenterInforAct extends BaseActivity {

    private PullToRefreshListView listView;
    private MessageCenterInforAdapter adapter;
    private LinearLayout emptyView;
    private String messageTopicId;
    private String messageTopicName;
    private MessageInforBean messageInforBean;
    /**
     * Page number for the next request. The value 1 is the only page that clears the adapter or
     * can show the empty view.
     */
    private int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center2);
        this.listView = (PullToRefreshListView) findViewById(R.id.listView);
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The current time, formatted with abbreviated date and time, becomes the list's
                // last-updated label before each load.
                String label = DateUtils.formatDateTime(MessageCenterInforAct.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // With Mode.BOTH, a visible header means a pull-down, which restarts at page 1;
                // otherwise it was a pull-up for the next page.
                if (refreshView.isHeaderShown()) {
                    index = 1;
                } else {
                    index++;
                }
                updateItem();
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageInforListBean item = (MessageInforListBean) parent.getAdapter().getItem(position);
                if (item != null) {
                    // Only messages whose isClick is "1" respond to taps; any other value ignores
                    // the tap.
                    if("1".equals(item.isClick)){
                        // A non-empty messageUrl opens the web view; an empty one opens the detail
                        // screen by messageId instead.
                        if(!TextUtils.isEmpty(item.messageUrl)){
                            // The URL is stored encoded and is passed through AES.getFromBASE64
                            // before use.
                            String url = AES.getFromBASE64(item.messageUrl);
                            // messageType "1" also passes the name, plus the remark and image
                            // decoded the same way; any other type opens the URL with an empty
                            // title and nothing else.
                            if("1".equals(item.messageType)){
                                String remark = AES.getFromBASE64(item.messageRemark);
                                String img = AES.getFromBASE64(item.messageImage);
                                startActivity(WebViewActivity.crateIntent(
                                        MessageCenterInforAct.this, item.messageName, url, remark, img));
                            }else {
                                startActivity(WebViewActivity.crateIntent(
                                        MessageCenterInforAct.this, "", url));
                            }
                        }else {
                            // App.msgUseCount goes up by one each time a message detail screen is
                            // opened from here.
                            App.msgUseCount ++;
                            Intent intent = new Intent(MessageCenterInforAct.this, H5UserMessageDetailActivity.class);
                            intent.putExtra("messageId", item.messageId);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        this.emptyView = (LinearLayout) findViewById(R.id.emptyView);
        this.emptyView.setVisibility(View.GONE);
        // As in the topic list, findViewById on emptyView returns emptyView itself, so tapping
        // anywhere on the empty view triggers the retry.
        emptyView.findViewById(R.id.emptyView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // A retry restarts at page 1, so a successful reply replaces the rows instead of
                // appending to them.
                index = 1;
                updateItem();
            }
        });
        adapter = new MessageCenterInforAdapter(this);
        listView.setAdapter(adapter);

        listView.setVisibility(View.VISIBLE);
        // BOTH enables pull-down and pull-up, which the isHeaderShown branch in the refresh
        // listener depends on.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        messageTopicId = getIntent().getStringExtra("messageTopicId");
        messageTopicName = getIntent().getStringExtra("messageTopicName");
        // The title bar shows the topic name passed in by the caller.
        displayBackTitleBar(messageTopicName);
        index = 1;
        updateItem();
    }

    /**
     * 主题消息数据接口
     */
    public void updateItem() {
        showProgress("");
        DataService.instance().getMessageItemDetail(messageTopicId, index, new DataService.IResult() {
            @Override
            public void onResult(int code, String msg) {
                dismissProgress();
                // The refresh indicator is ended for every reply, including failures and the
                // initial load.
                listView.onRefreshComplete();
                if (code == 200) {
                    messageInforBean = DataService.instance().messageInforBean;
                    // A null bean or null message list changes nothing on screen and leaves index
                    // untouched.
                    if (messageInforBean != null) {
                        if (null != messageInforBean.messageList) {
                            if (messageInforBean.messageList.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                if (index == 1) {
                                    adapter.clear();
                                    adapter.addAll(messageInforBean.messageList);
                                } else {
                                    adapter.addAll(messageInforBean.messageList);
                                }
                            } else {
                                // An empty first page shows the empty view; an empty later page
                                // keeps the existing rows and leaves index at the requested page.
                                if (index == 1) {
                                    listView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    }
                } else if (code == 307 || code == 350) {
                    // Example: a pull-up from page 2 sets index to 3; if that request returns 307,
                    // index drops back to 2, so the next pull-up asks for page 3 again.
                    if (index == 1) {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        index--;
                    }
                    AppData.clearUserData(msg);
                } else {
                    // Other failures follow the same rule: page 1 shows the empty view, while a
                    // later page rolls index back by one before any toast appears.
                    if (index == 1) {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        index--;
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.show(msg);
                    }
                }
            }
        });
    }

}
