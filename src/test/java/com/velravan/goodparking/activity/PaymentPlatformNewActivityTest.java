/*
 * Tests the payment screen, always opened with the intent from payIntent. That helper walks the
 * record list's unpaid tab, clicks a record, and returns the intent the list started. walletPay
 * covers the method rows, the coupon shortcut, a wrong and then a right password typed into the
 * dialog, and the balance drop seen by a fresh payment screen. otherMethodsStayUnpaid covers
 * unpaid replies, the bank page's return, and the low-balance and missing-password branches.
 */
package com.velravan.goodparking.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.PlatePayOrderListActivityTest;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.recordlist.ParkRecordListActivity;
import com.velravan.goodparking.activity.recordlist.ParkRecordListActivityTest;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.protocol.response.ParkRecord;
import com.velravan.goodparking.view.MyCustomDialog;
import com.ralrevik.zhuji.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentPlatformNewActivityTest extends AppTestBase {

    /** 像用户一样: 停车记录 → 未缴费 → 点一条已离场的欠费记录(最新的, 或欠得最多的), 返回它打开缴费页的 intent。 */
    public static Intent payIntent() throws Exception {
        return payIntent(false);
    }

    /**
     * With most false the loop never runs, and the row returned by
     * ParkRecordListActivityTest.row(lv, "1") is clicked. With most true, every later row is
     * scanned and row moves to any record whose unpaidFee, parsed as a long, beats the current
     * one; for example, fees 500, 1200, 800 pick the 1200 row. Null items are skipped, and a fee
     * that is not a whole number makes parseLong throw.
     */
    static Intent payIntent(boolean most) throws Exception {
        ParkRecordListActivity list = Robolectric.buildActivity(ParkRecordListActivity.class).setup().get();
        idle(1500);
        list.findViewById(R.id.tv_record_plate_un).performClick();
        idle(1500);
        ListView lv = ((PullToRefreshSwipeListView) list.findViewById(R.id.list_debt)).getRefreshableView();
        int row = ParkRecordListActivityTest.row(lv, "1");
        for (int i = row; most && i < lv.getAdapter().getCount(); i++) {
            ParkRecord r = (ParkRecord) lv.getAdapter().getItem(i);
            if (r != null && Long.parseLong(r.unpaidFee) > Long.parseLong(((ParkRecord) lv.getAdapter().getItem(row)).unpaidFee)) {
                row = i;
            }
        }
        lv.performItemClick(null, row, 0);
        idle(2000);
        return PlatePayOrderListActivityTest.started(list, PaymentPlatformNewActivity.class);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Strips the yuan sign before parsing, so "12.50元" gives 12.5; text with no number throws
     * NumberFormatException.
     */
    static double yuan(String s) {
        return Double.parseDouble(s.replace("元", ""));
    }

    /**
     * Appends one character at a time instead of setting the whole text, as key-by-key entry
     * would. Callers then idle before reading the dialog's outcome.
     */
    static void type(MyCustomDialog d, String pwd) {
        for (char c : pwd.toCharArray()) {
            d.gpv_customUi.getText().append(c);
        }
    }

    @Test
    public void walletPay() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup(); // 启动时取系统参数
        login();
        PaymentPlatformNewActivity a = Robolectric.buildActivity(PaymentPlatformNewActivity.class, payIntent()).setup().get();
        idle(1500);
        LinearLayout methods = a.findViewById(R.id.ll_paymenttype);
        assertEquals(4, methods.getChildCount());
        assertEquals("余额支付,无需跳转", ((TextView) methods.getChildAt(2).findViewById(R.id.tv_describe)).getText().toString());
        // 最好的券已选上, 应付已减去它; "用其他券" 开可用券列表(模式 2)
        assertTrue(text(a, R.id.tv_discout_money).startsWith("-"));
        String need = text(a, R.id.tv_needpay);
        a.findViewById(R.id.iv_toquanlist).performClick();
        Intent coupon = PlatePayOrderListActivityTest.started(a, DiscountCouponActivity.class);
        assertEquals(2, coupon.getIntExtra("opearType", 0));
        // 再选默认的余额支付, 询得的折后应付不变
        methods.getChildAt(2).performClick();
        idle(1500);
        assertEquals(need, text(a, R.id.tv_needpay));
        // The balance is kept before paying so it can be compared with what a fresh payment screen
        // loads afterwards.
        String before = a.balance;
        a.findViewById(R.id.tv_payment).performClick();
        idle(1500);
        MyCustomDialog d = (MyCustomDialog) ShadowDialog.getLatestDialog();
        type(d, "654321");
        idle(1500);
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        // The second password goes into the same dialog after the wrong-password toast, so the
        // dialog must still accept input.
        type(d, "123456");
        idle(1500);
        Intent done = PlatePayOrderListActivityTest.started(a, PaymentDetailsActivity.class);
        assertEquals(need, done.getStringExtra("payMoney"));
        assertTrue(yuan(done.getStringExtra("discount")) > 0);
        // The paid amount must equal needmoney minus discount within 0.001; for example, 10.00
        // needed and 3.00 off gives 7.00.
        assertEquals(yuan(done.getStringExtra("needmoney")) - yuan(done.getStringExtra("discount")), yuan(need), 0.001);
        // 余额里真的扣了这么多
        PaymentPlatformNewActivity next = Robolectric.buildActivity(PaymentPlatformNewActivity.class, payIntent()).setup().get();
        assertEquals(Double.parseDouble(before) - yuan(need), Double.parseDouble(next.balance), 0.001);
    }

    /** 支付宝、微信的替身答未支付, 页面说出来; 一网通走银行页; 余额不够去充值; 没有支付密码先去设置 */
    @Test
    public void otherMethodsStayUnpaid() throws Exception {
        login();
        PaymentPlatformNewActivity a = Robolectric.buildActivity(PaymentPlatformNewActivity.class, payIntent(true)).setup().get();
        idle(1500);
        LinearLayout methods = a.findViewById(R.id.ll_paymenttype);
        methods.getChildAt(0).performClick();
        idle(1000);
        a.findViewById(R.id.tv_payment).performClick();
        idle(1500);
        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
        methods.getChildAt(1).performClick();
        idle(1000);
        a.findViewById(R.id.tv_payment).performClick();
        idle(1500);
        // The cancel toast is checked only after WXPayEntryActivity is built from the intent the
        // payment screen started.
        Robolectric.buildActivity(WXPayEntryActivity.class, PlatePayOrderListActivityTest.started(a, WXPayEntryActivity.class)).setup();
        idle(500);
        assertEquals(a.getString(R.string.tip_cancel_payment), ShadowToast.getTextOfLatestToast());
        methods.getChildAt(3).performClick();
        idle(1000);
        a.findViewById(R.id.tv_payment).performClick();
        idle(1500);
        Intent bank = PlatePayOrderListActivityTest.started(a, H5NetPathActivity.class);
        H5NetPathActivity page = Robolectric.buildActivity(H5NetPathActivity.class, bank).setup().get();
        page.payResult(0); // 银行页的 "返回"
        // The bank page's result code and intent are handed back by hand through receiveResult,
        // and the payment screen must stay open afterwards.
        shadowOf(a).receiveResult(bank, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertFalse(a.isFinishing());
        methods.getChildAt(2).performClick();
        idle(1000);
        a.findViewById(R.id.tv_payment).performClick(); // 那条停了 40 小时, 余额不够
        assertEquals(a.getString(R.string.please_recharge), ShadowToast.getTextOfLatestToast());
        // With the stored flag set to "0", the same wallet click must start the password setup
        // screen with code 1.
        AppData.setIsExistPayPassWord("0");
        a.findViewById(R.id.tv_payment).performClick();
        Intent pwd = PlatePayOrderListActivityTest.started(a, WalletPayPasswordActivity.class);
        assertEquals(WalletPayPasswordActivity.class.getName(), pwd.getComponent().getClassName());
        assertEquals(1, pwd.getIntExtra("code", 0));
    }
}
