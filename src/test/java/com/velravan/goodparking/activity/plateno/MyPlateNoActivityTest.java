/*
 * Exercises the plate list in manage mode and in pick mode. Rows are read from the ListView's
 * attached children, and rows() joins them into one string of plate plus default label, so a
 * single assertion checks both order and the default flag. Screens started from the list are built
 * by hand from the shadow's next started intent, and results are fed back with receiveResult. The
 * first test's steps all act on the same plate list on the backend, so each expectation depends on
 * the steps before it.
 */
package com.velravan.goodparking.activity.plateno;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.SubBuyMainActivity;
import com.velravan.goodparking.activity.monthlycontipackage.MonthlyCpListActivity;
import com.velravan.goodparking.protocol.data.PlateNo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** E1 我的车牌: 添加、设默认、修改未认证车牌、侧滑删除(已认证先确认); 选择模式把车牌交回调用方 */
@RunWith(RobolectricTestRunner.class)
public class MyPlateNoActivityTest extends AppTestBase {

    @Test
    public void addSetDefaultEditAndDelete() throws Exception {
        login();
        // The controller is kept so the activity can be paused and resumed later, which makes it
        // reload.
        ActivityController<MyPlateNoActivity> c = Robolectric.buildActivity(MyPlateNoActivity.class,
                MyPlateNoActivity.createIntent(app())).setup();
        MyPlateNoActivity act = c.get();
        idle(1500);
        ListView list = act.findViewById(R.id.lv_bind_plate_list);
        // The displayed form has a middle dot, while stored plate numbers, as in the other
        // assertions, do not.
        assertEquals("浙A·12345默认 浙B·67890设为默认", rows(list));

        // 添加: 新车牌经广播刷新进列表, 满3个不再显示添加
        act.findViewById(R.id.tv_plate_no).performClick();
        AddPlateNoAct add = Robolectric.buildActivity(AddPlateNoAct.class, shadowOf(act).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.etPlate)).setText("浙C11111");
        // The text was set directly just above, bypassing the plate keyboard.
        add.findViewById(R.id.btnBind).performClick();
        idle(1500);
        assertTrue(add.isFinishing());
        assertEquals("浙A·12345默认 浙B·67890设为默认 浙C·11111设为默认", rows(list));
        // With three plates the add entry is hidden.
        assertEquals(View.GONE, act.findViewById(R.id.tv_plate_no).getVisibility());

        // Tapping the select icon of the third row makes it the default and clears the flag on the
        // others.
        row(list, 2).findViewById(R.id.iv_select).performClick();
        idle(1500);
        assertEquals(act.getString(R.string.tip_set_success), ShadowToast.getTextOfLatestToast());
        assertEquals("浙A·12345设为默认 浙B·67890设为默认 浙C·11111默认", rows(list));

        // 未认证车牌可改, 回到列表时重新加载; 已认证的没有编辑按钮
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_edit).getVisibility());
        // Row 0 is an authenticated plate and has no edit icon; row 2 is not, so its edit icon
        // opens the add screen filled with its plate.
        row(list, 2).findViewById(R.id.iv_edit).performClick();
        AddPlateNoAct edit = Robolectric.buildActivity(AddPlateNoAct.class, shadowOf(act).getNextStartedActivity()).setup().get();
        assertEquals("浙C11111", ((EditText) edit.findViewById(R.id.etPlate)).getText().toString());
        ((EditText) edit.findViewById(R.id.etPlate)).setText("浙C22222");
        edit.findViewById(R.id.btnBind).performClick();
        idle(1500);
        assertEquals(act.getString(R.string.tip_modify_success), ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the list activity makes it reload the rows, which shows the edited
        // plate.
        c.pause().resume();
        idle(1500);
        assertEquals("浙A·12345设为默认 浙B·67890设为默认 浙C·22222默认", rows(list));

        // 删已认证车牌要确认, 取消则不删; 未认证的直接删, 默认回到第一个
        menu(row(list, 0));
        // Row 0 is authenticated, so delete asks first; cancelling leaves the list unchanged.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(act.getString(R.string.auth_del_tip), ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.tv_cancel).performClick();
        // Row 2 is unauthenticated and is deleted without a dialog; the default flag moves back to
        // the first row.
        menu(row(list, 2));
        idle(1500);
        assertEquals(act.getString(R.string.tip_delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals("浙A·12345默认 浙B·67890设为默认", rows(list));
    }

    @Test
    public void pickModeReturnsThePlateToItsCaller() throws Exception {
        login();
        // Built without an intent; tv_cp_plateno starts the picker for a result.
        MonthlyCpListActivity monthly = Robolectric.buildActivity(MonthlyCpListActivity.class).setup().get();
        idle(1500);
        monthly.findViewById(R.id.tv_cp_plateno).performClick();
        ShadowActivity.IntentForResult req = shadowOf(monthly).getNextStartedActivityForResult();
        MyPlateNoActivity pick = Robolectric.buildActivity(MyPlateNoActivity.class, req.intent).setup().get();
        idle(1500);
        ListView list = pick.findViewById(R.id.lv_bind_plate_list);
        // The default selector is hidden in pick mode.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ll_default_select).getVisibility());
        // This list has no header, so position 1 is the second plate.
        list.performItemClick(row(list, 1), 1, 1);
        assertTrue(pick.isFinishing());
        shadowOf(monthly).receiveResult(req.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        idle(1500);
        assertEquals("浙B67890", ((TextView) monthly.findViewById(R.id.tv_cp_plateno)).getText().toString());
        monthly.findViewById(R.id.tv_errorhint).performClick(); // 未认证: 提示去认证
        Intent auth = shadowOf(monthly).getNextStartedActivity();
        assertEquals(PlateNoAuthActivity.class.getName(), auth.getComponent().getClassName());
        // The authentication screen receives the whole PlateNo under "item".
        assertEquals("浙B67890", ((PlateNo) auth.getSerializableExtra("item")).plateNo);

        // 预约页的选择模式用同样的结果码和字段
        pick = Robolectric.buildActivity(MyPlateNoActivity.class, MyPlateNoActivity.createIntent(app(), 1)).setup().get();
        idle(1500);
        list = pick.findViewById(R.id.lv_bind_plate_list);
        list.performItemClick(row(list, 0), 0, 0);
        // The result code is the reservation page's request code, and the plate travels as a
        // string extra.
        assertEquals(SubBuyMainActivity.REQUEST_CODE_PLATENO, shadowOf(pick).getResultCode());
        assertTrue(shadowOf(pick).getResultIntent().getStringExtra(SubBuyMainActivity.plate_str).contains("浙A12345"));
    }

    /**
     * The delete button is the first child of the row's second child, the swipe menu.
     */
    private static void menu(View row) {
        ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
    }

    private static View row(ListView list, int i) {
        // getChildAt indexes attached rows, which match adapter positions only while the list
        // starts at its top and all rows fit.
        return list.getChildAt(i);
    }

    /** 车牌列表各行: 车牌号加默认标记, 空格隔开(BindPlateNoActivityTest 也用) */
    public static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            // Rows are joined with single spaces and no trailing space, e.g. two rows give
            // "浙A·12345默认 浙B·67890设为默认".
            sb.append(i == 0 ? "" : " ").append(((TextView) r.findViewById(R.id.tv_plateNo)).getText())
                    .append(((TextView) r.findViewById(R.id.tv_isdefault)).getText());
        }
        return sb.toString();
    }
}
