/*
 * Tests the monthly package list and the management page for each product, reaching them through
 * helpers that build the list, click a row and build the activity it started. Robolectric does not
 * launch started activities, so the helpers take the intent from the shadow and build the activity
 * themselves, and results are routed back with receiveResult. The picker helpers reach into the
 * latest dialog by child index, so they depend on its layout. The second test applies for a
 * package, then reopens the same product, which now shows as awaiting payment.
 */
package com.velravan.goodparking.activity.monthlycontipackage;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.plateno.MyPlateNoActivity;
import com.velravan.goodparking.activity.plateno.PlateNoAuthActivity;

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
public class MonthlyCpListActivityTest extends AppTestBase {

    /**
     * Reads a TextView's current text as a String.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static MonthlyCpListActivity list() throws Exception {
        MonthlyCpListActivity l = Robolectric.buildActivity(MonthlyCpListActivity.class,
                MonthlyCpListActivity.createIntent(app())).setup().get();
        // After idling, the loop below drains launches left in the queue, so the next
        // getNextStartedActivity returns this screen's own launch and not an older one.
        idle(1500);
        while (shadowOf(l).getNextStartedActivity() != null) ; // 登录时开过的页面
        return l;
    }

    /** 点第 i 个月租产品(0 起)打开其管理页 */
    static MonthlyCPackageActivity open(MonthlyCpListActivity l, int i) throws Exception {
        // The pull-to-refresh list has a header at position 0, so product i sits at position i +
        // 1; open(l, 1) clicks position 2, the second product.
        ListView lv = ((PullToRefreshListView) l.findViewById(R.id.list_debt)).getRefreshableView();
        lv.performItemClick(null, i + 1, i + 1);
        MonthlyCPackageActivity p = Robolectric.buildActivity(MonthlyCPackageActivity.class,
                shadowOf(l).getNextStartedActivity()).setup().get();
        idle(1500);
        return p;
    }

    /** 按底部对话框的"确定" */
    static ViewGroup picker() {
        // Root layout of the latest dialog: the first child of its content frame.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Clicks child 2 of the root's first row; this goes by index, so reordering that row breaks
     * it.
     */
    static void submitPicker() {
        ((ViewGroup) picker().getChildAt(0)).getChildAt(2).performClick();
    }

    /** D8 默认车牌的月租列表; 换成未认证的车牌时提示去认证 */
    @Test
    public void listByPlateAndHints() throws Exception {
        login();
        MonthlyCpListActivity l = list();
        assertEquals("浙A12345", text(l, R.id.tv_cp_plateno));
        ListView lv = ((PullToRefreshListView) l.findViewById(R.id.list_debt)).getRefreshableView();
        // One is subtracted for the header row, leaving two products.
        assertEquals(2, lv.getAdapter().getCount() - 1);

        l.findViewById(R.id.tv_cp_plateno).performClick();
        Intent pick = shadowOf(l).getNextStartedActivity();
        MyPlateNoActivity plates = Robolectric.buildActivity(MyPlateNoActivity.class, pick).setup().get();
        idle(1500);
        ListView pl = plates.findViewById(R.id.lv_bind_plate_list);
        pl.performItemClick(null, 1, 1);
        // Hands the picker's result code and intent back to the list by hand, since Robolectric
        // does not deliver them.
        shadowOf(l).receiveResult(pick, shadowOf(plates).getResultCode(), shadowOf(plates).getResultIntent());
        assertEquals("浙B67890", text(l, R.id.tv_cp_plateno));
        // The second plate shows the empty view, and its hint opens plate authentication.
        assertEquals(View.VISIBLE, l.findViewById(R.id.ll_emptyView).getVisibility());
        l.findViewById(R.id.tv_errorhint).performClick();
        assertEquals(PlateNoAuthActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
    }

    /** D9 申请: 先不选日期和月数被拦下, 选好后提交; 回来是待支付, 选支付宝去付(替身未付) */
    @Test
    public void applyThenPay() throws Exception {
        login();
        MonthlyCPackageActivity p = open(list(), 1);
        assertEquals("浙A12345", text(p, R.id.tv_cp_plateno));
        assertEquals(p.getString(R.string.string_monthlycp_btn_apply), text(p, R.id.btn_right));
        p.findViewById(R.id.btn_right).performClick();
        assertEquals(p.getString(R.string.string_monthlycp_starttime_hint), ShadowToast.getTextOfLatestToast());

        p.findViewById(R.id.tv_cp_starttime).performClick();
        submitPicker();
        // Confirming the date picker unchanged fills in a yyyy/MM/dd date.
        assertTrue(text(p, R.id.tv_cp_starttime).matches("\\d{4}/\\d{2}/\\d{2}"));
        p.findViewById(R.id.btn_right).performClick();
        assertEquals(p.getString(R.string.string_monthlycp_duration_hint), ShadowToast.getTextOfLatestToast());

        p.findViewById(R.id.tv_cptime).performClick();
        ((NumberPicker) picker().getChildAt(1)).setValue(1);   // 2 个月
        submitPicker();
        p.findViewById(R.id.btn_right).performClick();
        idle(1500);
        // Once approved, the page closes itself.
        assertEquals("申请已通过,请完成支付", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isFinishing());

        p = open(list(), 1);
        assertEquals(p.getString(R.string.string_monthlycp_topay), text(p, R.id.btn_right));
        assertEquals(3, ((ViewGroup) p.findViewById(R.id.ll_stepview)).getChildCount()); // 开始、月数、结束
        assertEquals("400.00" + p.getString(R.string.unit_yuan2), text(p, R.id.tv_cp_fee));
        p.findViewById(R.id.btn_right).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        ((ViewGroup) pay.findViewById(R.id.ll_payment_item)).getChildAt(0).performClick();
        // Row 0 is Alipay; the cancel toast that follows shows the payment was not completed.
        pay.findViewById(R.id.btn_topay).performClick();
        idle(1500);
        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
    }
}
