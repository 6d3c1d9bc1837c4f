/*
 * Opens the nearby-park list from the map screen's head view and drives it with synthetic touch
 * gestures. drag sends a down, two moves and an up along one vertical line, which triggers pull-up
 * paging or pull-down refresh on the PullToRefreshListView. name reads a row's park name after
 * forcing the list to create its child views. The test then checks the navigation icon through the
 * AmapNaviPage singleton's shown field, and the intent that a row click starts.
 */
package com.velravan.goodparking.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.navi.AmapNaviPage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearbyParkListActivityTest extends AppTestBase {

    /**
     * All four events share one timestamp and x = 100. The midpoint move gives the view an
     * intermediate step. fromY greater than toY is a pull-up, as in 300 to 50 below, and the
     * reverse is a pull-down.
     */
    static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    static String name(ListView list, int i) {
        // populateItems makes the shadow list build its children so getChildAt has a view to
        // return. The index counts children, so 1 is the first park below the header.
        shadowOf(list).populateItems();
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_item_nearbypark_parkname)).getText().toString();
    }

    @Test
    public void nearbyList() throws Exception {
        Map2Activity map = Robolectric.buildActivity(Map2Activity.class).setup().get();
        idle(2000);
        map.findViewById(R.id.head).performClick();
        Intent open = shadowOf(map).getNextStartedActivity();
        NearbyParkListActivity a = Robolectric.buildActivity(NearbyParkListActivity.class, open).setup().get();
        idle(2000);
        PullToRefreshListView ptr = a.findViewById(R.id.nearbyParkList);
        ListView list = ptr.getRefreshableView();
        // 第 0 行是下拉头; 杭州五个车场由近到远, 一页装得下
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("武林广场地下停车场", name(list, 1));
        assertEquals("湖滨银泰停车场", name(list, 5));
        drag(ptr, 300, 50); // 上拉加载第 2 页: 没有了
        idle(2000);
        assertEquals(a.getString(R.string.loadmore_new), ShadowToast.getTextOfLatestToast());
        assertEquals(6, list.getAdapter().getCount());
        drag(ptr, 50, 300); // 下拉刷新第 1 页
        idle(2000);
        assertEquals(6, list.getAdapter().getCount());

        // The singleton's shown field is cleared first, so the non-null check below proves that
        // this icon click set it.
        AmapNaviPage.getInstance().shown = null;
        shadowOf(list).populateItems();
        list.getChildAt(1).findViewById(R.id.iv_navi).performClick();
        assertNotNull(AmapNaviPage.getInstance().shown);
        shadowOf(list).performItemClick(1);
        idle(1500);
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(H5ParkingInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1001", info.getSerializableExtra("parkId"));
    }
}
