/*
 * Buys 15 minutes on berth 100511 through the purchase helper, then checks the order screen's
 * plate, berth, duration, renewal button and complaint link. It then follows the renewal screen
 * through its empty-duration check to payment. Finally it reopens the order to see the longer
 * time. Both order screens are built from the same berth code and the same home-screen parameters.
 */
package com.velravan.goodparking;

import android.content.Intent;
import android.widget.TextView;

import com.velravan.goodparking.activity.PaymentPlatformNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubBuyOrderActivityTest extends AppTestBase {

    /**
     * Reads a view's text by id. The id must belong to a TextView, or the cast fails.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** D2 订单页 → D3 续租: 加 1 小时并提交, 订单的购买时长随之变长 */
    @Test
    public void orderThenRenew() throws Exception {
        login();
        SubBuyMainActivityTest.buy("100511");
        SubBuyOrderActivity order = Robolectric.buildActivity(SubBuyOrderActivity.class,
                SubBuyOrderActivity.createIntent(app(), "100511", SubBuyMainActivityTest.params())).setup().get();
        idle(1500);
        assertEquals("浙A12345", text(order, R.id.tv_myplateno));
        assertEquals("100511", text(order, R.id.tv_renewalberthcode));
        assertEquals("15分钟", text(order, R.id.tv_buytime));
        assertEquals(order.getString(R.string.str_subrenewal), text(order, R.id.btn_renewals));
        // The header's right button opens the complaint page.
        order.findViewById(R.id.tv_right).performClick();      // 订单投诉
        assertEquals(com.velravan.goodparking.activity.H5UserComplainActivity.class.getName(),
                shadowOf(order).getNextStartedActivity().getComponent().getClassName());

        order.findViewById(R.id.btn_renewals).performClick();
        Intent renew = shadowOf(order).getNextStartedActivity();
        SubBuyRenewalsActivity r = Robolectric.buildActivity(SubBuyRenewalsActivity.class, renew).setup().get();
        idle(1500);
        assertEquals("100511", text(r, R.id.tv_berthcode));
        // Submitting before the hour wheel has moved shows the error hint.
        r.findViewById(R.id.btn_subbuy_next).performClick();     // 还没选时长
        idle(1500);
        assertEquals(r.getString(R.string.str_errorhint), ShadowToast.getTextOfLatestToast());
        // One upward step of the hour wheel, the same drag the purchase test uses.
        SubBuyMainActivityTest.drag(r.findViewById(R.id.pt_hour));
        idle(1500);
        r.findViewById(R.id.btn_subbuy_next).performClick();
        idle(3000);
        assertEquals(PaymentPlatformNewActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());

        SubBuyOrderActivity again = Robolectric.buildActivity(SubBuyOrderActivity.class,
                SubBuyOrderActivity.createIntent(app(), "100511", SubBuyMainActivityTest.params())).setup().get();
        idle(1500);
        // 15 minutes bought plus the 60 added by renewal gives 75.
        assertEquals("75分钟", text(again, R.id.tv_buytime));
    }
}
