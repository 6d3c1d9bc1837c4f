/*
 * Checks SwipeMenuListView with a plain ArrayAdapter in a bare Activity. The menu creator gives
 * each row two 120-pixel items. A left swipe on the second row is replayed as raw MotionEvents
 * through touch. The click listener writes position, item index and title into one string so a
 * single assertion covers all three.
 */
package com.velravan.goodparking.libraries.swipemenu;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 车牌列表：左滑一行露出菜单，点菜单项回调该行位置和菜单项序号，菜单收回
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeMenuListViewTest {

    @Test
    public void swipeOpensRowMenuAndTapReportsRowAndItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuListView list = new SwipeMenuListView(activity);
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                for (String title : new String[]{"设为默认", "删除"}) {
                    SwipeMenuItem item = new SwipeMenuItem(menu.getContext());
                    item.setTitle(title);
                    item.setWidth(120);
                    menu.addMenuItem(item);
                }
            }
        });
        final StringBuilder clicked = new StringBuilder();
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                clicked.append(position).append('/').append(index).append('/').append(menu.getMenuItems().get(index).getTitle());
            }
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("浙A11111", "浙A22222", "浙A33333")));
        // The list is given a 480 by 800 pixel size so the rows get real bounds. Idling the main
        // looper lets layout run before getChildAt is read.
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        shadowOf(Looper.getMainLooper()).idle();

        View row = list.getChildAt(1);
        // Touches aim at the vertical middle of row 1, so the list maps them to that row.
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 400, y);
        touch(list, MotionEvent.ACTION_MOVE, 300, y);
        // The finger moves from x 400 to 150, 250 pixels left and past the 240-pixel menu width.
        // On release the row is expected to settle fully open, with scrollX 240 equal to the two
        // 120-pixel items.
        touch(list, MotionEvent.ACTION_MOVE, 150, y);
        touch(list, MotionEvent.ACTION_UP, 150, y);
        assertEquals(240, row.getScrollX());

        // A down and an up at the same x with no move between them counts as a tap on the open
        // menu.
        touch(list, MotionEvent.ACTION_DOWN, 420, y); // 露出的第二项“删除”在 360..480
        touch(list, MotionEvent.ACTION_UP, 420, y);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/1/删除", clicked.toString());
        // After the click the menu is expected to close, scrolling the row back to 0.
        assertEquals(0, row.getScrollX());
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, and meta state is 0. The event is recycled after
        // dispatch because MotionEvent.obtain takes events from a pool.
        long t = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
    }
}
