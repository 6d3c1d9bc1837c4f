/*
 * Checks that the driving-licence camera screen crops the framed part of a picture and returns it
 * as a file. PictureCamera replaces the Camera shadow's takePicture with one that hands a blank
 * 1280x960 JPEG straight to the jpeg callback. shoot opens the preview by firing surfaceCreated on
 * the shadow holder, then presses the shutter.
 */
package com.velravan.goodparking.activity.plateno;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** E5 行驶证拍照: 取景框居中截取照片存成文件交回 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CertificatePhotoActivityTest.PictureCamera.class)
public class CertificatePhotoActivityTest extends AppTestBase {

    /** 相机是设备: 拍照时交出一张横向 1280x960 的 JPEG, 与相机参数里的照片尺寸一致 */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(new BufferedImage(1280, 960, BufferedImage.TYPE_INT_RGB), "jpg", out);
                jpeg.onPictureTaken(out.toByteArray(), null);
            } catch (Exception e) {
                // Encoding failures fail the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** 打开预览(界面出现时相机才打开)后按快门, 返回截好的文件名 */
    static Intent shoot(CertificatePhotoActivity cam) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) cam.findViewById(R.id.surfaceview)).getFakeSurfaceHolder();
        // Each registered callback gets surfaceCreated, which is when the activity opens the
        // camera.
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        cam.findViewById(R.id.iv_save).performClick();
        return shadowOf(cam).getResultIntent();
    }

    @Test
    public void returnsTheFramedPartOfThePicture() throws Exception {
        // type 1 hides the front-side frame and makes the output file back.jpg.
        CertificatePhotoActivity cam = Robolectric.buildActivity(CertificatePhotoActivity.class,
                new Intent(app(), CertificatePhotoActivity.class).putExtra("type", 1)).setup().get();
        assertEquals(View.GONE, cam.findViewById(R.id.rect_front).getVisibility());
        String file = shoot(cam).getStringExtra("fileName");
        assertEquals(Activity.RESULT_OK, shadowOf(cam).getResultCode());
        assertTrue(cam.isFinishing());
        // 屏幕 320x470 上的框 240x151, 照片竖过来 960x1280, 按比例 3 和 1280/470 换算
        Bitmap b = BitmapFactory.decodeFile(file);
        assertEquals("back.jpg", new File(file).getName());
        // 240 × 3 = 720 wide, where 3 is 960 / 320; 151 × 1280 / 470 ≈ 411.2, cut to 411 high.
        assertEquals(720, b.getWidth());
        assertEquals(411, b.getHeight());
    }
}
