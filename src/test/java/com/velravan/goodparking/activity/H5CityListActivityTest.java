/*
 * Checks that the city list page loads its address, ignores an unknown city code, and for a known
 * code stores it as the current city and closes.
 */
package com.velravan.goodparking.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.protocol.DataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5CityListActivityTest extends AppTestBase {

    /** 页面的按钮调 window.$$.selectCity(cityCode): 在 JS 桥的线程上 */
    static void pageSelects(final H5CityListActivity a, final String cityCode) throws Exception {
        // selectCity runs on a separate thread that is joined, as a WebView calls bridge methods
        // off the main thread. The wait afterwards lets posted work run.
        Thread js = new Thread(() -> a.selectCity(cityCode));
        js.start();
        js.join();
        idle(2000);
    }

    @Test
    public void switchCity() throws Exception {
        H5CityListActivity a = Robolectric.buildActivity(H5CityListActivity.class, new Intent(app(), H5CityListActivity.class)).setup().get();
        assertEquals(URLConfig.H5_CITY_LIST_URL, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        pageSelects(a, "999999");
        // 999999 is not a known city, so the page stays open.
        assertFalse(a.isFinishing());
        pageSelects(a, "310100");
        // 310100 must now be both the current city code and the city named here.
        assertEquals("上海市", DataService.instance().getCurrentCityName(""));
        assertEquals("310100", DataService.instance().getCurrentCityCode(false));
        assertTrue(a.isFinishing());
    }
}
