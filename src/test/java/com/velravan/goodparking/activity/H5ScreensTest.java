/*
 * Checks that each H5 screen is entered from the screen that opens it and loads the right address
 * and parameters. This covers about us and the city list from settings, the ad page from splash,
 * park details from the nearby list, and the bank page from wallet recharge. Each hop taps the
 * calling screen, takes the intent it started and builds the H5 screen from it. loaded and title
 * read the WebView's last URL and the header text.
 */
package com.velravan.goodparking.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.URLConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: 各 H5 页面从调用它的页面进入, 带着它的地址和参数。 */
@RunWith(RobolectricTestRunner.class)
public class H5ScreensTest extends AppTestBase {

    private static String loaded(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_center)).getText().toString();
    }

    /** 设置页: 关于我们; 切换城市, 页面选中城市后记为当前城市并关闭 */
    @Test
    public void aboutUsAndCityListFromSettings() throws Exception {
        login();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.ll_about_us).performClick();
        H5AboutUsActivity about = Robolectric.buildActivity(H5AboutUsActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        assertEquals(URLConfig.H5_ABOUTUS_URL, loaded(about));
        assertEquals("关于我们", title(about));

        setting.findViewById(R.id.ll_switchcity).performClick();
        H5CityListActivity cities = Robolectric.buildActivity(H5CityListActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        assertEquals(URLConfig.H5_CITY_LIST_URL, loaded(cities));
        // The page calls selectCity on its own thread, and joining keeps the assertions after the
        // call.
        Thread page = new Thread(() -> cities.selectCity("310100"));
        page.start();
        page.join();
        idle(2000);
        assertTrue(cities.isFinishing());
        // On failure the message prints the stored city data.
        assertTrue(AppData.getCurrentCityData(), AppData.getCurrentCityData().contains("上海市"));
    }

    /** 启动页广告: 开广告地址, 离开时进首页 */
    @Test
    public void advertisementFromSplash() throws Exception {
        // 上次运行已下好的广告图和它的链接
        File img = new File(app().getCacheDir(), "ad.png");
        // A cached 8 by 8 PNG and an ad link are stored before splash starts, as though an earlier
        // run had downloaded them.
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppData.setAdAddress(img.getPath());
        // The about-us address with an added query gives a known URL that differs from the about
        // page.
        String ad = URLConfig.H5_ABOUTUS_URL + "?ad=1";
        AppData.setAdUrlAddress(ad);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Tapping the ad image passes the link on as adurlAddress.
        splash.findViewById(R.id.iv_add).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ad, next.getStringExtra("adurlAddress"));
        H5AdvertisementActivity page = Robolectric.buildActivity(H5AdvertisementActivity.class, next).setup().get();
        assertEquals(ad, loaded(page));
        // Leaving the ad page goes to the home screen.
        page.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** 附近车场: 点车场开车场详情页, 车场参数带在地址上 */
    @Test
    public void parkingInfoFromNearbyList() throws Exception {
        NearbyParkListActivity nearby = Robolectric.buildActivity(NearbyParkListActivity.class,
                NearbyParkListActivity.createIntent(app(), "120.1551", "30.2741")).setup().get();
        idle(3000);
        ListView list = ((PullToRefreshListView) nearby.findViewById(R.id.nearbyParkList)).getRefreshableView();
        // At least three rows must load before position 1 is tapped.
        assertTrue(list.getAdapter().getCount() > 2);
        list.performItemClick(null, 1, 1);
        idle(2000);
        Intent next = shadowOf(nearby).getNextStartedActivity();
        H5ParkingInfoActivity info = Robolectric.buildActivity(H5ParkingInfoActivity.class, next).setup().get();
        String url = loaded(info);
        // parkId must be the first query parameter after the park-info address, and the park name
        // becomes the title.
        assertTrue(url, url.startsWith(URLConfig.H5_PARING_INFO_URL + "?parkId=" + next.getStringExtra("parkId")));
        assertEquals(next.getStringExtra("parkName"), title(info));
    }

    /** 钱包充值选网银: 银行页带地址和支付数据; 替身银行页只会"返回"(未支付), 充值页提示支付失败 */
    @Test
    public void netPathFromWalletRecharge() throws Exception {
        login();
        WalletRechargeActivity recharge = Robolectric.buildActivity(WalletRechargeActivity.class).setup().get();
        idle(2000);
        ((ViewGroup) recharge.findViewById(R.id.ll_item)).getChildAt(2).performClick();
        recharge.findViewById(R.id.btn_recharge).performClick();
        idle(2000);
        Intent next = shadowOf(recharge).getNextStartedActivity();
        // The url must end in /pay/ywtP and the data must start with orderNo=; each assertion
        // message shows the actual value on failure.
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").endsWith("/pay/ywtP"));
        assertTrue(next.getStringExtra("data"), next.getStringExtra("data").startsWith("orderNo="));
        H5NetPathActivity bank = Robolectric.buildActivity(H5NetPathActivity.class, next).setup().get();
        // payResult(0), called from a page thread, reports the payment as not made, and the bank
        // screen finishes.
        Thread page = new Thread(() -> bank.payResult(0));
        page.start();
        page.join();
        assertTrue(bank.isFinishing());
        // The bank screen's result is delivered to the recharge screen, which shows the failure
        // toast.
        shadowOf(recharge).receiveResult(next, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }
}
