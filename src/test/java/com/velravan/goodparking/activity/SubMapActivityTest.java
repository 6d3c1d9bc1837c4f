/*
 * Tests the reservation map. pickPark opens SubMapActivity, optionally drags the map, waits for
 * the bookable-park panel, creates the list rows and clicks row i. The selected park then fills
 * the marker card. text reads a TextView by id. bookableParksMap checks the list, the card and
 * four buttons. navigationNeedsLocationFix sets the goodparking.location property to make location
 * fail and checks that navigation is refused with a toast.
 */
package com.velravan.goodparking.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyledor.lib.map.SimpleNaviActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubMapActivityTest extends AppTestBase {

    /** 打开预约地图, 在自动展开的可预约车场列表里点第 i 个 (第 0 行是下拉头) */
    static SubMapActivity pickPark(int i, boolean pan) throws Exception {
        SubMapActivity a = Robolectric.buildActivity(SubMapActivity.class).setup().get();
        idle(3000);
        if (pan) { // 没有定位时视角不动, 用户拖一下地图
            View map = a.findViewById(R.id.map);
            long t = SystemClock.uptimeMillis();
            // DOWN at y 100, MOVE to y 130 and UP there, all with one timestamp, form a short drag
            // on the map view.
            map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 130, 0));
            map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 130, 0));
            idle(2000);
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_subs_park).getVisibility());
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_subs_park)).getRefreshableView();
        shadowOf(list).populateItems();
        list.getChildAt(i).findViewById(R.id.ll_show_info).performClick();
        idle(2000);
        return a;
    }

    static String text(SubMapActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void bookableParksMap() throws Exception {
        SubMapActivity a = pickPark(2, false);
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_subs_park)).getRefreshableView();
        // An adapter count of 4 is the header plus three parks, so pickPark(2, ...) selected the
        // second park.
        assertEquals(4, list.getAdapter().getCount()); // 杭州三个可预约车场, 由近到远
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_subspark_marker).getVisibility());
        assertEquals("西湖文化广场停车场", text(a, R.id.tv_subspark_parkname));
        assertTrue(text(a, R.id.tv_subs_count).matches("[1-9]\\d*"));

        a.findViewById(R.id.ll_subs_park_navigation_button).performClick();
        idle(500); // 算路的回调到了才开导航
        Intent navi = shadowOf(a).getNextStartedActivity();
        assertEquals(SimpleNaviActivity.class.getName(), navi.getComponent().getClassName());
        // Building the navigation activity from the captured intent checks that it starts with the
        // extras the map passes.
        Robolectric.buildActivity(SimpleNaviActivity.class, navi).setup();
        a.findViewById(R.id.ll_subs_park_bookable_button).performClick();
        // The bookable button's intent must carry parkId "1002" for the selected park.
        assertEquals("1002", shadowOf(a).getNextStartedActivity().getSerializableExtra("parkId"));
        a.findViewById(R.id.ll_subs_park_info_button).performClick();
        assertEquals(H5ParkingInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.tv_right).performClick();
        assertEquals(SubsListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void navigationNeedsLocationFix() throws Exception {
        System.setProperty("goodparking.location", "无信号");
        // try/finally clears the property so later tests get a normal location even when an
        // assertion fails.
        try {
            SubMapActivity a = pickPark(1, true);
            a.findViewById(R.id.ll_subs_park_navigation_button).performClick();
            assertEquals(a.getString(R.string.tip_location_error), ShadowToast.getTextOfLatestToast());
            // With no location fix, no activity may be started.
            assertEquals(null, shadowOf(a).getNextStartedActivity());
        } finally {
            System.clearProperty("goodparking.location");
        }
    }
}
