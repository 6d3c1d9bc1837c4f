/*
 * Reaches the redeem-code screen from the personal center, checks its activity list and rule link,
 * then submits codes. redeem types a code, presses the button, and reads the message from the
 * toastMsg child of the toast's custom view.
 */
package com.velravan.goodparking.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedeemCodeActivityTest extends AppTestBase {

    private static String redeem(RedeemCodeActivity a, String code) throws Exception {
        ((EditText) a.findViewById(R.id.editRedeemcode)).setText(code);
        a.findViewById(R.id.btnRemdee).performClick();
        idle(2000);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastMsg)).getText().toString();
    }

    /** 个人中心 "我的兑换码": 活动列表可点进; 空码与格式错误提示在输入框; 服务器认的码领一次 */
    @Test
    public void redeemCode() throws Exception {
        login();
        PersonalCenterAct center = Robolectric.buildActivity(PersonalCenterAct.class).setup().get();
        center.findViewById(R.id.tvRedeemCode).performClick();
        RedeemCodeActivity a = Robolectric.buildActivity(RedeemCodeActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        idle(2000);
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
        // Header and footer views are subtracted so only real activity rows count; header count +
        // 1 is therefore the second activity.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/h5/2.6/redeemRule.html"));

        EditText edit = a.findViewById(R.id.editRedeemcode);
        // Empty and malformed codes are reported through setError on the field rather than a
        // toast, with no idle before the check.
        a.findViewById(R.id.btnRemdee).performClick();
        assertEquals(a.getString(R.string.hint_please_redeemcode), edit.getError().toString());
        edit.setText("AB-1");
        a.findViewById(R.id.btnRemdee).performClick();
        assertEquals(a.getString(R.string.hint_please_redeemcode_error), edit.getError().toString());

        assertEquals("兑换码无效", redeem(a, "NOSUCH12"));
        // The same code twice shows that the server remembers a claim: the first succeeds, the
        // second is refused.
        assertEquals("领取成功,红包已放入您的券包", redeem(a, "WEEKEND8"));
        assertEquals("您已领取过该红包", redeem(a, "WEEKEND8"));
    }
}
