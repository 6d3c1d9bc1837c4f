package com.handmark.pulltorefresh.library;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * 列表页的下拉刷新/上拉加载：按 Mode 触发回调，isHeaderShown 区分方向，刷新中不再触发
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshTest {

    private final List<String> calls = new ArrayList<>();

    @Test
    public void refreshListenerFollowsModeAndDirection() {
        PullToRefreshListView list = laidOut();
        list.setMode(PullToRefreshBase.Mode.BOTH);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add(refreshView.isHeaderShown() ? "down" : "up");
            }
        });

        drag(list, 200, 500);
        drag(list, 200, 500); // 刷新未完成，不再触发
        list.onRefreshComplete();
        drag(list, 500, 200);
        list.onRefreshComplete();
        list.setMode(PullToRefreshBase.Mode.DISABLED);
        drag(list, 200, 500);

        assertEquals("[down, up]", calls.toString());
    }

    @Test
    public void refreshListener2PullsUpOnlyInBothMode() {
        PullToRefreshListView list = laidOut();
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });

        drag(list, 500, 200);
        drag(list, 200, 500);
        list.onRefreshComplete();
        list.setMode(PullToRefreshBase.Mode.BOTH);
        drag(list, 500, 200);

        assertEquals("[down, up]", calls.toString());
    }

    private static PullToRefreshListView laidOut() {
        PullToRefreshListView list = new PullToRefreshListView(RuntimeEnvironment.getApplication(), null);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, MotionEvent.ACTION_DOWN, fromY);
        touch(view, t, MotionEvent.ACTION_MOVE, (fromY + toY) / 2);
        touch(view, t, MotionEvent.ACTION_MOVE, toY);
        touch(view, t, MotionEvent.ACTION_UP, toY);
    }

    private static void touch(View view, long downTime, int action, float y) {
        MotionEvent ev = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 240, y, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
    }
}
