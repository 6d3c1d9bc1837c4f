/*
 * One long flow through plate payment. It goes from the order list to batch selection and a batch
 * pay page with one coupon per row, where a coupon reused on a second row is refused. It then pays
 * from the wallet and opens the result page with sharing. Last it checks that the page closes on
 * unlock and that a plate with no orders cannot batch pay. Each step depends on state left by
 * earlier ones, starting with the system parameters and login. The static helpers find the inner
 * list and its rows, click a header-menu item, and pull the next started Intent for a given
 * activity.
 */
package com.velravan.goodparking;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.activity.DiscountCouponActivity;
import com.velravan.goodparking.activity.PaymentDetailsActivity;
import com.velravan.goodparking.activity.SplashActivity;
import com.velravan.goodparking.activity.recordlist.DebtListAcitvity;
import com.velravan.goodparking.view.MyCustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlatePayOrderListActivityTest extends AppTestBase {

    static ListView list(Activity a) {
        // The pull-to-refresh widget wraps a real ListView, and its adapter is what the row
        // helpers use.
        return ((PullToRefreshListView) a.findViewById(R.id.list_debt)).getRefreshableView();
    }

    /** 点表头右侧按钮, 在弹出菜单里点 id 那一项 */
    static void menu(PlatePayOrderListActivity a, int id) {
        a.findViewById(R.id.iv_right).performClick();
        // The menu item is looked up in the application's latest popup, so it must be the one the
        // header click just opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** 取出已开的页面里第一个 c 的 intent (登录等开的其他页面跳过) */
    public static Intent started(Activity a, Class<?> c) {
        // Each getNextStartedActivity call removes an intent, so skipped starts are lost. A second
        // started() for the same class needs a second start, and an empty queue gives null.
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            if (c.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    static void click(ListView lv, int i) {
        // A fresh row view is built just to carry the click; the listener gets position i and id
        // 0.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, 0);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** 缴费首页 → 批量缴费选单 → 批量支付(每条一张券, 同券两次被拒) → 钱包付款 → 结果与分享 */
    @Test
    public void batchPay() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup(); // 启动时取系统参数
        login();
        PlatePayOrderListActivity a = Robolectric.buildActivity(PlatePayOrderListActivity.class).setup().get();
        idle(1500);
        // 第一次进来有批量缴费的指引, 点一下关掉; 再进来不再有
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // Two decor children mean the content plus a guide overlay; clicking the overlay's first
        // child removes it.
        assertEquals(2, decor.getChildCount());
        ((ViewGroup) decor.getChildAt(1)).getChildAt(0).performClick();
        assertEquals(1, decor.getChildCount());
        PlatePayOrderListActivity again = Robolectric.buildActivity(PlatePayOrderListActivity.class).setup().get();
        // A new instance shows only the content, so dismissing the guide is remembered beyond the
        // first activity.
        assertEquals(1, ((ViewGroup) again.getWindow().getDecorView()).getChildCount());
        menu(a, R.id.tv_help_pay);
        assertTrue(started(a, DebtListAcitvity.class) != null);
        menu(a, R.id.tv_batch_pay);
        OrderBatchPayActivity choose = Robolectric.buildActivity(OrderBatchPayActivity.class, started(a, OrderBatchPayActivity.class)).setup().get();
        idle(1500);
        ListView lv = list(choose);
        View total = choose.findViewById(R.id.ll_total);
        // 欠费单都已勾选; 全部取消后不能去缴费
        int n = lv.getAdapter().getCount() - 1;
        assertEquals("已选" + n + "笔", text(total, R.id.tv_ordercount));
        // Every order starts selected, so clicking each row once deselects all of them.
        for (int i = 1; i <= n; i++) {
            click(lv, i);
        }
        assertEquals("已选0笔", text(total, R.id.tv_ordercount));
        choose.findViewById(R.id.tv_pay).performClick();
        assertEquals(choose.getString(R.string.string_batchnotchoise), ShadowToast.getTextOfLatestToast());
        click(lv, 1);
        click(lv, 2);
        assertEquals("已选2笔", text(total, R.id.tv_ordercount));
        choose.findViewById(R.id.tv_pay).performClick();
        idle(1500);
        // The batch pay Intent is kept because a second page is built from it near the end.
        Intent batch = started(choose, PaymentPlatformBatchpayActivity.class);
        PaymentPlatformBatchpayActivity pay = Robolectric.buildActivity(PaymentPlatformBatchpayActivity.class, batch).setup().get();
        idle(500);
        // 第一条用券列表(模式 2)选第一张券
        ListView rows = list(pay);
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.ll_ticket).performClick();
        Intent couponIntent = started(pay, DiscountCouponActivity.class);
        DiscountCouponActivity coupons = Robolectric.buildActivity(DiscountCouponActivity.class, couponIntent).setup().get();
        idle(1500);
        ListView cl = coupons.findViewById(R.id.list_discountcoupon);
        cl.performItemClick(null, 0, 0);
        // The coupon page's result is handed over by hand with receiveResult because the two
        // separately built activities are not linked.
        shadowOf(pay).receiveResult(couponIntent, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        idle(1500);
        // The discount must start with a digit from 1 to 9, so a zero discount fails.
        assertTrue(text(pay.getWindow().getDecorView(), R.id.tv_price).matches("待缴.*元，已优惠[1-9].*元"));
        // 同一张券再给第二条: 付款时被拒
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.ll_ticket).performClick();
        // The same result Intent from the coupon page gives row 2 the coupon row 1 already uses.
        shadowOf(pay).receiveResult(started(pay, DiscountCouponActivity.class), Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        idle(1500);
        pay.findViewById(R.id.tv_pay).performClick();
        assertEquals(pay.getString(R.string.string_ticketsample), ShadowToast.getTextOfLatestToast());
        // 第二条改为不用券, 用默认的钱包付款
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.ll_ticket).performClick();
        // An empty Intent as the result clears the row's coupon.
        shadowOf(pay).receiveResult(started(pay, DiscountCouponActivity.class), Activity.RESULT_OK, new Intent());
        idle(1500);
        pay.findViewById(R.id.tv_pay).performClick();
        idle(1500);
        MyCustomDialog d = (MyCustomDialog) ShadowDialog.getLatestDialog();
        // Six digits are typed into the password view; no further click follows, so payment must
        // proceed once the sixth digit is entered.
        for (char c : "123456".toCharArray()) {
            d.gpv_customUi.getText().append(c);
        }
        idle(1500);
        Intent done = started(pay, PaymentDetailsActivity.class);
        // payMoney must equal the amount in the price text. Example: "待缴12.00元，已优惠3.00元" keeps
        // "12.00元".
        assertEquals(text(pay.getWindow().getDecorView(), R.id.tv_price).replaceAll("待缴(.*元)，.*", "$1"), done.getStringExtra("payMoney"));
        PaymentDetailsActivity result = Robolectric.buildActivity(PaymentDetailsActivity.class, done).setup().get();
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_share).getVisibility());
        result.findViewById(R.id.tv_weixin).performClick();
        idle(1500);
        assertEquals(result.getString(R.string.toast_share_failed), ShadowToast.getTextOfLatestToast()); // 分享替身不分享
        // 两条已缴, 缴费首页的欠费单少了两条
        int before = list(a).getAdapter().getCount();
        a.onResume();
        idle(1500);
        assertEquals(before - 2, list(a).getAdapter().getCount());
        // 批量支付页开着时锁屏再解锁: 页面关掉
        PaymentPlatformBatchpayActivity locked = Robolectric.buildActivity(PaymentPlatformBatchpayActivity.class, batch).setup().get();
        // A new page from the saved batch Intent must finish once the screen turns off and the
        // user unlocks.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(1500);
        assertTrue(locked.isFinishing());
        // 换到没有欠费单的车牌(未认证, 后台拒绝): 不能批量缴费
        a.findViewById(R.id.tv_center).performClick();
        // Picks the second plate from the popup opened by the title click, then tries batch pay
        // from the menu.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_plate2).performClick();
        idle(1500);
        menu(a, R.id.tv_batch_pay);
        assertEquals(a.getString(R.string.string_platehavenoorder), ShadowToast.getTextOfLatestToast());
    }
}
