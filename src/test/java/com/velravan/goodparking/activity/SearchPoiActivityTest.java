/*
 * Tests the search screen opened from the map's search bar. cell makes the list build its rows and
 * returns one TextView from a row. The first test checks the empty-key toast, the merged results,
 * that a pick finishes the screen and moves the map camera, and the history rows on later
 * openings. The second test feeds voice input through the goodparking.speech property.
 */
package com.velravan.goodparking.activity;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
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
public class SearchPoiActivityTest extends AppTestBase {

    static TextView cell(ListView list, int i, int id) {
        shadowOf(list).populateItems();
        return list.getChildAt(i).findViewById(id);
    }

    @Test
    public void searchPickAndHistory() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Map2Activity map = Robolectric.buildActivity(Map2Activity.class).setup().get();
        idle(2000);
        map.findViewById(R.id.search_bar).performClick();
        Intent open = shadowOf(map).getNextStartedActivity();
        SearchPoiActivity a = Robolectric.buildActivity(SearchPoiActivity.class, open).setup().get();
        ListView list = a.findViewById(R.id.lstSearchResultView);

        a.findViewById(R.id.tv_search).performClick();
        assertEquals(a.getString(R.string.tip_ipnut_searchKey), ShadowToast.getTextOfLatestToast());

        // 后台的车场(带泊位)在前, 高德的兴趣点在后
        ((EditText) a.findViewById(R.id.edtPointOfInterest)).setText("停车场");
        // No search button is pressed, since setting the text alone starts the search, so idle
        // must cover the load.
        idle(3000);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("武林广场地下停车场", cell(list, 0, R.id.tv_poi).getText().toString());
        assertTrue(cell(list, 0, R.id.tv_subsCount).getText().toString().matches("剩余泊位/总泊位:\\d+/40"));
        assertEquals("未来科技城停车场", cell(list, 4, R.id.tv_poi).getText().toString());
        // Only berth-bearing rows show a count, so the last row's count view is gone.
        assertEquals(View.GONE, cell(list, 4, R.id.tv_subsCount).getVisibility());

        // 选中的结果记入历史, 广播给地图: 地图移到该车场
        list.getChildAt(0).performClick();
        assertTrue(a.isFinishing());
        idle(1000);
        // The map is still alive, so its camera target shows the broadcast arrived; the park's
        // coordinates must match within 1e-6.
        LatLng t = ((MapView) map.findViewById(R.id.map)).getMap().getCameraPosition().target;
        assertEquals(30.2763, t.latitude, 1e-6);
        assertEquals(120.1636, t.longitude, 1e-6);

        // Reopening with the same intent shows the history saved by the pick.
        a = Robolectric.buildActivity(SearchPoiActivity.class, open).setup().get();
        list = a.findViewById(R.id.lstSearchResultView);
        assertEquals(3, list.getAdapter().getCount()); // 标题, 一条历史, 清除
        assertEquals("武林广场地下停车场", cell(list, 1, R.id.tv_name).getText().toString());
        // 点历史: 文字填回输入框, 只查一次
        list.getChildAt(1).performClick();
        idle(3000);
        assertEquals(1, list.getAdapter().getCount());
        a = Robolectric.buildActivity(SearchPoiActivity.class, open).setup().get();
        list = a.findViewById(R.id.lstSearchResultView);
        // Row 2 is the clear row; clicking it leaves the list with no rows, not even the title.
        cell(list, 2, R.id.tv_name).performClick();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void voiceInput() throws Exception {
        // Set before the screen is built and cleared in finally so later tests get no recognition
        // text.
        System.setProperty("goodparking.speech", "湖滨银泰");
        try {
            shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            SearchPoiActivity a = Robolectric.buildActivity(SearchPoiActivity.class).setup().get();
            EditText edit = a.findViewById(R.id.edtPointOfInterest);
            long t = SystemClock.uptimeMillis();
            // An ACTION_UP two pixels from the field's right edge hits the microphone icon; the
            // permission is granted above first.
            edit.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, edit.getWidth() - 2, 5, 0)); // 话筒
            idle(3000);
            assertEquals("湖滨银泰", edit.getText().toString());
            ListView list = a.findViewById(R.id.lstSearchResultView);
            assertEquals("湖滨银泰停车场", cell(list, 0, R.id.tv_poi).getText().toString());
            assertEquals(2, list.getAdapter().getCount()); // 后台的车场和高德的兴趣点各一条, 只查了一次
        } finally {
            System.clearProperty("goodparking.speech");
        }
    }
}
