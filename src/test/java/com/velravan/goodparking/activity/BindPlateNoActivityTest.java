/*
 * Covers the multi-plate binding screen across three openings that share the server's stored list.
 * The first opening adds a plate through the province grid and number keypad, then saves. The
 * second deletes rows until saving is refused and leaves without saving. The third uses the swipe
 * menu to delete a plate and move the default, then confirms on back. After each opening, server
 * re-fetches the list, so every part checks what was actually stored. Helpers tap swipe-menu items
 * and keypad keys by walking the view tree.
 */
package com.velravan.goodparking.activity;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.data.PlateNo;
import com.velravan.goodparking.view.SubsAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.velravan.goodparking.activity.plateno.MyPlateNoActivityTest.rows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** E3 绑定多个车牌: 对话框里选省份、按号码键盘添加, 侧滑删除/设默认, 保存整个列表; 空列表、无默认、未保存离开 */
@RunWith(RobolectricTestRunner.class)
public class BindPlateNoActivityTest extends AppTestBase {

    @Test
    public void addDeleteSetDefaultAndSaveTheList() throws Exception {
        login();
        BindPlateNoActivity act = open();
        ListView list = act.findViewById(R.id.lv_bind_plate_list);
        assertEquals("浙A12345（默认绑定） 浙B67890", rows(list));
        // 滚动时列表复用行: 复用的行换上该位置的车牌, 不带前一行的默认标记
        View reused = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals("浙B67890", ((TextView) reused.findViewById(R.id.tv_plateNo)).getText().toString());
        assertEquals("", ((TextView) reused.findViewById(R.id.tv_isdefault)).getText().toString());

        // 添加: 省份格子里点“浙”, 号码键盘上第一位不收数字, 满6位键盘收起
        act.findViewById(R.id.ll_add_plate_btn).performClick();
        GridView gv = ShadowDialog.getLatestDialog().findViewById(R.id.gv);
        // Grid cell 2 picks the province seen in the expected plate below.
        shadowOf(gv).performItemClick(2);
        SubsAlertDialog d = SubsAlertDialog.intance();
        long t = SystemClock.uptimeMillis();
        // An ACTION_UP touch on the number field opens the keypad dialog, which becomes the latest
        // dialog.
        d.appoint_number.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        Dialog keypad = ShadowDialog.getLatestDialog();
        // The leading digit is refused in the first position. C plus five 4s then fills six
        // characters, and the keypad closes itself.
        for (String k : new String[]{"1", "C", "4", "4", "4", "4", "4"}) {
            key(keypad.findViewById(R.id.ll_numberinput), k);
        }
        assertFalse(keypad.isShowing());
        d.sheng_numberDialog.findViewById(R.id.tv_comfirm).performClick();
        idle(200);
        assertEquals("浙A12345（默认绑定） 浙B67890 浙C44444", rows(list));
        // With three plates listed, the add button is gone.
        assertEquals(View.GONE, act.findViewById(R.id.ll_add_plate_btn).getVisibility());
        act.findViewById(R.id.tv_header_saveBtn).performClick();
        idle(1500);
        assertEquals(act.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
        // The stored list, with A still the default.
        assertEquals("浙A12345* 浙B67890 浙C44444", server());

        // 删掉默认车牌后不能保存, 全删也不能; 返回时有改动先问, 取消则不保存离开
        act = open();
        list = act.findViewById(R.id.lv_bind_plate_list);
        // Deleting row 0 removes the default plate, so saving is refused with the set-default tip.
        menu(list, 0, 1);
        act.findViewById(R.id.tv_header_saveBtn).performClick();
        assertEquals(act.getString(R.string.set_default_plate_tip), ShadowToast.getTextOfLatestToast());
        // Two more deletes at row 0 empty the list, and saving then asks for a plate instead.
        menu(list, 0, 1);
        menu(list, 0, 1);
        act.findViewById(R.id.tv_header_saveBtn).performClick();
        assertEquals(act.getString(R.string.add_plateNo_tip), ShadowToast.getTextOfLatestToast());
        act.onBackPressed();
        // Back with unsaved changes asks first. Cancel leaves without saving, so the stored list
        // is unchanged.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(act.isFinishing());
        assertEquals("浙A12345* 浙B67890 浙C44444", server());

        // 侧滑: 删除新车牌, 设B为默认再设回A; 返回时确认即保存
        act = open();
        list = act.findViewById(R.id.lv_bind_plate_list);
        // Deletes row 2, the plate added above, then makes row 1 the default.
        menu(list, 2, 1);
        menu(list, 1, 0);
        assertEquals("浙A12345 浙B67890（默认绑定）", rows(list));
        // Setting row 0 as default moves the mark back to A, and confirming on back saves.
        menu(list, 0, 0);
        act.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
        idle(1500);
        assertTrue(act.isFinishing());
        assertEquals("浙A12345* 浙B67890", server());
    }

    private static BindPlateNoActivity open() throws InterruptedException {
        BindPlateNoActivity act = Robolectric.buildActivity(BindPlateNoActivity.class).setup().get();
        idle(1500);
        return act;
    }

    /** 点开第 row 行侧滑菜单的第 index 项(0 设为默认, 1 删除) */
    private static void menu(ListView list, int row, int index) throws InterruptedException {
        ((ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(1)).getChildAt(index).performClick();
        idle(200);
    }

    /**
     * Searches each keypad row for a TextView whose text equals the key and clicks the first
     * match. An unknown key fails the test with the key as the message.
     */
    private static void key(View pad, String text) {
        for (int i = 0; i < ((ViewGroup) pad).getChildCount(); i++) {
            ViewGroup row = (ViewGroup) ((ViewGroup) pad).getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                View k = row.getChildAt(j);
                if (k instanceof TextView && text.contentEquals(((TextView) k).getText())) {
                    k.performClick();
                    return;
                }
            }
        }
        throw new AssertionError(text);
    }

    /** 服务端的车牌列表, 默认车牌带 * */
    static String server() throws InterruptedException {
        // The callback is ignored; the fetched list is read afterwards from the DataService
        // singleton's mGetPlateNoRes field, so the wait must come first.
        DataService.instance().getBindPlateNoList(AppData.getLoginUserId(), AppData.getLoginKey(), (status, msg) -> { });
        idle(1000);
        StringBuilder sb = new StringBuilder();
        for (PlateNo p : DataService.instance().mGetPlateNoRes.plateNolist) {
            // Joins plates with single spaces and marks isDefault == 1 with *, giving for example
            // "浙A12345* 浙B67890".
            sb.append(sb.length() == 0 ? "" : " ").append(p.plateNo).append(p.isDefault == 1 ? "*" : "");
        }
        return sb.toString();
    }
}
