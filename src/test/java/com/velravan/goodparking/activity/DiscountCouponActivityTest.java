/*
 * Checks the coupon list in two modes. In browsing mode for the user's own coupons, a tap flips a
 * card and the rule link opens. In choosing mode for a payment, the choice comes back as a result,
 * and coupons already chosen are left out. A reuse check feeds a type-1 row into getView for a
 * type-2 coupon to catch a leftover amount or background.
 */
package com.velravan.goodparking.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.URLConfig;
import com.velravan.goodparking.protocol.response.TicketEntiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscountCouponActivityTest extends AppTestBase {

    @Test
    public void myCouponsFlipAndRules() throws Exception {
        login();
        DiscountCouponActivity a = Robolectric.buildActivity(DiscountCouponActivity.class,
                DiscountCouponActivity.createIntent(app())).setup().get();
        idle(1500);
        ListView lv = a.findViewById(R.id.list_discountcoupon);
        // More than one coupon is needed, including both types used below.
        assertTrue(lv.getAdapter().getCount() > 1);
        View row = lv.getChildAt(0);
        // In browsing mode, tapping a row flips it: the back shows and the face hides.
        lv.performItemClick(row, 0, 0);
        idle(1000);
        assertEquals(View.VISIBLE, row.findViewById(R.id.card_back).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.card_face).getVisibility());
        a.findViewById(R.id.txDiscountTxt).performClick();
        // The rule link starts a page whose url extra is the usage-rule address.
        assertEquals(URLConfig.H5_USE_RULE, shadowOf(a).getNextStartedActivity().getStringExtra("url"));

        // 滚动时复用的行换上 2 类券: 不留前一张 1 类券的金额和底图
        View reused = lv.getAdapter().getView(indexOfType(lv, "2"), lv.getAdapter().getView(indexOfType(lv, "1"), null, lv), lv);
        assertEquals("", ((TextView) reused.findViewById(R.id.tv_discount)).getText().toString());
        assertNull(reused.findViewById(R.id.card_face).getBackground());
    }

    /**
     * Scans linearly from index 0 for the first coupon of the given type. The list must contain
     * one, since the loop has no upper bound.
     */
    private static int indexOfType(ListView lv, String ticketType) {
        int i = 0;
        while (!ticketType.equals(((TicketEntiy) lv.getAdapter().getItem(i)).ticketType)) {
            i++;
        }
        return i;
    }

    @Test
    public void chooseForPayment() throws Exception {
        login();
        // These five string arguments open the screen in choosing mode.
        DiscountCouponActivity a = Robolectric.buildActivity(DiscountCouponActivity.class, DiscountCouponActivity.createIntent(app(),
                "1", "330100", "1001", "4", "1")).setup().get();
        idle(1500);
        ListView lv = a.findViewById(R.id.list_discountcoupon);
        int usable = lv.getAdapter().getCount();
        TicketEntiy first = (TicketEntiy) lv.getAdapter().getItem(0);
        // Choosing row 0 must return RESULT_OK with that same coupon under ticketEntiy.
        lv.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(first.ticketNo, ((TicketEntiy) shadowOf(a).getResultIntent().getParcelableExtra("ticketEntiy")).ticketNo);

        // 本次支付已选用的券不再列出; “不使用”返回空
        a = Robolectric.buildActivity(DiscountCouponActivity.class, DiscountCouponActivity.createIntent(app(),
                "1", "330100", "1001", "4", "1", new ArrayList<>(Arrays.asList(first.ticketNo)))).setup().get();
        idle(1500);
        lv = a.findViewById(R.id.list_discountcoupon);
        assertEquals(usable - 1, lv.getAdapter().getCount());
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            assertNotEquals(first.ticketNo, ((TicketEntiy) lv.getAdapter().getItem(i)).ticketNo);
        }
        // "Don't use" returns RESULT_OK without a coupon extra.
        a.findViewById(R.id.imgNoUseTicket).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getResultIntent().getParcelableExtra("ticketEntiy"));
    }
}
