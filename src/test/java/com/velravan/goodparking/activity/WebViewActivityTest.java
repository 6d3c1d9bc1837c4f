/*
 * Two Robolectric tests inspect WebViewActivity through its ShadowWebView. The WebViewClient the
 * activity installs is called directly to check how tel:, off-site and error URLs are handled,
 * while back presses and the share dialog are driven through the activity. The first test builds
 * the page with a summary and so gets sharing; the second uses the isGoBack intent and no summary.
 */
package com.velravan.goodparking.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.ConstConfig;
import com.velravan.goodparking.config.URLConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: 通用网页: 载入地址、tel: 拨号、外站交给浏览器、出错换本地 404、页内回退、分享按钮和分享结果。 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends AppTestBase {

    @Test
    public void loadsDialsFallsBackAndShares() throws Exception {
        String page = ConstConfig.GATEWAY_URL_NEW + "/h5/2.6/helper.html";
        // 如 MessageCenterInforAct 为 1 类消息所建
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.crateIntent(
                app(), "延安路路边泊位启用电子收费", page, "路边泊位电子收费", "")).setup().get();
        WebView webView = a.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        assertEquals(page, web.getLastLoadedUrl());
        assertEquals("延安路路边泊位启用电子收费", ((TextView) a.findViewById(R.id.tv_center)).getText().toString());

        // tel: links are consumed (true) and turned into an ACTION_VIEW intent that carries the
        // same URI.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "tel:057112345678"));
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:057112345678", dial.getDataString());
        // 外站链接交给系统浏览器, 不在带 JS 接口的页里打开
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/ad.html"));
        // The web view still shows the earlier page, so the off-site link was not loaded in place.
        assertEquals(page, web.getLastLoadedUrl());
        assertEquals("https://example.com/ad.html", shadowOf(a).getNextStartedActivity().getDataString());
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the error makes the page swap in the bundled 404
        // page.
        web.getWebViewClient().onReceivedError(webView, -2, "net error", page);
        assertEquals(URLConfig.H5_LOCAL_404, web.getLastLoadedUrl());

        // 分享: 微信未装直接提示; 微博交给分享替身, 它答未装, 显示分享失败
        View share = a.findViewById(R.id.iv_right);
        // Visible because a summary was passed to crateIntent.
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // Each share click shows a new dialog, so the latest one is fetched again before the
        // second choice.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_weixin).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        share.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sina).performClick();
        // The Weibo answer is awaited with idle(500) before the toast is read.
        idle(500);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // With no page history kept by the shadow, back finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** isGoBack 时返回键先在页内后退; 没有摘要时没有分享按钮 */
    @Test
    public void backInsidePageAndNoShareWithoutIntro() {
        String page = ConstConfig.GATEWAY_URL_NEW + "/h5/2.6/helper.html";
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.crateIntent(app(), "帮助", page, true)).setup().get();
        WebView webView = a.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        String link = ConstConfig.GATEWAY_URL_NEW + "/h5/2.6/agreement.html";
        // A link on the same gateway is loaded inside the web view, unlike the off-site link in
        // the first test.
        web.getWebViewClient().shouldOverrideUrlLoading(webView, link);
        assertEquals(link, web.getLastLoadedUrl());
        web.pushEntryToHistory(page); // 影子 WebView 不记历史, 按真的 WebView 记下这两页
        web.pushEntryToHistory(link);
        // With two history entries, the first back press calls goBack once instead of finishing.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(1, web.getGoBackInvocations());
        // The second back press finishes the activity rather than calling goBack again.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Compared against VISIBLE so that either GONE or INVISIBLE passes.
        assertTrue(a.findViewById(R.id.iv_right).getVisibility() != View.VISIBLE);
    }
}
