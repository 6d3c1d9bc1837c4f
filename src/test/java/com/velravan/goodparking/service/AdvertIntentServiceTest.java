/*
 * Follows the advert image across two launches. The first SplashActivity has no image, and
 * MainActivity then queues AdvertIntentService with the image URL. The test runs the service's
 * work by hand, and a second SplashActivity reads what the service stored in AppData. The shared
 * AppData state is what links the two splash screens.
 */
package com.velravan.goodparking.service;

import android.content.Intent;
import android.view.View;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.MainActivity;
import com.velravan.goodparking.activity.SplashActivity;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.ConstConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** K9: 首页按系统参数启动 AdvertIntentService, 它下载广告图并记入 AppData, 下次启动页显示广告和倒计时 */
@RunWith(RobolectricTestRunner.class)
public class AdvertIntentServiceTest extends AppTestBase {

    @Test
    public void adImageDownloadedAndShownOnNextSplash() throws Exception {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("0", first.findViewById(R.id.iv_add).getTag()); // 还没有广告图
        idle(3000);
        shadowOf(app()).clearStartedServices(); // 个推服务
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(3000);
        // Started services were cleared just before MainActivity, so the first one queued
        // afterwards must be the advert service.
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(AdvertIntentService.class.getName(), start.getComponent().getClassName());
        String url = ConstConfig.GATEWAY_URL_NEW + "/ad/start.png";
        assertEquals(url, start.getStringExtra("imageUrl"));

        // Calling onHandleIntent directly runs the download on the test thread, so the assertions
        // below see its result without waiting.
        Robolectric.buildService(AdvertIntentService.class, start).create().get().onHandleIntent(start);
        assertEquals(url, AppData.getMainAdAddress());
        assertTrue(new File(AppData.getAdAddress()).length() > 0);

        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("1", next.findViewById(R.id.iv_add).getTag());
        assertEquals(View.VISIBLE, next.findViewById(R.id.rl_countime).getVisibility());
    }
}
