/*
 * Checks when a pause of Map2Activity starts the offline-map update, with the city 杭州市 already
 * downloaded. A pause on WiFi without the auto-update flag starts nothing, and neither does a
 * pause on mobile data with the flag; only WiFi plus the flag queues the service with that city.
 * The test then runs the service by hand and checks that the city is left as it was.
 */
package com.velravan.goodparking.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.activity.Map2Activity;
import com.velravan.goodparking.config.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** K10: 离开地图时, 开了自动更新且在 WiFi 下才启动 UpdateOfflinemapService 更新定位城市已下载的离线地图 */
@RunWith(RobolectricTestRunner.class)
public class UpdateOfflinemapServiceTest extends AppTestBase {

    /**
     * Makes the shadow ConnectivityManager report a connected active network of the given type,
     * TYPE_WIFI or TYPE_MOBILE here, for the activity to read on its next pause.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void startsOnlyOnWifiWithAutoUpdate() throws Exception {
        OfflineMapManager maps = new OfflineMapManager(app(), null);
        maps.downloadByCityName("杭州市"); // 如在离线地图页下载过
        idle(1500);
        ActivityController<Map2Activity> map = Robolectric.buildActivity(Map2Activity.class).setup();
        idle(1500);
        shadowOf(app()).clearStartedServices();
        network(ConnectivityManager.TYPE_WIFI);
        // pause() runs the check; resume() puts the activity back in the resumed state so the next
        // pause can run it again.
        map.pause().resume();
        assertNull(shadowOf(app()).getNextStartedService()); // 没开自动更新

        AppData.setOfflineMapAutoUpdate("1");
        network(ConnectivityManager.TYPE_MOBILE);
        map.pause().resume();
        assertNull(shadowOf(app()).getNextStartedService());

        network(ConnectivityManager.TYPE_WIFI);
        map.pause();
        // Services were cleared before the first pause and the two earlier checks found none
        // queued, so this one comes from the last pause.
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(UpdateOfflinemapService.class.getName(), start.getComponent().getClassName());
        assertEquals("杭州市", start.getStringExtra("cityName"));
        UpdateOfflinemapService service = Robolectric.buildService(UpdateOfflinemapService.class, start).create().get();
        service.onHandleIntent(start);
        idle(500);
        // 离线包只有一个版本: 已下载的杭州不会重新下载
        assertEquals(0, maps.getDownloadingCityList().size());
        assertEquals(OfflineMapStatus.SUCCESS, maps.getItemByCityName("杭州市").getState());
    }
}
