/*
 * Follows messages from their topic lists to the pages they open. MessageCenterAct lists three
 * topics from the backend. Clicking a topic starts MessageCenterInforAct with its id and name, and
 * that activity's pull-to-refresh list shows messages after an extra top row. A message with a
 * link opens WebViewActivity with its title, url and summary, while one without opens
 * H5UserMessageDetailActivity by messageId. NewsCenterAct holds two fixed topics. The last test
 * covers an empty first page, whose empty view refetches when clicked, and an empty later page
 * loaded by pullUp, which keeps the rows already shown.
 */
package com.velravan.goodparking.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.protocol.DataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G1-G3: 消息中心的主题来自后台, 新闻中心的是固定的, 点主题看消息, 点消息进网页或消息详情。 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActTest extends AppTestBase {

    @Test
    public void topicsToMessagesToPages() throws Exception {
        login();
        MessageCenterAct center = Robolectric.buildActivity(MessageCenterAct.class).setup().get();
        idle(2000);
        ListView topics = center.findViewById(R.id.listView);
        assertEquals(3, topics.getAdapter().getCount());
        // getView builds row 1 straight from the adapter, so its text can be read and the row
        // passed to performItemClick.
        View row = topics.getAdapter().getView(1, null, topics);
        assertEquals("新闻资讯", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        assertEquals("城市停车资讯", ((TextView) row.findViewById(R.id.txtDesc)).getText().toString());

        // 新闻资讯: 有链接的消息开网页, 带标题、摘要供分享
        topics.performItemClick(row, 1, 1);
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals("新闻资讯", next.getStringExtra("messageTopicName"));
        MessageCenterInforAct news = Robolectric.buildActivity(MessageCenterInforAct.class, next).setup().get();
        idle(2000);
        ListView list = ((PullToRefreshListView) news.findViewById(R.id.listView)).getRefreshableView();
        // The count includes the extra top row, so a count of 2 means one message.
        assertEquals(1 + 1, list.getAdapter().getCount()); // 加载头一行 + 1 条
        // Position 1 skips the top row; a null view is passed in place of a row.
        list.performItemClick(null, 1, 1);
        Intent web = shadowOf(news).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("延安路路边泊位启用电子收费", web.getStringExtra("title"));
        // Only the end of the url is checked.
        assertTrue(web.getStringExtra("url").endsWith("/h5/2.6/helper.html"));
        assertEquals("路边泊位电子收费", web.getStringExtra("intruduce"));

        // 活动公告: 没有链接的消息按 messageId 开消息详情
        topics.performItemClick(null, 2, 2);
        MessageCenterInforAct acts = Robolectric.buildActivity(MessageCenterInforAct.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        idle(2000);
        list = ((PullToRefreshListView) acts.findViewById(R.id.listView)).getRefreshableView();
        View item = list.getAdapter().getView(1, null, list);
        assertEquals("签到送D币", ((TextView) item.findViewById(R.id.title)).getText().toString());
        list.performItemClick(item, 1, 1);
        Intent detail = shadowOf(acts).getNextStartedActivity();
        assertEquals(H5UserMessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("messageId"));
    }

    /** G2: 新闻中心放两个固定主题, 点 "停车活动" 带它的 id 和类型看消息 */
    @Test
    public void newsCenterFixedTopics() throws Exception {
        NewsCenterAct news = Robolectric.buildActivity(NewsCenterAct.class).setup().get();
        ListView topics = news.findViewById(R.id.listView);
        assertEquals(2, topics.getAdapter().getCount());
        topics.performItemClick(null, 1, 1);
        Intent next = shadowOf(news).getNextStartedActivity();
        assertEquals("dcc9c909-7d4f-11e6-b98a-3417ebe03fc9", next.getStringExtra("messageTopicId"));
        assertEquals("2", next.getStringExtra("messageType"));
    }

    /** 空的第一页换成空视图, 点空视图重新取; 上拉取的空页留着已有的行 */
    @Test
    public void emptyFirstPageAndEmptyLaterPage() throws Exception {
        login();
        // A topic id with no messages gives an empty first page.
        MessageCenterInforAct none = Robolectric.buildActivity(MessageCenterInforAct.class,
                new Intent().putExtra("messageTopicId", "nope").putExtra("messageTopicName", "无")).setup().get();
        idle(2000);
        View empty = none.findViewById(R.id.emptyView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The empty view hides at once while the list refetches, and shows again once the empty
        // result arrives after idle.
        empty.performClick();
        assertEquals(View.GONE, empty.getVisibility());
        idle(2000);
        assertEquals(View.VISIBLE, empty.getVisibility());

        MessageCenterInforAct news = Robolectric.buildActivity(MessageCenterInforAct.class,
                new Intent().putExtra("messageTopicId", "f8729a79-7e2f-11e6-b98a-3417ebe03fc9")
                        .putExtra("messageTopicName", "新闻资讯")).setup().get();
        idle(2000);
        PullToRefreshListView ptr = news.findViewById(R.id.listView);
        // A single drag from y 400 to 100 pulls the list up to load the next page.
        pullUp(ptr);
        idle(2000);
        assertTrue(DataService.instance().messageInforBean.messageList.isEmpty()); // 第 2 页已取回, 是空的
        // The count is still two, the extra row plus the first page's message, and the list stays
        // visible instead of the empty view.
        assertEquals(2, ptr.getRefreshableView().getAdapter().getCount());
        assertEquals(View.VISIBLE, ptr.getVisibility());
    }

    private static void pullUp(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100, 0));
    }
}
