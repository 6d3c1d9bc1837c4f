/*
 * Builds a WebKitView by hand in a plain Activity, with a JavascriptInterface that names one JS
 * object, "app". The interface supplies a fixed bridge object and a URL bridge that records each
 * URL it sees and claims only goodparking: ones. The test then calls the WebViewClient's
 * shouldOverrideUrlLoading directly and reads the shadow WebView and activity to see what was
 * loaded or handed off.
 */
package com.velravan.goodparking.view;

import android.app.Activity;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WebKitView 与两个桥 (jobs L12): 布局用的构造也开 JS; tel:/sms: 与桥认的地址不加载, 外站交给系统浏览器, 其余照常加载
 */
@RunWith(RobolectricTestRunner.class)
public class WebKitViewTest {

    @Test
    public void urlBridgeDecidesWhatLoads() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> bridged = new ArrayList<>();
        // An empty subclass is enough, because the test only checks that this same object is
        // registered.
        final WebKitJsBridge js = new WebKitJsBridge() {
        };
        // The two-argument constructor with null attributes is the one that layout inflation uses.
        WebKitView view = new WebKitView(a, null);
        view.setJavascriptInterface(new WebKitView.JavascriptInterface() {
            public List<String> getJavascriptInterface() {
                return Collections.singletonList("app");
            }

            public WebKitJsBridge createJsInterface() {
                return js;
            }

            public WebKitUrlBridge createUrlInterface() {
                return new WebKitUrlBridge() {
                    public boolean exeUrlBride(String url) {
                        bridged.add(url);
                        return url.startsWith("goodparking:");
                    }
                };
            }
        });
        view.addJavascriptInterface();
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertEquals(js, shadowOf(view).getJavascriptInterface("app"));

        view.loadUrl("http://127.0.0.1/h5/2.6/index.html");
        WebViewClient client = shadowOf(view).getWebViewClient();
        assertNotNull(client);
        // All four URLs below are overridden; three of them reach the URL bridge, as the final
        // size check shows.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:95555"));
        assertTrue(client.shouldOverrideUrlLoading(view, "goodparking:pay?id=1"));
        assertTrue(client.shouldOverrideUrlLoading(view, "http://127.0.0.1/h5/2.6/a.html"));
        // A link on the same host is loaded into this view.
        assertEquals("http://127.0.0.1/h5/2.6/a.html", shadowOf(view).getLastLoadedUrl());
        // 外站的链接交给系统浏览器, 不在带 JS 接口的 view 里加载
        assertTrue(client.shouldOverrideUrlLoading(view, "http://example.com/a.html"));
        assertEquals("http://127.0.0.1/h5/2.6/a.html", shadowOf(view).getLastLoadedUrl());
        assertEquals("http://example.com/a.html", shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals(3, bridged.size());
    }
}
