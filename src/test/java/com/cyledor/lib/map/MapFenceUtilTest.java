/*
 * Tests geofencing around the current location. A location client is started once under
 * Robolectric to capture a fix. MapFenceUtil then fences that fix and the main looper clock is
 * advanced. The next fix inside the fence must report "in". After the goodparking.location
 * property moves the reported position, it must report "out".
 */
package com.cyledor.lib.map;

import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapFenceUtilTest {

    /** 围住当前定位: 下一次定位报进入; 定位移到半径之外报离开 */
    @Test
    public void fenceCurrentFix() {
        final List<String> events = new ArrayList<>();
        // A one-element array lets the lambda store the fix, since a captured local must be
        // effectively final.
        final AMapLocation[] fix = {null};
        AMapLocationClient client = new AMapLocationClient(RuntimeEnvironment.getApplication());
        client.setLocationListener(location -> fix[0] = location);
        client.startLocation();
        // Idling delivers the first location to the listener; the client is destroyed right after
        // because only that fix is needed.
        shadowOf(Looper.getMainLooper()).idle();
        client.onDestroy();

        MapFenceUtil util = new MapFenceUtil(RuntimeEnvironment.getApplication(), null);
        util.setMapFenceListe(new MapFenceUtil.MapFenceListe() {
            @Override
            public void userIntoFence() {
                events.add("in");
            }

            @Override
            public void userLeaveFence() {
                events.add("out");
            }
        });
        util.startLocateMulti();
        util.fence("park", fix[0]);
        // Advancing the clock a minute gives MapFenceUtil's repeated locating time to produce the
        // next fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("[in]", events.toString());
        System.setProperty("goodparking.location", "30.2900,120.1551"); // 往北约 1.8 公里
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        } finally {
            // Cleared in finally so later tests get the default location again.
            System.clearProperty("goodparking.location");
        }
        assertEquals("[in, out]", events.toString());
    }
}
