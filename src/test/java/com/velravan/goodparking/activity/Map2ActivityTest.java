/*
 * Walks through the map screen, with the device location set by the goodparking.location system
 * property. findParkOnMap clears that property in a finally block so it does not carry into other
 * tests. onMap checks the resolved address, taps the car park's marker, and checks the info panel
 * and its booking, info and navigation buttons. It then filters by park type, drags the map and
 * returns with my-location, and opens the nearby list. On back it checks the saved last location
 * and the started UserActionService.
 */
package com.velravan.goodparking.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.navi.AmapNaviPage;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.service.UserActionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Map2ActivityTest extends AppTestBase {

    /** 像手指一样点地图上 (lat,lng) 处的标记 (标记锚在底边中点, 点它稍上一点) */
    static void tap(MapView map, double lat, double lng) {
        // x is the longitude's fraction of the far-left to far-right span, times the width; for a
        // span from 120.16 to 120.17 across 1000 px, 120.1636 gives x = 360. y is the fraction
        // down from the top edge, times the height. This assumes an unrotated, untilted map, with
        // far-left straight above near-left.
        VisibleRegion r = map.getMap().getProjection().getVisibleRegion();
        float x = (float) ((lng - r.farLeft.longitude) / (r.farRight.longitude - r.farLeft.longitude) * map.getWidth());
        // Subtracting 5 px moves the touch just above the anchor point.
        float y = (float) ((r.farLeft.latitude - lat) / (r.farLeft.latitude - r.nearLeft.latitude) * map.getHeight()) - 5;
        long t = SystemClock.uptimeMillis();
        // A DOWN and UP at the same point and time register as a click rather than a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    static String text(Map2Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void findParkOnMap() throws Exception {
        // 站在武林广场地下停车场 (1001, 30.2763,120.1636) 北边二十来米
        System.setProperty("goodparking.location", "30.2765,120.1636");
        try {
            onMap();
        } finally {
            System.clearProperty("goodparking.location");
        }
    }

    private void onMap() throws Exception {
        AppData.setTTsState("1"); // 车场信息语音播报
        Robolectric.buildActivity(SplashActivity.class).setup();
        Map2Activity a = Robolectric.buildActivity(Map2Activity.class).setup().get();
        idle(3000);
        MapView map = a.findViewById(R.id.map);
        assertEquals("拱墅区武林广场1号", text(a, R.id.tv_location_addr));

        tap(map, 30.2763, 120.1636);
        idle(2000);
        View panel = a.findViewById(R.id.ll_subspark_marker);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("武林广场地下停车场", text(a, R.id.tv_subspark_parkname));
        // The total is fixed at 40, while the idle count varies, so only digits are matched.
        assertTrue(text(a, R.id.tv_berth_idle_count).matches("\\d+/40")); // 空闲/总泊位
        assertTrue(text(a, R.id.tv_subs_count).matches("[1-9]\\d*")); // 可预约数

        a.findViewById(R.id.ll_subs_park_bookable_button).performClick();
        Intent book = shadowOf(a).getNextStartedActivity();
        assertEquals(SubsActivity.class.getName(), book.getComponent().getClassName());
        // The park id travels as the string "1001".
        assertEquals("1001", book.getSerializableExtra("parkId"));
        a.findViewById(R.id.ll_subs_park_info_button).performClick();
        assertEquals(H5ParkingInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // 导航: 从当前定位到车场的驾车路线
        AmapNaviPage.getInstance().shown = null;
        a.findViewById(R.id.ll_subs_park_navigation_button).performClick();
        assertNotNull(AmapNaviPage.getInstance().shown);

        // 只看路内(1) 时这个车场(路外)的标记隐藏, 点它等于点地图: 面板关闭
        a.findViewById(R.id.iv_parklot).performClick();
        tap(map, 30.2763, 120.1636);
        assertEquals(View.GONE, panel.getVisibility());
        // iv_parktype_all brings back all types, so the marker returns and the tap reopens the
        // panel.
        a.findViewById(R.id.iv_parktype_all).performClick();
        tap(map, 30.2763, 120.1636);
        idle(1000);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // 拖走地图, 再点我的位置: 回到定位处
        long t = SystemClock.uptimeMillis();
        // Dragging from (100,100) to (200,300) pulls the content down, which moves the camera
        // north of the location's 30.2765.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 300, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 300, 0));
        assertTrue(map.getMap().getCameraPosition().target.latitude > 30.2766);
        a.findViewById(R.id.ib_mylocat).performClick();
        idle(1000);
        // A tolerance of 1e-6 degrees is allowed.
        assertEquals(30.2765, map.getMap().getCameraPosition().target.latitude, 1e-6);

        a.findViewById(R.id.head).performClick();
        Intent nearby = shadowOf(a).getNextStartedActivity();
        assertEquals(NearbyParkListActivity.class.getName(), nearby.getComponent().getClassName());
        // The longitude is passed as a string, exactly as set in the property.
        assertEquals("120.1636", nearby.getStringExtra("longitude"));

        // Services are cleared so the next one found is the one started on back.
        shadowOf(app()).clearStartedServices();
        a.onBackPressed();
        // Back saves the location in the same "lat,lng" form it was set in.
        assertEquals("30.2765,120.1636", AppData.getLastLocation());
        assertEquals(UserActionService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
