/*
 * Tests the wallet balance screen: a first page of 10 records, the newest record's balance
 * matching the header balance, a second page through pullUp, the recharge toast and the
 * explanation link. pullUp scrolls to the last row and sends a DOWN at y 500 and an UP at y 100 to
 * the pull-to-refresh view. The idle after it lets the next page load.
 */
package com.velravan.goodparking.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.URLConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletBalanceActivityTest extends AppTestBase {

    /** 在下拉列表上从下往上拖: 上拉加载下一页 */
    static void pullUp(PullToRefreshListView list) throws InterruptedException {
        ListView lv = list.getRefreshableView();
        lv.setSelection(lv.getCount() - 1); // 先滚到底
        idle(200);
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100, 0));
    }

    @Test
    public void balanceAndPagedRecords() throws Exception {
        login();
        WalletBalanceActivity a = Robolectric.buildActivity(WalletBalanceActivity.class).setup().get();
        idle(1500);
        PullToRefreshListView list = a.findViewById(R.id.lv_record);
        ListView lv = list.getRefreshableView();
        // Count minus 1 removes the header row.
        assertEquals(10, lv.getAdapter().getCount() - 1);
        // 最新一笔之后的余额即当前余额
        String balance = ((TextView) a.findViewById(R.id.tv_balance)).getText().toString();
        // Position 1 is the newest record; its label must be the balance string, a full-width
        // colon and the header balance.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals(a.getString(R.string.balance) + "：" + balance, ((TextView) row.findViewById(R.id.balance)).getText().toString());
        pullUp(list);
        idle(1500);
        assertTrue(lv.getAdapter().getCount() - 1 > 10);

        a.findViewById(R.id.tv_recharege).performClick();
        assertEquals(a.getString(R.string.tip_function_yetopened), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_balance_explain).performClick();
        // The explanation link must start an activity whose url extra is H5_WALLETINFO_URL.
        assertEquals(URLConfig.H5_WALLETINFO_URL, shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }
}
