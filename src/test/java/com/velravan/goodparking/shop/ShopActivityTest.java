/*
 * Exercises the D-coin shop against the server after login. The tests cover exchanging a listed
 * product, the product detail page whose WebView bridge methods are called from a separate thread,
 * the earn-points task list and the paged coin history. The helpers open the shop and wait for its
 * data, read the shown score, and confirm whatever dialog was shown last, so each confirm must
 * follow the click that opened its dialog.
 */
package com.velravan.goodparking.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.bean.ProductBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest extends AppTestBase {

    private static ShopActivity openShop() throws Exception {
        ShopActivity a = Robolectric.buildActivity(ShopActivity.class).setup().get();
        idle(2000);
        return a;
    }

    /**
     * The score text must be a plain integer, or parseInt throws and the test fails.
     */
    private static int score(ShopActivity a) {
        return Integer.parseInt(((TextView) a.findViewById(R.id.tvScore)).getText().toString());
    }

    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_comfirm).performClick();
    }

    /** 商品列表, 确认后兑换, 服务器扣 D 币 */
    @Test
    public void exchangeProduct() throws Exception {
        login();
        ShopActivity a = openShop();
        ListView list = a.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        int before = score(a);
        // getView with no convertView builds a fresh row from the adapter, and its button click
        // acts like the one on screen.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.btnConvert).performClick();
        confirm();
        idle(3000);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before - 50, score(a));
        // A newly opened shop asks the server again, so this shows the deduction was stored and
        // not only displayed.
        assertEquals(before - 50, score(openShop()));
    }

    /** 详情页: 页面经 $$ 调 productDetail 与 exchange (JS 线程), 兑换后状态推回页面 */
    @Test
    public void detailPageExchange() throws Exception {
        login();
        ShopActivity shop = openShop();
        ListView list = shop.findViewById(R.id.listView);
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopInforActivity.class.getName(), next.getComponent().getClassName());
        final ShopInforActivity a = Robolectric.buildActivity(ShopInforActivity.class, next).setup().get();
        WebView web = a.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/2.6/productDetail1.html"));

        // productDetail runs on its own thread, as a page call through the JS interface would;
        // join waits for it, and the idle lets any main-thread work it queued run before the URL
        // is read.
        Thread js = new Thread(a::productDetail);
        js.start();
        js.join();
        idle(200);
        // The reply reaches the page as a javascript: URL loaded into the WebView, so the last
        // loaded URL carries the product data.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:productDetail({"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("2元停车券"));

        js = new Thread(a::exchange);
        js.start();
        js.join();
        idle(200);
        confirm();
        idle(3000);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"status\""));
    }

    /** 赚积分: 绑车任务已完成时按钮不可点; 签到任务转签到页 (见 UserSignInActivityTest) */
    @Test
    public void earnTasks() throws Exception {
        login();
        ShopActivity shop = openShop();
        shop.findViewById(R.id.btnEarnScore).performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();
        ScoreEarnActivity a = Robolectric.buildActivity(ScoreEarnActivity.class, next).setup().get();
        idle(2000);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
        assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Rows are counted past the header views, so position header+3 is the fourth task, the
        // plate binding one.
        View plate = list.getAdapter().getView(list.getHeaderViewsCount() + 3, null, list);
        assertEquals("绑定车牌", ((TextView) plate.findViewById(R.id.txtName)).getText().toString());
        assertEquals(a.getString(R.string.bindinged), ((TextView) plate.findViewById(R.id.btnCheck)).getText().toString());
        assertTrue(!plate.findViewById(R.id.btnCheck).isEnabled());
    }

    /** D 币明细分页: 首页 10 条, 上拉加载下一页 */
    @Test
    public void scoreHistoryPaged() throws Exception {
        login();
        ShopActivity shop = openShop();
        shop.findViewById(R.id.tv_right).performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();
        ScoreInfoListActivity a = Robolectric.buildActivity(ScoreInfoListActivity.class, next).setup().get();
        idle(2000);
        com.handmark.pulltorefresh.library.PullToRefreshListView ptr = a.findViewById(R.id.listView);
        ListView list = ptr.getRefreshableView();
        int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        assertEquals(10, list.getAdapter().getCount() - extra);
        for (int i = 0; i < 2; i++) { // 滚到底, 才能上拉
            // Measure and layout give the list a 480×800 size so setSelection can scroll; the
            // second pass lays it out again with the last row selected.
            ptr.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            ptr.layout(0, 0, 480, 800);
            list.setSelection(list.getAdapter().getCount() - 1);
        }
        long t = SystemClock.uptimeMillis();
        // One drag with a shared timestamp: down at y 600, moves to 400 and then 200, and up at
        // 200. This is a 400 px upward pull at x 240 that asks for the next page.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 240, e[1], 0));
        }
        idle(2000);
        assertTrue(list.getAdapter().getCount() - extra > 10);
    }
}
