/*
 * Counts two usage clicks in SettingActivity, then leaves Map2Activity with the back key to queue
 * UserActionService. The test runs that service twice with the same intent: once against a server
 * URL where nothing listens, and once against the restored gateway. App.setupCount is the shared
 * counter the assertions read before and after each upload.
 */
package com.velravan.goodparking.service;

import android.content.Intent;

import com.cyledor.lib.cfg.AppCfg;
import com.velravan.goodparking.App;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.Map2Activity;
import com.velravan.goodparking.activity.SettingActivity;
import com.velravan.goodparking.activity.SplashActivity;
import com.velravan.goodparking.config.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** K11: 从地图返回时 MapPresenter 启动 UserActionService, 它上传当天的使用次数, 后台答 200 才清零 */
@RunWith(RobolectricTestRunner.class)
public class UserActionServiceTest extends AppTestBase {

    @Test
    public void countersUploadedAndResetOnlyAfter200() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        login();
        // The splash and login steps may already have counted uses, so the checks work from this
        // baseline.
        int before = App.setupCount;
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.ll_about_us).performClick();
        setting.findViewById(R.id.ll_switchcity).performClick();
        assertEquals(before + 2, App.setupCount);

        Map2Activity map = Robolectric.buildActivity(Map2Activity.class).setup().get();
        idle(1500);
        shadowOf(app()).clearStartedServices();
        map.onBackPressed();
        assertEquals("30.2741,120.1551", AppData.getLastLocation());
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(UserActionService.class.getName(), start.getComponent().getClassName());

        // 后台连不上: 计数留到下次
        AppCfg cfg = AppCfg.getInstance();
        // The gateway is saved so the second run can reach the server again.
        String gateway = cfg.getReqServerUrl();
        try (ServerSocket closed = new ServerSocket(0)) {
            cfg.setReqServerUrl("http://127.0.0.1:" + closed.getLocalPort() + "/api");
        }
        Robolectric.buildService(UserActionService.class, start).create().get().onHandleIntent(start);
        idle(3000);
        assertEquals(before + 2, App.setupCount);

        cfg.setReqServerUrl(gateway);
        Robolectric.buildService(UserActionService.class, start).create().get().onHandleIntent(start);
        idle(3000);
        // Only the run that reaches the server clears the counter, and it goes to exactly zero
        // rather than back to the baseline.
        assertEquals(0, App.setupCount);
    }
}
