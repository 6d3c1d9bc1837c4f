/*
 * Walks the member-card purchase without logging in. The join button opens a settings dialog, and
 * completing it replaces that dialog with a payment dialog. The payment dialog's recharge tab
 * leads to MemberCardRechargeActivity, whose title button opens the recharge records. Each next
 * dialog is fetched as the latest one shown, so the click order matters.
 */
package com.velravan.goodparking.activity.member;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberCardActivityTest extends AppTestBase {

    @Test
    public void joinPayRechargeAndRecords() throws Exception {
        MemberCardActivity a = Robolectric.buildActivity(MemberCardActivity.class).setup().get();
        assertEquals(4, ((LinearLayout) a.findViewById(R.id.ll_explain)).getChildCount());
        a.findViewById(R.id.btn_add).performClick();
        Dialog setting = ShadowDialog.getLatestDialog();
        // Completing settings closes that dialog and shows the payment one, so getLatestDialog now
        // returns the payment dialog.
        setting.findViewById(R.id.btn_complete).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals(false, setting.isShowing());
        // 支付方式三选一; 充值页签换出金额标签
        LinearLayout methods = pay.findViewById(R.id.ll_payment_item);
        assertEquals(3, methods.getChildCount());
        // Row index and payType differ: the second row here gives 2, while the third row on the
        // recharge screen gives 5.
        methods.getChildAt(1).performClick();
        assertEquals(2, a.payType);
        // The recharge tab swaps the other-payment area for four amount tags.
        pay.findViewById(R.id.tv_recharge).performClick();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_recharge).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.ll_otherpay).getVisibility());
        assertEquals(4, ((TagFlowLayout) pay.findViewById(R.id.fl_fee)).getChildCount());
        pay.findViewById(R.id.btn_submit_order).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MemberCardRechargeActivity.class.getName(), next.getComponent().getClassName());

        MemberCardRechargeActivity r = Robolectric.buildActivity(MemberCardRechargeActivity.class, next).setup().get();
        assertEquals(4, ((TagFlowLayout) r.findViewById(R.id.fl_fee)).getChildCount());
        LinearLayout rows = r.findViewById(R.id.ll_payment_item);
        rows.getChildAt(2).performClick();
        assertEquals(5, r.payType);
        r.findViewById(R.id.tv_right).performClick();
        assertEquals(RechargeRecordsActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        // Built without an intent; setup only has to complete without throwing.
        Robolectric.buildActivity(RechargeRecordsActivity.class).setup();
    }
}
