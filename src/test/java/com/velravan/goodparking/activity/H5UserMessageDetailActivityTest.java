package com.velravan.goodparking.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.bean.MessageInforListBean;
import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.protocol.DataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G4: 消息详情把消息交给页面并在后台记为已读; 首页的未读红点随之变化。 */
@RunWith(RobolectricTestRunner.class)
public class H5UserMessageDetailActivityTest extends AppTestBase {

    @Test
    public void detailHandsMessageToPageAndMarksRead() throws Exception {
        login();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(3000);
        View dot = main.get().findViewById(R.id.iv_message_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // The count is captured before the detail is opened, so the later value can be compared
        // with it.
        int unread = DataService.instance().unreadMessageCount;

        // 如 MessageCenterInforAct 所开
        H5UserMessageDetailActivity a = Robolectric.buildActivity(H5UserMessageDetailActivity.class,
                new Intent().putExtra("messageId", "2")).setup().get();
        idle(2000);
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webview));
        assertEquals(URLConfig.H5_USERMESSAGE_DETAIL_URL, web.getLastLoadedUrl());
        // Joining ensures showDetail has returned before idle runs what it posted.
        Thread page = new Thread(a::showDetail); // 页面 onload 经 JavaBridge 线程调用
        page.start();
        page.join();
        idle(200);
        String js = web.getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:showDetail('"));
        assertTrue(js, unescape(js).contains("\"messageName\":\"缴费提醒\""));

        // 后台记为已读: 再看该主题时它已读, 另一条未读; 回到首页未读数少一条, 还有未读, 红点仍在
        MessageCenterInforAct system = Robolectric.buildActivity(MessageCenterInforAct.class,
                new Intent().putExtra("messageTopicId", "1").putExtra("messageTopicName", "系统消息")).setup().get();
        idle(2000);
        ListView list = ((PullToRefreshListView) system.findViewById(R.id.listView)).getRefreshableView();
        // Index 0 is the list's extra top row, so 1 is the newest message and 2 the one after it.
        MessageInforListBean msg = (MessageInforListBean) list.getAdapter().getItem(1); // 新的在前
        assertEquals("2", msg.messageId);
        assertEquals("1", msg.isRead);
        assertEquals("0", ((MessageInforListBean) list.getAdapter().getItem(2)).isRead);
        // Pause and resume, followed by idle, give the home screen the chance to refresh before
        // the count and dot are read.
        main.pause().resume();
        idle(3000);
        assertEquals(unread - 1, DataService.instance().unreadMessageCount);
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    static String unescape(String s) {
        Matcher m = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        // appendTail adds the text after the last match; with no matches, the input comes back
        // unchanged.
        return m.appendTail(sb).toString();
    }
}
