/*
 * Logs in, opens the account list, clicks the first bill whose orderType is "1", and builds the
 * detail screen from the intent that click starts. The detail's amount, status and rows are then
 * checked against the AccountBean carried in the "parcelable" extra, so the list and the detail
 * must agree on that object.
 */
package com.velravan.goodparking.activity;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyledor.lib.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.bean.AccountBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest extends AppTestBase {

    @Test
    public void billsAndDetail() throws Exception {
        login();
        MyAccountActivity a = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        idle(1500);
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
        // The adapter count includes the pull header, so subtracting one and requiring at least
        // two means two real bills.
        assertTrue(lv.getAdapter().getCount() - 1 >= 2);
        int pos = 1; // 第一条临停缴费账单 (0 为下拉表头)
        // The loop stops only at a matching bill, so the data must hold one at or after position
        // 1.
        while (!"1".equals(((AccountBean) lv.getAdapter().getItem(pos)).orderType)) {
            pos++;
        }
        lv.performItemClick(null, pos, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        AccountBean bill = next.getParcelableExtra("parcelable");

        MyAccountInforActivity d = Robolectric.buildActivity(MyAccountInforActivity.class, next).setup().get();
        idle(1500);
        assertEquals(StringUtils.priceChange(bill.price) + "元", ((TextView) d.findViewById(R.id.txtMoney)).getText().toString());
        assertEquals(d.getString(R.string.orderStatus_200), ((TextView) d.findViewById(R.id.txtResult)).getText().toString());
        LinearLayout rows = d.findViewById(R.id.contentLayout);
        // Detail rows are looked up by string resource ids used as view ids, so each row's id is
        // the id of its label string; row account_item_5 holds the order number in its itemContent
        // child.
        assertNotNull(rows.findViewById(R.string.account_item_1));
        TextView no = rows.findViewById(R.string.account_item_5).findViewById(R.id.itemContent);
        assertEquals(bill.orderNo, no.getText().toString());
    }
}
