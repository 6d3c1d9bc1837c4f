/*
 * Feeds CaptureActivity pictures instead of camera frames. picture() draws a QR code for a given
 * text, or leaves the image blank, into a temporary PNG. scan() opens the capture page from
 * Map2Activity, returns that file as the picked gallery image and hands the capture result back to
 * the map page. The test checks that a park code opens ParkRecordDetailActivity with the scanned
 * text, and that empty, missing, foreign and wrong-version codes end in toasts. NATIVE graphics
 * mode gives real bitmap pixels for encoding and decoding.
 */
package com.velravan.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.LoginActivity;
import com.velravan.goodparking.activity.Map2Activity;
import com.velravan.goodparking.activity.ParkRecordDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest extends AppTestBase {

    /** 相册里的一张图: text 为 null 时是没有二维码的白图 */
    static Uri picture(String text) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        if (text != null) {
            // The writer is asked for a 300×300 matrix to match the bitmap, so each matrix cell
            // maps to one pixel.
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) if (m.get(x, y)) bmp.setPixel(x, y, Color.BLACK);
        }
        File f = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /** 地图页扫码 → 相册选图 → 扫码结果回到地图页的规则; 返回地图页接着打开的页面 */
    static Intent scan(Map2Activity map, String text) throws Exception {
        map.findViewById(R.id.tv_scan).performClick();
        Intent open = shadowOf(map).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), open.getComponent().getClassName());
        CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, open).setup().get();
        c.findViewById(R.id.button_pick_pic).performClick();
        Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
        // Also takes the picker launch off the plain started-activity queue.
        shadowOf(c).getNextStartedActivity();
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(text)));
        // A capture page that is still open means the picture was rejected there, so nothing
        // reaches the map page.
        if (!c.isFinishing()) {
            return null;
        }
        // Delivers the capture page's result code and intent to the map page as if that page had
        // returned.
        shadowOf(map).receiveResult(open, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        return shadowOf(map).getNextStartedActivity();
    }

    @Test
    public void scanParkCode() throws Exception {
        Map2Activity map = Robolectric.buildActivity(Map2Activity.class).setup().get();
        map.findViewById(R.id.tv_scan).performClick(); // 未登录先去登录
        assertEquals(LoginActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        login();
        shadowOf(app()).clearNextStartedActivities();

        String code = "http://127.0.0.1/park?version=1&uuid=100305";
        Intent next = scan(map, code);
        assertEquals(ParkRecordDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("scandata", next.getStringExtra("Type"));
        assertEquals(code, next.getStringExtra("Info"));

        // 解出空文本: 原样交回地图页, 提示扫码出现错误
        map.findViewById(R.id.tv_scan).performClick();
        Intent open = shadowOf(map).getNextStartedActivity();
        CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, open).setup().get();
        // Calls handleDecode directly with an empty-text result and skips the picture path; the
        // bitmap is null and the scale is 1.
        c.handleDecode(new Result("", null, null, BarcodeFormat.QR_CODE), null, 1f);
        shadowOf(map).receiveResult(open, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("扫码出现错误", ShadowToast.getTextOfLatestToast());

        // A blank picture holds no code, so the capture page stays open and shows its tip.
        assertEquals(null, scan(map, null));
        assertEquals(map.getString(R.string.zxing_pickpic_tip2), ShadowToast.getTextOfLatestToast());
        assertEquals(null, scan(map, "hello"));
        assertEquals("请扫描好停车专用二维码!", ShadowToast.getTextOfLatestToast());
        // A version that is not a whole number is treated like a foreign code, while version 2
        // gets the unsupported-version message.
        assertEquals(null, scan(map, "http://127.0.0.1/park?version=1a&uuid=1"));
        assertEquals("请扫描好停车专用二维码!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, scan(map, "http://127.0.0.1/park?version=2&uuid=1"));
        assertEquals("版本有误，当前版本暂不支持该功能", ShadowToast.getTextOfLatestToast());
    }
}
