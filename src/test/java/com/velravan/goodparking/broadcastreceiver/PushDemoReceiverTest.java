/*
 * Checks push handling end to end. The splash screen starts the push SDK, the SDK hook pushForTest
 * delivers a pass-through message, PushDemoReceiver turns it into a notification, and sending the
 * notification's PendingIntent opens pages. push builds the payload, last picks the newest
 * notification, and startedClass pops one started activity from the application shadow. Started
 * intents queue on that shared shadow, so the test drains the queue after the splash screen and
 * then pops intents in order after each tap.
 */
package com.velravan.goodparking.broadcastreceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.android.gexinLib.GeTuiPushManager;
import com.cyledor.lib.utils.SpUtils;
import com.igexin.sdk.PushManager;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.activity.H5UserMessageDetailActivity;
import com.velravan.goodparking.activity.MainActivity;
import com.velravan.goodparking.activity.SplashActivity;
import com.velravan.goodparking.activity.WebViewActivity;
import com.velravan.goodparking.util.NotifyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** K1–K4: 启动页开个推, 个推替身交来 clientid 和透传消息, PushDemoReceiver 绑定并弹通知, 点通知打开首页和详情 */
@RunWith(RobolectricTestRunner.class)
public class PushDemoReceiverTest extends AppTestBase {

    private static void push(String isShowDetail, String msgType, String text) throws InterruptedException {
        // NO_WRAP keeps the Base64 on one line, so no line break gets into the payload. The body
        // is '|'-separated: title, text, message id and, for type 3, a link.
        String body = Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // Fields are joined with '&': isShowDetail, a literal 1, msgType, then the encoded body.
        // For example, push("1","1","a|b|8") sends 1&1&1& followed by the Base64 of a|b|8.
        PushManager.pushForTest((isShowDetail + "&1&" + msgType + "&" + body).getBytes(StandardCharsets.UTF_8));
        idle(300);
    }

    private static Notification last(ShadowNotificationManager nm) {
        // Assumes at least one notification exists; with none, get(-1) throws
        // IndexOutOfBoundsException.
        return nm.getAllNotifications().get(nm.getAllNotifications().size() - 1);
    }

    /**
     * Returns the class name of the next queued started activity, or null once the queue is empty.
     */
    private static String startedClass() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void clientIdBoundAndMessagesOpenTheirPages() throws Exception {
        login();
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(3000);
        // clientid 经 GeTuiIntentService 的广播到 PushDemoReceiver, 后台绑定成功后记下
        assertEquals(PushManager.getInstance().getClientid(app()), SpUtils.getString(app(), PushDemoReceiver.PUSHCID, ""));
        while (shadowOf(app()).getNextStartedActivity() != null) ;

        // The loop above emptied the intents the splash screen started, so later pops see only
        // what notification taps start.
        ShadowNotificationManager nm = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
        push("1", "1", "缴费提醒|您有一笔停车费待缴|8");
        Notification n = last(nm);
        assertEquals("缴费提醒", shadowOf(n).getContentTitle().toString());
        assertEquals("您有一笔停车费待缴", shadowOf(n).getContentText().toString());
        assertEquals("1", NotifyUtils.getPushNotifyState(app()));
        n.contentIntent.send();
        idle(200);
        // Sending the content intent is expected to cancel the notification, leaving the manager
        // empty.
        assertEquals(0, nm.size());
        // 详情页开在首页之上(最后开的先取出)
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(H5UserMessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The third body field arrives on the detail page as the messageId extra.
        assertEquals("8", detail.getStringExtra("messageId"));
        assertEquals(MainActivity.class.getName(), startedClass());

        String page = "http://127.0.0.1/h5/2.6/helper.html";
        push("1", "3", "停车节|活动开始了|12|" + page);
        assertEquals("停车节", shadowOf(last(nm)).getContentTitle().toString());
        last(nm).contentIntent.send();
        idle(200);
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // For type 3, the fourth body field reaches WebViewActivity unchanged as the url extra,
        // again with MainActivity started under it.
        assertEquals(page, web.getStringExtra("url"));
        assertEquals(MainActivity.class.getName(), startedClass());

        // 不看详情: 只开首页; 没有标题用默认标题
        push("0", "1", "|车辆已出场|9");
        assertEquals("诸暨好停车", shadowOf(last(nm)).getContentTitle().toString());
        last(nm).contentIntent.send();
        idle(200);
        assertEquals(MainActivity.class.getName(), startedClass());
        // With isShowDetail 0 only MainActivity starts, so the queue is empty after one pop.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** 标签为空答 20006; 字段不全的消息不弹通知 */
    @Test
    public void emptyTagsAndBrokenMessages() throws Exception {
        // setTags with an empty array must answer 20006 even before the splash screen has started
        // the SDK.
        assertEquals(20006, GeTuiPushManager.getInstance().setTags(app(), new String[0]));
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(1000);
        ShadowNotificationManager nm = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
        push("1", "3", "只有标题|没有链接");
        push("1", "1", "没有内容");
        // A type-3 message with no link and a type-1 message with a single field must both be
        // dropped, so no notification appears.
        assertEquals(0, nm.size());
    }
}
