/*
 * Exercises the parking-record screens: the all, unpaid and completed tabs of
 * ParkRecordListActivity, the empty state with no bound plate, the variant
 * ParkRecordListActivity2, the arrears search in DebtListAcitvity, and batch deletion. The row
 * helper finds a record by feeState and rows counts records. Both skip adapter items that are not
 * a ParkRecord, such as the header at position 0. Most steps click, pause with idle for the
 * request to land, then re-read the adapter, so each assertion depends on the clicks before it.
 * tickOnly shares the header convention, which lets batchDelete address rows by the counts from
 * rows.
 */
package com.velravan.goodparking.activity.recordlist;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.velravan.goodparking.PlatePayOrderListActivityTest;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.data.PlateNo;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.H5UserComplainActivity;
import com.velravan.goodparking.activity.ParkRecordDetailActivity;
import com.velravan.goodparking.activity.PaymentPlatformNewActivity;
import com.velravan.goodparking.activity.plateno.AddPlateNoAct;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.protocol.response.GetPlateNoRes;
import com.velravan.goodparking.protocol.response.ParkRecord;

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
public class ParkRecordListActivityTest extends AppTestBase {

    /** 列表里第一条缴费状态为 feeState 的记录的位置(含表头)。 */
    public static int row(ListView lv, String feeState) {
        // Scans the whole adapter, so a returned position counts the header: with a header at 0,
        // the first record is at 1. Returns -1 when no record matches.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            if (o instanceof ParkRecord && feeState.equals(((ParkRecord) o).feeState)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Counts only ParkRecord items, so the result can be lower than getCount when the adapter also
     * holds a header.
     */
    static int rows(ListView lv) {
        int n = 0;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            n += lv.getAdapter().getItem(i) instanceof ParkRecord ? 1 : 0;
        }
        return n;
    }

    @Test
    public void tabsAndRows() throws Exception {
        login();
        ParkRecordListActivity a = Robolectric.buildActivity(ParkRecordListActivity.class).setup().get();
        idle(1500);
        ListView lv = ((PullToRefreshSwipeListView) a.findViewById(R.id.list_debt)).getRefreshableView();
        // Count for the tab that shows right after setup, taken before any tab is clicked.
        int all = rows(lv);
        // 复用的行: 先绑已离场的, 再绑在场的(离场时间 "0"), 离场时间清空
        View item = lv.getAdapter().getView(row(lv, "2"), null, lv);
        item = lv.getAdapter().getView(row(lv, "0"), item, lv);
        assertEquals("", ((TextView) item.findViewById(R.id.end_time)).getText().toString());
        a.findViewById(R.id.tv_record_plate_un).performClick();
        idle(1500);
        int unpaid = rows(lv);
        a.findViewById(R.id.tv_record_plate_completed).performClick();
        idle(1500);
        // Only checks that each tab has at least one record. The three counts are not compared
        // with each other.
        assertTrue(all > 0 && unpaid > 0 && rows(lv) > 0);
        assertEquals(-1, row(lv, "1")); // 已完成里没有欠费的
        // A null view still reaches the list's item click listener with the given position. On the
        // completed tab that click should open the record detail page.
        lv.performItemClick(null, row(lv, "2"), 0);
        idle(1500);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ParkRecordDetailActivity.class.getName(), next.getComponent().getClassName());
        a.findViewById(R.id.tv_record_plate_un).performClick();
        idle(1500);
        // The unpaid tab is selected again first, because the completed tab holds no feeState "1"
        // record to click.
        lv.performItemClick(null, row(lv, "1"), 0);
        idle(2000);
        assertEquals(PaymentPlatformNewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // 标题下拉换到未认证的第二个车牌: 后台拒绝(217), 列表换成说明
        a.findViewById(R.id.tv_center).performClick();
        // The plate picker is a PopupWindow, so it is fetched through the application shadow and
        // not the activity.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView second = pop.getContentView().findViewById(R.id.tv_plate2);
        assertEquals("浙B67890", second.getText().toString());
        second.performClick();
        idle(1500);
        assertEquals(View.GONE, a.findViewById(R.id.list_debt).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.description).getVisibility());
    }

    @Test
    public void noPlate() throws Exception {
        login();
        // Replaces the cached bind list with an empty response before the activity is built, so
        // setup finds no plate and shows the bind prompt instead of the record layout.
        AppData.setBindPlateNoList(new GetPlateNoRes());
        ParkRecordListActivity a = Robolectric.buildActivity(ParkRecordListActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_no_plate).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.record_layout).getVisibility());
        a.findViewById(R.id.tv_bind_plate).performClick();
        assertEquals(AddPlateNoAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** 缴费列表 2: 从欠费(未缴)开始; 右上角去查欠费 */
    @Test
    public void feeListVariant() throws Exception {
        login();
        ParkRecordListActivity2 a = Robolectric.buildActivity(ParkRecordListActivity2.class).setup().get();
        idle(1500);
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.list_debt)).getRefreshableView();
        // Checks for greater than 0 because position 0 is the header. No feeState "2" record may
        // appear, because this variant lists only the unpaid records.
        assertTrue(row(lv, "1") > 0);
        assertEquals(-1, row(lv, "2"));
        a.findViewById(R.id.tv_right).performClick();
        assertTrue(PlatePayOrderListActivityTest.started(a, DebtListAcitvity.class) != null);
    }

    /** 查欠费: 车牌键盘输入任一车牌; 不是车牌的被拒; 点欠费单去缴费, 位置打码 */
    @Test
    public void arrearsOfAnyPlate() throws Exception {
        login();
        DebtListAcitvity a = Robolectric.buildActivity(DebtListAcitvity.class).setup().get();
        EditText plate = a.findViewById(R.id.et_search);
        // A four-character plate is refused at once with a toast, so the check needs no idle.
        plate.setText("浙C5");
        a.findViewById(R.id.btn_search).performClick();
        assertEquals(a.getString(R.string.please_input_valid_plate), ShadowToast.getTextOfLatestToast());
        plate.setText("浙C55555");
        a.findViewById(R.id.btn_search).performClick();
        idle(1500);
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.list_debt)).getRefreshableView();
        assertEquals(1, rows(lv));
        lv.performItemClick(null, row(lv, "1"), 0);
        idle(2000);
        Intent pay = PlatePayOrderListActivityTest.started(a, PaymentPlatformNewActivity.class);
        PaymentPlatformNewActivity p = Robolectric.buildActivity(PaymentPlatformNewActivity.class, pay).setup().get();
        // The payment page is built from the exact intent DebtListAcitvity started, and its
        // location line must come out fully masked.
        assertEquals("******", ((TextView) p.findViewById(R.id.tv_location)).getText().toString());
    }

    /** 批量删除已完成的记录: 不勾不删; 勾一条删掉; 申诉审核中的记录删不了(321) */
    @Test
    public void batchDelete() throws Exception {
        login();
        // Takes the first bound plate from the cache that login filled, so the delete page lists
        // that plate's records.
        PlateNo mine = DataService.instance().gson.fromJson(AppData.getBindPlateNoList(), GetPlateNoRes.class).plateNolist.get(0);
        ParkRecordBatchDeleteActivity a = Robolectric.buildActivity(ParkRecordBatchDeleteActivity.class,
                ParkRecordBatchDeleteActivity.createIntent(app(), mine.plateNo, mine.plateColor)).setup().get();
        idle(1500);
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.list_debt)).getRefreshableView();
        int n = rows(lv);
        assertTrue(n > 2);
        // With k = 0 no loop index matches, so every box ends unchecked and the delete must be
        // refused with the pick-a-record toast.
        tickOnly(lv, 0);
        a.findViewById(R.id.tv_delete).performClick();
        assertEquals(a.getString(R.string.string_deletetochecknoorder), ShadowToast.getTextOfLatestToast());
        // With a header at 0 and n records, position n is the last row, and only that row is left
        // checked.
        tickOnly(lv, n); // 最早的一条
        a.findViewById(R.id.tv_delete).performClick();
        idle(1500);
        // The count drops by one only once the delete request has returned, hence the idle before
        // counting.
        assertEquals(n - 1, rows(lv));
        // 对现在最早的一条申诉(投诉页的 $$.submitData), 再删它: 审核中, 弹框
        ParkRecord r = (ParkRecord) lv.getAdapter().getItem(n - 1);
        Intent complain = new Intent(app(), H5UserComplainActivity.class).putExtra("parkRecordId", r.parkRecordId)
                .putExtra("cityCode", r.cityCode).putExtra("plateNo", r.palteNo);
        // submitData is called directly with a type and a reason, without the web page. The idle
        // lets the appeal reach the server before the delete is tried.
        Robolectric.buildActivity(H5UserComplainActivity.class, complain).setup().get().submitData("2", "未停车却有记录");
        idle(1500);
        tickOnly(lv, n - 1);
        a.findViewById(R.id.tv_delete).performClick();
        idle(1500);
        // Refusal for a record under appeal comes as a dialog, not a toast, so the text is read
        // from the latest dialog's tv_content. The record count must stay at n - 1.
        TextView hint = ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_content);
        assertEquals(a.getString(R.string.string_deletetocheckinghint), hint.getText().toString());
        assertEquals(n - 1, rows(lv));
    }

    /** 只勾第 k 行(表头为 0; k 为 0 时全不勾) */
    static void tickOnly(ListView lv, int k) {
        // Starts at 1 to skip the header and casts every later item to ParkRecord. A non-record
        // item after the header would throw ClassCastException.
        for (int i = 1; i < lv.getAdapter().getCount(); i++) {
            ParkRecord r = (ParkRecord) lv.getAdapter().getItem(i);
            // Clicks a row only when its checked state differs from the wanted one, so repeating
            // the call with the same k leaves the same single row checked.
            if (r.isChecked != (i == k)) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, 0);
            }
        }
    }
}
