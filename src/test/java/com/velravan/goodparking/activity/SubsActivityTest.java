/*
 * Covers making a reservation. book builds the SubsActivity intent with parkCode and parkName
 * extras. reserve opens that screen, taps the appointment button and follows into
 * H5SubsFeeActivity. It then calls the page's bridge methods querySubsFee and submitSubsOrder in
 * that order. rows returns the reservation list adapter, whose position 0 is the pull header.
 * reserve and rows are static so other tests can create orders and read the list.
 */
package com.velravan.goodparking.activity;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubsActivityTest extends AppTestBase {

    /** 地图页"预约"按钮开的预约页 */
    static Intent book(String parkCode, String parkName) {
        Intent intent = new Intent(app(), SubsActivity.class);
        intent.putExtra("parkCode", parkCode);
        intent.putExtra("parkName", parkName);
        return intent;
    }

    /** 预约 → H5 费用页: 页面依次调 querySubsFee、submitSubsOrder(支付宝替身未付)、CloseSubsFeePage → 预约记录 */
    static H5SubsFeeActivity reserve(String parkCode, String parkName) throws Exception {
        // The idle after setup and the one after the click give the screen's network calls time to
        // complete.
        SubsActivity a = Robolectric.buildActivity(SubsActivity.class, book(parkCode, parkName)).setup().get();
        idle(1500);
        a.findViewById(R.id.tv_make_appiontment).performClick();
        idle(1500);
        Intent fee = shadowOf(a).getNextStartedActivity();
        assertEquals(H5SubsFeeActivity.class.getName(), fee.getComponent().getClassName());
        H5SubsFeeActivity h5 = Robolectric.buildActivity(H5SubsFeeActivity.class, fee).setup().get();
        h5.querySubsFee();
        idle(300);
        // 页面按引号分出五个参数: 车场名里的引号经转义, 不断开脚本
        String js = shadowOf(h5.<android.webkit.WebView>findViewById(R.id.webview)).getLastLoadedUrl();
        // Expects exactly five single-quoted arguments with no raw quote or newline inside.
        // matches needs the whole string, so an unescaped quote in the name would fail here.
        Matcher m = Pattern.compile("javascript:querySubsFee\\('([^'\n]*)','([^'\n]*)','([^'\n]*)','([^'\n]*)','([^'\n]*)'\\)").matcher(js);
        assertTrue(js, m.matches());
        // The first argument must be parkCode followed by "&", and the second must unescape to the
        // exact park name, quotes included.
        assertTrue(js, H5UserMessageDetailActivityTest.unescape(m.group(1)).startsWith(parkCode + "&"));
        assertEquals(parkName, H5UserMessageDetailActivityTest.unescape(m.group(2)));
        // Submitting with 0, 0 creates the order; the idle lets the submit round trip finish
        // before the caller continues.
        h5.submitSubsOrder(0, 0);
        idle(2000);
        return h5;
    }

    static ListAdapter rows(SubsListActivity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.list_usersubs)).getRefreshableView().getAdapter();
    }

    @Test
    public void reserveThenList() throws Exception {
        login();
        // The name holds single quotes to exercise the escaping in the JavaScript call.
        H5SubsFeeActivity h5 = reserve("HZ1001", "武林广场'A'区");
        h5.CloseSubsFeePage();
        Intent next = shadowOf(h5).getNextStartedActivity();
        assertEquals(SubsListActivity.class.getName(), next.getComponent().getClassName());
        SubsListActivity list = Robolectric.buildActivity(SubsListActivity.class, next).setup().get();
        idle(1500);
        ListAdapter rows = rows(list);
        assertTrue(rows.getCount() >= 1);
        // Position 1 is the first real row; its park name is the server's name for HZ1001, not the
        // name passed to reserve.
        android.view.View row = rows.getView(1, null, null);  // 0 是下拉头
        assertEquals("武林广场地下停车场", ((TextView) row.findViewById(R.id.tvParkName)).getText().toString());
        assertEquals("未支付", ((TextView) row.findViewById(R.id.tvStatus)).getText().toString());
    }

    @Test
    public void reserveChecks() throws Exception {
        login();
        SubsActivity a = Robolectric.buildActivity(SubsActivity.class, book("HZ1001", "")).setup().get();
        idle(1500);
        a.findViewById(R.id.tv_make_appiontment).performClick();
        // Asserted with no idle, so this toast comes straight from the click.
        assertEquals(a.getString(R.string.tip_reserved_startTime3), ShadowToast.getTextOfLatestToast());
        // 不可预约的路边车场: 服务端拒绝
        a = Robolectric.buildActivity(SubsActivity.class, book("HZ1003", "延安路路边停车位")).setup().get();
        idle(1500);
        a.findViewById(R.id.tv_make_appiontment).performClick();
        idle(1500);
        assertEquals("该车场不支持预约", ShadowToast.getTextOfLatestToast());
    }
}
