/*
 * Recharges the wallet once with each of the three payment rows, in the order Alipay, WeChat,
 * online bank, all on one activity instance. DataService.instance().mRechargeRes holds the last
 * order; the test clears it to prove that no order is created before a method is chosen. Each
 * payment path ends in a cancel or failure toast, not a completed charge.
 */
package com.velravan.goodparking.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrevik.zhuji.wxapi.WXPayEntryActivity;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.protocol.DataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletRechargeActivityTest extends AppTestBase {

    @Test
    public void rechargeByEachMethod() throws Exception {
        login();
        WalletRechargeActivity a = Robolectric.buildActivity(WalletRechargeActivity.class).setup().get();
        idle(1500);
        TextView money = a.findViewById(R.id.tv_money);
        assertEquals("50.00元", money.getText().toString());
        LinearLayout methods = a.findViewById(R.id.ll_item);
        assertEquals(3, methods.getChildCount());
        // 未选支付方式: 点充值只重新拉取配置, 不下单
        DataService.instance().mRechargeRes = null;
        // mRechargeRes was cleared just above, so a null after this click shows that no order was
        // placed.
        a.findViewById(R.id.btn_recharge).performClick();
        idle(1500);
        assertNull(DataService.instance().mRechargeRes);

        GridView grid = a.findViewById(R.id.gv_money);
        assertEquals(4, grid.getAdapter().getCount());
        // getView with a null convert view builds a new cell, and clicking its tv still updates
        // the amount, so the listener is attached inside getView; cell 3 is 100.00 yuan.
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.tv).performClick();
        assertEquals("100.00元", money.getText().toString());

        // 支付宝: 替身答未支付, 页面提示取消
        methods.getChildAt(0).performClick();
        a.findViewById(R.id.btn_recharge).performClick();
        idle(2000);
        // A non-empty order number shows the order request went through before the payment result
        // arrived.
        assertTrue(DataService.instance().mRechargeRes.orderNo.length() > 0);
        assertEquals(a.getString(R.string.payment_cancel), ShadowToast.getTextOfLatestToast());

        // 微信: 替身打开微信回调页, 其 payaction 广播由本页处理
        methods = a.findViewById(R.id.ll_item);
        methods.getChildAt(1).performClick();
        a.findViewById(R.id.btn_recharge).performClick();
        idle(1500);
        // The WeChat page is started from the application context, so the launch is read from the
        // application shadow, not the activity's.
        Intent wx = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        // Setting up the callback page with that intent makes it send the payaction broadcast that
        // this recharge page reacts to.
        Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
        idle(300);
        assertEquals(a.getString(R.string.payment_cancel), ShadowToast.getTextOfLatestToast());

        // 网银: 打开支付页, 页面返回未支付
        methods = a.findViewById(R.id.ll_item);
        methods.getChildAt(2).performClick();
        a.findViewById(R.id.btn_recharge).performClick();
        idle(1500);
        Intent h5 = shadowOf(a).getNextStartedActivity();
        assertEquals(H5NetPathActivity.class.getName(), h5.getComponent().getClassName());
        // The chosen 100.00 yuan appears in cents: 100.00 × 100 = 10000.
        assertTrue(h5.getStringExtra("data").contains("amount=10000"));
        // type 0 in the returned intent is taken as not paid, so the page shows the failure toast
        // and stays open.
        shadowOf(a).receiveResult(h5, Activity.RESULT_OK, new Intent().putExtra("type", 0));
        assertEquals(a.getString(R.string.payment_failure), ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing());
    }
}
