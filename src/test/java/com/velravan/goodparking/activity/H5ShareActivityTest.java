/*
 * Checks that the invite-friends activity drives its web page. It loads the share URL and answers
 * the page's loadPage call by running loadBody. It handles userSubmitShare by channel code: "5"
 * records the share through DataService and reports failure, while "2" and "4" only warn and
 * record nothing. Calls from the page are replayed on a separate thread through bridge, and idle
 * lets the results posted back to the main thread run. Without a login, the backend's rejection
 * leads to LoginActivity.
 */
package com.velravan.goodparking.activity;

import android.webkit.WebView;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.protocol.DataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J2: 邀请好友页: 页面取邀请人数和券数; 页面的 userSubmitShare 登记分享并报告分享结果。 */
@RunWith(RobolectricTestRunner.class)
public class H5ShareActivityTest extends AppTestBase {

    @Test
    public void pageLoadsCountsAndSubmitsShare() throws Exception {
        login();
        H5ShareActivity a = Robolectric.buildActivity(H5ShareActivity.class).setup().get();
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webview));
        assertEquals(URLConfig.H5_REG_SHARE_URL, web.getLastLoadedUrl());
        bridge(a::loadPage);
        idle(2000);
        // The activity answers through a javascript: URL, so getLastLoadedUrl shows the exact
        // script it ran, with both values as strings.
        assertEquals("javascript:loadBody('0','0')", web.getLastLoadedUrl());

        // 微博: 后台登记这次分享, 分享替身答未装, 显示失败并把结果报回
        DataService.instance().submitShareRes = null;
        bridge(() -> a.userSubmitShare("5"));
        idle(2000);
        assertEquals("分享有礼", DataService.instance().submitShareRes.activityName);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // 微信、QQ 未装: 只提示, 不登记
        DataService.instance().submitShareRes = null;
        bridge(() -> a.userSubmitShare("2"));
        idle(200);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        bridge(() -> a.userSubmitShare("4"));
        idle(200);
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        assertNull(DataService.instance().submitShareRes);
    }

    /** 未登录时分享被后台拒绝 (307), 转到登录页 */
    @Test
    public void shareWithoutLoginGoesToLogin() throws Exception {
        // No login() is called here, so the activity runs logged out.
        H5ShareActivity a = Robolectric.buildActivity(H5ShareActivity.class).setup().get();
        bridge(() -> a.userSubmitShare("5"));
        idle(2000);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** 页面经 JavaBridge 线程调用 */
    private static void bridge(Runnable call) throws InterruptedException {
        // join blocks until the call has returned on its own thread, so a following idle can drain
        // whatever it posted to the main looper.
        Thread t = new Thread(call);
        t.start();
        t.join();
    }
}
