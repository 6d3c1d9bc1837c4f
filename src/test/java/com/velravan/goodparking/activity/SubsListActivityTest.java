/*
 * Tests reservation list paging and the actions of the H5 detail page. list opens SubsListActivity
 * and waits for the first page. status and detail take a zero-based data index and add 1 to skip
 * the pull header. detail clicks that row, builds H5SubsDetailActivity from the started intent and
 * calls showDetail as the page does after loading. confirm clicks the confirm button of the latest
 * dialog. Cancel runs before the pay and departure checks on the cancelled order, and list is
 * rebuilt to see the new status.
 */
package com.velravan.goodparking.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;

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
public class SubsListActivityTest extends AppTestBase {

    static SubsListActivity list() throws Exception {
        SubsListActivity l = Robolectric.buildActivity(SubsListActivity.class).setup().get();
        idle(1500);
        return l;
    }

    static String status(SubsListActivity l, int i) {
        View row = SubsActivityTest.rows(l).getView(i + 1, null, null);
        return ((TextView) row.findViewById(R.id.tvStatus)).getText().toString();
    }

    /** 点第 i 行打开 H5 详情, 页面加载后调 showDetail */
    static H5SubsDetailActivity detail(SubsListActivity l, int i) throws Exception {
        SubsActivityTest.rows(l).getView(i + 1, null, null).performClick();
        Intent it = shadowOf(l).getNextStartedActivity();
        H5SubsDetailActivity d = Robolectric.buildActivity(H5SubsDetailActivity.class, it).setup().get();
        d.showDetail();
        idle(1500);
        return d;
    }

    static void confirm() {
        Dialog dlg = ShadowDialog.getLatestDialog();
        dlg.getWindow().findViewById(R.id.tv_comfirm).performClick();
    }

    /** 12 条预约分两页; 详情里续时、支付(支付宝替身未付)、取消、离场、关闭 */
    @Test
    public void pagedListAndDetailActions() throws Exception {
        login();
        // Eleven reservations, six at HZ1001 and five at HZ1002; the first page shows only 10
        // rows, so a second page must exist.
        for (int i = 0; i < 11; i++) {
            SubsActivityTest.reserve(i < 6 ? "HZ1001" : "HZ1002", i < 6 ? "武林广场地下停车场" : "西湖文化广场停车场");
        }
        SubsListActivity l = list();
        PullToRefreshListView plv = l.findViewById(R.id.list_usersubs);
        // Count minus 1 removes the header row.
        assertEquals(10, SubsActivityTest.rows(l).getCount() - 1);
        // 滑到底再上拉加载第二页
        plv.getRefreshableView().setSelection(10);
        idle(200);
        plv.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 400, 0));
        plv.onTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
        idle(1500);
        // At least 11 data rows once the second page is in.
        assertTrue(SubsActivityTest.rows(l).getCount() - 1 >= 11);

        H5SubsDetailActivity d = detail(l, 0);
        android.webkit.WebView web = d.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:showDetail('"));
        // 页里的外站链接交给系统浏览器, 外站页面拿不到支付、取消的接口
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:showDetail('"));
        assertEquals("https://example.com/", shadowOf(d).getNextStartedActivity().getDataString());
        d.PayFee();                       // 状态 0 可支付; 替身支付宝答未付, 页面不变
        idle(1500);
        d.AddSubsTimeSubmit();            // 未付清: 再去支付宝
        idle(1500);
        // After the unpaid top-up the detail page stays open.
        assertTrue(!d.isFinishing());
        // Cancelling takes effect only after the dialog is confirmed; the detail then finishes,
        // and a fresh list shows row 0 as cancelled.
        d.CancelSubsOrder(0);
        confirm();
        idle(1500);
        assertTrue(d.isFinishing());
        l = list();
        assertEquals("已取消", status(l, 0));

        d = detail(l, 0);
        d.PayFee();                       // 已取消的单不能支付
        idle(1500);
        assertEquals(d.getString(R.string.order_Invalid), ShadowToast.getTextOfLatestToast());
        // Departure still goes through on the cancelled order after confirmation and ends with the
        // success toast.
        d.UserDeparture();
        confirm();
        idle(1500);
        assertEquals(d.getString(R.string.from_success), ShadowToast.getTextOfLatestToast());

        d = detail(l, 1);
        // Closing through the page's bridge method finishes the activity.
        d.ActivtityClose();
        assertTrue(d.isFinishing());
    }
}
