/*
 * Drives the pre-purchase berth screen from start to payment: plate choice, berth lookup, the
 * duration wheel, photo capture and submission. It also covers the input checks and the long berth
 * code variant. Shared helpers build the screen from the parameters the home screen fetches, fill
 * the camera's output file, drag the hour wheel, and read RecyclerView rows and dialog text. The
 * order-page tests reuse buy, params and drag. Each berth code used here selects a different
 * server answer, as the assertions show.
 */
package com.velravan.goodparking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyledor.lib.utils.DensityUtil;
import com.velravan.goodparking.activity.MainActivity;
import com.velravan.goodparking.activity.PaymentPlatformNewActivity;
import com.velravan.goodparking.activity.plateno.MyPlateNoActivity;
import com.velravan.goodparking.bean.SubParamsBean;
import com.velravan.goodparking.pictureselector.ImagePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubBuyMainActivityTest extends AppTestBase {

    /** 首页启动时向服务端取的提前购参数 */
    static SubParamsBean params() throws Exception {
        // The home screen requests these parameters while starting up, and they are read from its
        // private subParamsBean field only after the wait.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(2000);
        return ReflectionHelpers.getField(main, "subParamsBean");
    }

    /** 首页"提前购"(还没有订单时)开的购买页 */
    static SubBuyMainActivity open() throws Exception {
        SubBuyMainActivity a = Robolectric.buildActivity(SubBuyMainActivity.class,
                SubBuyMainActivity.createIntent(app(), params())).setup().get();
        idle(500);
        while (shadowOf(a).getNextStartedActivity() != null) ; // 之前开过的页面
        return a;
    }

    /** 拍照: 相机把照片写进给定的文件 */
    static void photo(SubBuyMainActivity a) throws Exception {
        a.findViewById(R.id.iv_add).performClick();
        // The add button must start an image-capture intent whose EXTRA_OUTPUT Uri names the file
        // to fill.
        Intent cam = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // In place of a camera app, a real 40 by 30 JPEG is written at the Uri's path before
        // success is reported.
        try (FileOutputStream f = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        // Delivered as RESULT_OK, as a camera would after taking a shot.
        shadowOf(a).receiveResult(cam, Activity.RESULT_OK, new Intent());
        idle(1500);
    }

    /** 像手指一样把滚轮向上拨一格 */
    static void drag(View picker) {
        // One step moves the finger up by 36 dp converted to pixels, for example 72 px at density
        // 2.
        float h = DensityUtil.dip2px(picker.getContext(), 36);
        // Down, move and up events at times 0, 10 and 20 ms, all at x = 10, give the wheel a short
        // upward drag starting at y = 200.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 200 - h, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 200 - h, 0));
    }

    static View item(RecyclerView rv, int i) {
        // The raw 1000 is a MeasureSpec with mode UNSPECIFIED and size 1000. Measuring and laying
        // out make the RecyclerView create and bind holders, and before that
        // findViewHolderForAdapterPosition returns null.
        rv.measure(1000, 1000);
        rv.layout(0, 0, 1000, 1000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String dialogText() {
        // Reads tv_content from the most recently shown dialog, whichever screen showed it.
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.getWindow().findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void prebuyBerthWithPhotoThenPay() throws Exception {
        login();
        SubBuyMainActivity a = open();
        assertEquals("浙A12345", ((TextView) a.findViewById(R.id.tv_plate)).getText().toString());

        // 选另一块车牌
        a.findViewById(R.id.iv_plate).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The picker is built from the intent the buying screen started, so its result can be
        // routed back with receiveResult.
        MyPlateNoActivity plates = Robolectric.buildActivity(MyPlateNoActivity.class, pick).setup().get();
        idle(1500);
        android.widget.ListView list = plates.findViewById(R.id.lv_bind_plate_list);
        // Row 1 is the second bound plate, and picking it must finish the list screen.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(plates.isFinishing());
        // Hands the picker's result code and intent back as though the picker had returned.
        shadowOf(a).receiveResult(pick, shadowOf(plates).getResultCode(), shadowOf(plates).getResultIntent());
        assertEquals("浙B67890", ((TextView) a.findViewById(R.id.tv_plate)).getText().toString());

        // 泊位号输满 6 位即查询状态, 滚轮选 1 小时 15 分
        ((EditText) a.findViewById(R.id.gpv_bethcode)).setText("100510");
        // Six digits fill the berth field and start the status query, so the wait must come before
        // the drag.
        idle(1500);
        drag(a.findViewById(R.id.pt_hour));
        idle(1500);
        // The total shown after one step of the hour wheel for this berth.
        assertEquals("6.00", ((TextView) a.findViewById(R.id.tv_paymoney)).getText().toString());

        photo(a);
        RecyclerView rv = a.findViewById(R.id.rv_photos);
        // After one photo the adapter holds two items.
        assertEquals(2, rv.getAdapter().getItemCount());
        // Tapping the photo opens a dialog whose check button starts the preview; the preview
        // title 1/1 shows a single image.
        item(rv, 0).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.check).performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals("1/1", Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get()
                .<TextView>findViewById(R.id.tv_center).getText().toString());

        a.findViewById(R.id.btn_subbuy_next).performClick();
        idle(3000);
        Intent pay = shadowOf(a).getNextStartedActivity();
        // With a berth, a duration and a photo, submitting starts the payment screen.
        assertEquals(PaymentPlatformNewActivity.class.getName(), pay.getComponent().getClassName());
        // 删掉照片, 又显示示例图
        item(rv, 0).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.delete).performClick();
        // Deleting the only photo hides the photo list.
        assertEquals(View.GONE, rv.getVisibility());
    }

    /** 购买一个泊位 15 分钟(不付款), 给订单页的测试用 */
    static void buy(String berth) throws Exception {
        // The wheel is never touched, so the default duration is bought, and nothing is paid.
        // Callers log in first.
        SubBuyMainActivity a = open();
        ((EditText) a.findViewById(R.id.gpv_bethcode)).setText(berth);
        idle(1500);
        photo(a);
        a.findViewById(R.id.btn_subbuy_next).performClick();
        idle(3000);
    }

    @Test
    public void checksAndBerthCodes() throws Exception {
        login();
        SubBuyMainActivity a = open();
        EditText berth = a.findViewById(R.id.gpv_bethcode);
        // 别人的车停着: 810, 车牌锁定为该车
        berth.setText("100301");
        idle(1500);
        assertTrue(dialogText().contains("沪C24680"));
        assertEquals("沪C24680", ((TextView) a.findViewById(R.id.tv_plate)).getText().toString());
        a.findViewById(R.id.iv_plate).performClick();
        // With the plate locked, tapping the plate icon starts no picker.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // 不存在的泊位: 400
        berth.setText("999999");
        idle(1500);
        // An unknown berth gets the 503 message.
        assertEquals(a.getString(R.string.statuscode_503_subrenewal), dialogText());
        // 空闲泊位有价格后才能提交, 各项检查
        berth.setText("100509");
        idle(1500);
        assertEquals("3.00", ((TextView) a.findViewById(R.id.tv_paymoney)).getText().toString());
        View next = a.findViewById(R.id.btn_subbuy_next);
        // A berth with a price but no photo stops at the photo hint.
        next.performClick();
        assertEquals(a.getString(R.string.string_takephotohint), ShadowToast.getTextOfLatestToast());
        // Four digits gets the berth-full error, and an empty field gets errorberth.
        berth.setText("1005");
        next.performClick();
        assertEquals(a.getString(R.string.string_errorberth_full), ShadowToast.getTextOfLatestToast());
        berth.setText("");
        next.performClick();
        assertEquals(a.getString(R.string.string_errorberth), ShadowToast.getTextOfLatestToast());
    }

    /** 服务端的小时范围带尾逗号; 泊位号超过 8 位时用普通输入框, 输满即查询状态 */
    @Test
    public void trailingCommaHoursAndLongBerthCode() throws Exception {
        login();
        SubParamsBean p = params();
        // The fetched parameters are changed to an hour scope ending in a comma and a berth length
        // of 10 before the screen is built.
        p.repay_hour_scope = "0,1,2,3,4,";
        p.repay_berth_length = "10";
        SubBuyMainActivity a = Robolectric.buildActivity(SubBuyMainActivity.class,
                SubBuyMainActivity.createIntent(app(), p)).setup().get();
        ((EditText) a.findViewById(R.id.et_bethcode)).setText("1005091234");
        idle(1500);
        assertEquals(a.getString(R.string.statuscode_503_subrenewal), dialogText());
    }
}
