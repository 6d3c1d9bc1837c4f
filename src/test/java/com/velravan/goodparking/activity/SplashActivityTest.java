/*
 * Exercises the launch screen in three situations: first run with guide pages, pressing back
 * during the countdown, and showing a cached startup ad. launch clears queued starts on the
 * application, builds SplashActivity from the package launcher intent and returns it after setup.
 * next gives the class name of the next activity the splash started, or null. click walks the view
 * tree depth first and clicks the first shown view with the id. The Entry/GuideFinish key decides
 * whether the guide appears, so tests that skip the guide set it to 1 first.
 */
package com.velravan.goodparking.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyledor.lib.utils.SpUtils;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.KeyValueDb;
import com.velravan.goodparking.config.SystemParamsConfig;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.service.AdvertIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    /**
     * Clearing the started-activity queue on the application shadow first keeps leftovers from
     * earlier steps from being read as this launch's result.
     */
    private Activity launch() {
        shadowOf(app()).clearNextStartedActivities();
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, which tests use to assert the splash is still
        // waiting.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** 找到显示着的 id 视图并点击 */
    private static boolean click(View view, int id) {
        // A match needs both the id and isShown, so hidden views with the same id are skipped;
        // performClick's return value becomes the result.
        if (view.getId() == id && view.isShown()) {
            return view.performClick();
        }
        // Recurses into children in index order and stops at the first subtree that produced a
        // click; false means no shown match exists anywhere.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 首次启动: 取城市和系统参数、定位和天气, 引导页翻到最后点"立即体验"进首页; 再启动不再有引导页 */
    @Test
    public void firstRunGuideThenPlainSplash() throws Exception {
        Activity splash = launch();
        idle(4000);
        assertNotNull(DataService.instance().mGetCityListRes);
        assertEquals("^1[3-9]\\d{9}$", SystemParamsConfig.getSystemParams(SystemParamsConfig.MOBILE_FORMAT));
        // With an empty paramList the lookup must return "" rather than the value fetched earlier,
        // showing it reads the current stored table.
        AppData.setSystemParams("{\"paramList\":[]}"); // 参数表里没有这一项: 不沿用上次查到的值
        assertEquals("", SystemParamsConfig.getSystemParams(SystemParamsConfig.MOBILE_FORMAT));
        assertTrue(SpUtils.getString(app(), "temperature", "").length() > 0);
        ViewPager guide = splash.findViewById(R.id.vp_guide);
        // Two guide pages; nothing is started while the guide shows, and the enter button is
        // clicked only after moving to page index 1.
        assertEquals(2, guide.getAdapter().getCount());
        assertNull(next(splash));
        guide.setCurrentItem(1);
        idle(500);
        assertTrue(click(splash.getWindow().getDecorView(), R.id.enter_app));
        assertEquals(MainActivity.class.getName(), next(splash));
        // Entering from the guide stores GuideFinish = 1, which is why the second launch below has
        // no guide and goes straight to MainActivity.
        assertEquals(1, KeyValueDb.getLastInstance().getValueAsInteger("Entry", "GuideFinish", 0));

        splash = launch();
        idle(4000);
        assertNull(splash.findViewById(R.id.vp_guide));
        assertEquals(MainActivity.class.getName(), next(splash));
    }

    /** 倒计时中按返回: 启动页关掉后不再进首页 */
    @Test
    public void backDuringCountdown() throws Exception {
        KeyValueDb.getLastInstance().setValue("Entry", "GuideFinish", 1);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(1000);
        splash.get().onBackPressed();
        // The activity is torn down mid-countdown; the following idle runs past the countdown, and
        // no started activity proves the pending jump was dropped.
        splash.pause().stop().destroy();
        idle(4000);
        assertNull(next(splash.get()));
    }

    /** 首页下载的启动广告: 倒计时后进首页; 点"跳过"直接进首页; 点广告开广告页 */
    @Test
    public void cachedAd() throws Exception {
        KeyValueDb.getLastInstance().setValue("Entry", "GuideFinish", 1);
        launch();
        idle(4000);
        // MainActivity is what queues the ad download. Started services are drained until the
        // AdvertIntentService intent turns up, then it runs synchronously with handleIntent so the
        // ad is cached before the next launch.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(2000);
        Intent download = shadowOf(main).getNextStartedService();
        while (!AdvertIntentService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(main).getNextStartedService();
        }
        Robolectric.buildIntentService(AdvertIntentService.class, download).handleIntent();

        Activity splash = launch();
        idle(2500);
        TextView count = splash.findViewById(R.id.tv_countime);
        // After 2.5 s the label must read 01 to 03 followed by the skip text; the actual text is
        // the failure message.
        assertTrue(count.getText().toString(), count.getText().toString().matches("0[1-3] " + splash.getString(R.string.skip)));
        assertNull(next(splash));
        idle(4000);
        assertEquals(MainActivity.class.getName(), next(splash));

        // Each launch below starts fresh, so the skip path and the ad-tap path are checked
        // independently of the countdown path.
        splash = launch();
        idle(2500);
        splash.findViewById(R.id.rl_countime).performClick();
        assertEquals(MainActivity.class.getName(), next(splash));

        splash = launch();
        idle(2500);
        splash.findViewById(R.id.iv_add).performClick();
        Intent ad = shadowOf(splash).getNextStartedActivity();
        assertEquals(H5AdvertisementActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(AppData.getAdUrlAddress(), ad.getStringExtra("adurlAddress"));
        assertTrue(ad.getStringExtra("adurlAddress").endsWith("/h5/2.6/helper.html"));
    }
}
