/*
 * Walks the avatar flow and the profile entries of UserCenterActivityNew, reached from the
 * personal-center photo. The camera intent comes from the chooser dialog, and a 400×400 blue PNG
 * is written to the file URI that intent supplies. Results are then fed back with receiveResult,
 * first for the camera and then for the crop, and idle lets the upload finish. The stored portrait
 * must start with the goodparking.gateway property. A new personal center must fetch it again
 * after the local value is cleared.
 */
package com.velravan.goodparking.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.plateno.MyPlateNoActivity;
import com.velravan.goodparking.config.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityNewTest extends AppTestBase {

    /** 头像: 拍照(相机是设备, 照片写到裁剪库给的文件) → 裁剪 → 压缩 → 上传, 个人中心再取到服务器上的头像; 各入口 */
    @Test
    public void avatarAndEntries() throws Exception {
        login();
        PersonalCenterAct center = Robolectric.buildActivity(PersonalCenterAct.class).setup().get();
        idle(2000);
        center.findViewById(R.id.iv_usercenter_userphoto).performClick();
        UserCenterActivityNew a = Robolectric.buildActivity(UserCenterActivityNew.class, shadowOf(center).getNextStartedActivity()).setup().get();
        assertEquals("13800000000", ((TextView) a.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("浙A12345", ((TextView) a.findViewById(R.id.tv_plate)).getText().toString());

        a.findViewById(R.id.ll_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap bmp = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        // Writing the file before receiveResult plays the part of a camera that saved the photo at
        // the requested EXTRA_OUTPUT path.
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera result carries no data intent; the screen must respond by starting a crop
        // intent.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop also returns OK with null data; idle then covers compression and upload before
        // the success toast is checked.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        idle(3000);
        assertEquals(a.getString(R.string.tip_modify_avator_success), ShadowToast.getTextOfLatestToast());
        assertNotNull(((ImageView) a.findViewById(R.id.iv_head)).getDrawable());
        String uploaded = AppData.getUserPortrait();
        assertTrue(uploaded.startsWith(System.getProperty("goodparking.gateway")));
        // Clearing the stored portrait before opening a new personal center shows that the value
        // comes back from the server, not from local storage.
        AppData.setUserPortrait("");
        Robolectric.buildActivity(PersonalCenterAct.class).setup();
        idle(2000);
        assertEquals(uploaded, AppData.getUserPortrait());

        a.findViewById(R.id.ll_nickname).performClick();
        assertEquals(NickNameActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.ll_plate).performClick();
        assertEquals(MyPlateNoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.ll_pay_password).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(WalletPayPasswordActivity.class.getName(), pay.getComponent().getClassName());
        // The pay-password entry must pass code 2.
        assertEquals(2, pay.getIntExtra("code", 0)); // 演示用户已设支付密码
    }
}
