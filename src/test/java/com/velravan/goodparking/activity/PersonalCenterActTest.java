/*
 * Tests the personal center's menu routing. click presses a view by id, takes the next started
 * intent, asserts its target class, and returns the intent so the caller can launch that screen.
 * The logged-out test checks that login-gated entries lead to the login screen while settings and
 * about-us do not, and it fetches the about-us page over the network. The logged-in test checks
 * that resuming reloads the nickname and that each entry opens its own screen.
 */
package com.velravan.goodparking.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.plateno.MyPlateNoActivity;
import com.velravan.goodparking.config.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActTest extends AppTestBase {

    private static Intent click(Activity a, int id, Class<?> expected) {
        a.findViewById(id).performClick();
        // getNextStartedActivity takes the intent off the queue, so each click is checked on its
        // own. A click that starts nothing yields null and fails at getComponent.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** 未登录: 提示登录, 需登录的入口转登录页; 关于我们与设置不需登录; 关于我们载入服务器的页面 */
    @Test
    public void loginGuardAndAboutUs() throws Exception {
        PersonalCenterAct a = Robolectric.buildActivity(PersonalCenterAct.class).setup().get();
        idle(1000);
        assertTrue(((TextView) a.findViewById(R.id.tv_usercenter_nickname)).getText().toString().contains("登录"));
        for (int id : new int[]{R.id.tv_usercenter_nickname, R.id.tvMyPlate, R.id.tvAccount, R.id.tvDiscount,
                R.id.tvRedeemCode, R.id.tvFeedBack, R.id.tvGuide}) {
            click(a, id, LoginActivity.class);
        }
        click(a, R.id.tvSetting, SettingActivity.class);
        H5AboutUsActivity about = Robolectric.buildActivity(H5AboutUsActivity.class, click(a, R.id.tvAboutus, H5AboutUsActivity.class)).setup().get();
        String url = shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url.endsWith("/h5/2.6/aboutus.html"));
        assertEquals(about.getString(R.string.title_aboutUs), ((TextView) about.findViewById(R.id.tv_center)).getText().toString());
        // The page is fetched directly rather than through the WebView, so the server in the URL
        // must answer during the test.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("关于我们"));
        }
    }

    /** 已登录: 每次回到页面都从服务器取用户信息; 各入口打开各自页面 */
    @Test
    public void menuEntries() throws Exception {
        login();
        ActivityController<PersonalCenterAct> c = Robolectric.buildActivity(PersonalCenterAct.class).setup();
        PersonalCenterAct a = c.get();
        idle(2000);
        String name = AppData.getNickname();
        // Overwriting the stored name shows that resume first displays the cached value, and after
        // idle the server's value replaces it.
        AppData.setNickName("旧昵称");
        c.pause().resume();
        assertEquals("旧昵称", ((TextView) a.findViewById(R.id.tv_usercenter_nickname)).getText().toString());
        idle(2000);
        assertEquals(name, ((TextView) a.findViewById(R.id.tv_usercenter_nickname)).getText().toString());
        Class<?>[] screens = {UserCenterActivityNew.class, MyPlateNoActivity.class, MyAccountActivity.class,
                DiscountCouponActivity.class, RedeemCodeActivity.class, H5RetroactionActivity.class, WebViewActivity.class};
        int[] ids = {R.id.iv_usercenter_userphoto, R.id.tvMyPlate, R.id.tvAccount, R.id.tvDiscount, R.id.tvRedeemCode,
                R.id.tvFeedBack, R.id.tvGuide};
        for (int i = 0; i < ids.length; i++) {
            // screens and ids are parallel arrays matched by index. Each intent is also used to
            // set up its screen, so every target must start without error.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), click(a, ids[i], screens[i])).setup();
        }
    }
}
