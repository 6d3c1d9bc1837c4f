/*
 * Tests the parking-record detail screen, reached either by clicking a paid record in the record
 * list or by an intent carrying scanned data. The first test follows the complaint path from the
 * detail's right title button through the H5 complaint page and the complaint list to the
 * complaint detail. It then checks that a second tap goes straight to the stored complaintId. Both
 * tests end by passing the screen's loaded mParkRecordDetailResponse to
 * PayMentProcessUtil.getParkFee and checking which screen that starts.
 */
package com.velravan.goodparking.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyledor.lib.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.recordlist.ParkRecordListActivity;
import com.velravan.goodparking.activity.recordlist.ParkRecordListActivityTest;
import com.velravan.goodparking.protocol.response.ParkRecordDetailResponse;
import com.velravan.goodparking.util.PayMentProcessUtil;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.velravan.goodparking.PlatePayOrderListActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParkRecordDetailActivityTest extends AppTestBase {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 停车记录 → 已缴的一条 → 详情; 投诉 → H5 投诉页提交 → 我的申诉 → 申诉详情; 再点投诉看申诉详情 */
    @Test
    public void detailAndComplaint() throws Exception {
        login();
        ParkRecordListActivity list = Robolectric.buildActivity(ParkRecordListActivity.class).setup().get();
        idle(1500);
        list.findViewById(R.id.tv_record_plate_completed).performClick();
        idle(1500);
        ListView lv = ((PullToRefreshSwipeListView) list.findViewById(R.id.list_debt)).getRefreshableView();
        lv.performItemClick(null, ParkRecordListActivityTest.row(lv, "2"), 0);
        idle(1500);
        // The intent the list click started becomes the detail screen's launch intent.
        Intent in = started(list, ParkRecordDetailActivity.class);
        ParkRecordDetailActivity d = Robolectric.buildActivity(ParkRecordDetailActivity.class, in).setup().get();
        idle(1500);
        assertEquals("浙A·12345", text(d, R.id.tv_plate));
        assertEquals(d.getString(R.string.already_paid), text(d, R.id.tv_status));
        Field last = StringUtils.class.getDeclaredField("lastClickTime"); // 防连点的时刻是静态的, 前一个测试的时钟留下的清掉
        last.setAccessible(true);
        // Zeroing the static time makes the next click count as a first click, so the pay handler
        // runs and shows the no-need-to-pay toast.
        last.setLong(null, 0);
        d.findViewById(R.id.btn_pay).performClick(); // 已缴清, 按钮藏着; 点也不让付
        idle(1500);
        assertEquals(d.getString(R.string.tip_noneed_pay), ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.tv_right).performClick();
        H5UserComplainActivity h5 = Robolectric.buildActivity(H5UserComplainActivity.class, started(d, H5UserComplainActivity.class)).setup().get();
        h5.submitData("1", "收费时长不对"); // 页面的 $$.submitData(类型, 内容)
        idle(1500);
        assertEquals(h5.getString(R.string.complaint_sended), ShadowToast.getTextOfLatestToast());
        assertTrue(h5.isFinishing());
        OrderComplainListActivity mine = Robolectric.buildActivity(OrderComplainListActivity.class).setup().get();
        idle(1500);
        ListView cl = ((PullToRefreshListView) mine.findViewById(R.id.showOrderListView)).getRefreshableView();
        // Position 1 skips the pull header. The row view is built straight from the adapter and
        // clicked, and that click must start the complaint detail.
        cl.getAdapter().getView(1, null, cl).performClick();
        OrderComplainDetailActivity cd = Robolectric.buildActivity(OrderComplainDetailActivity.class, started(mine, OrderComplainDetailActivity.class)).setup().get();
        idle(1500);
        assertEquals("浙A·12345", text(cd, R.id.tv_plate));
        assertEquals(1, ((LinearLayout) cd.findViewById(R.id.ll_complainpro)).getChildCount());
        // onResume is called by hand so the detail reloads and learns of the new complaint. The
        // next right-button tap must then open the complaint detail with the same complainId.
        d.onResume();
        idle(1500);
        d.findViewById(R.id.tv_right).performClick();
        assertEquals(cd.getIntent().getStringExtra("complainId"), started(d, OrderComplainDetailActivity.class).getStringExtra("complainId"));
        // 路由: 不欠费的记录去详情
        PayMentProcessUtil.getInstance().getParkFee(d, d.mParkRecordDetailResponse.cityCode, "1", d.mParkRecordDetailResponse, "1");
        idle(1500);
        assertTrue(started(d, ParkRecordDetailActivity.class) != null);
    }

    /** 扫到的本应用二维码查该泊位停着的记录; 路由: 欠费的去缴费 */
    @Test
    public void scanDataAndRouting() throws Exception {
        login();
        // The scanned text travels in Info, with Type set to "scandata". The plate and status
        // checks confirm that the screen loaded a record that is still parked.
        Intent in = new Intent(app(), ParkRecordDetailActivity.class).putExtra("Type", "scandata").putExtra("Info", "http://127.0.0.1/park?version=1&uuid=100503");
        ParkRecordDetailActivity d = Robolectric.buildActivity(ParkRecordDetailActivity.class, in).setup().get();
        idle(1500);
        assertEquals("浙A·12345", text(d, R.id.tv_plate));
        assertEquals("停车中", text(d, R.id.tv_status));
        ParkRecordDetailResponse parked = d.mParkRecordDetailResponse;
        // This is the same call as in the first test, but this record still owes, so the route
        // must lead to the payment screen instead of the detail.
        PayMentProcessUtil.getInstance().getParkFee(d, parked.cityCode, "1", parked, "1");
        idle(1500);
        assertTrue(started(d, PaymentPlatformNewActivity.class) != null);
    }
}
