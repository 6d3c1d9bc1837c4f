/*
 * Verifies the theme popup on Map2Activity. After setup and idle the popup shows, and today's date
 * in yyyy-MM-dd is stored through AppData. Tapping the popup's image dismisses it and starts
 * WebViewActivity with the share page URL and the activity title. A second Map2Activity on the
 * same day must not show a new dialog.
 */
package com.velravan.goodparking.map;

import android.app.Dialog;
import android.content.Intent;

import com.cyledor.lib.utils.DateTimeUtils;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.Map2Activity;
import com.velravan.goodparking.activity.WebViewActivity;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.ConstConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** K14: 地图页的活动弹框: 取当前活动图显示, 点图打开活动页; 记下日期, 当天不再弹 */
@RunWith(RobolectricTestRunner.class)
public class MapPresenterTest extends AppTestBase {

    @Test
    public void themePopupOpensActivityPageOncePerDay() throws Exception {
        Map2Activity map = Robolectric.buildActivity(Map2Activity.class).setup().get();
        idle(3000);
        assertEquals(DateTimeUtils.formatDate(new Date(), "yyyy-MM-dd"), AppData.getThemeActionDate());
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.iv_action).performClick();
        assertFalse(popup.isShowing());
        Intent page = shadowOf(map).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The URL is built on GATEWAY_URL_NEW, so it follows whatever gateway the config holds.
        assertEquals(ConstConfig.GATEWAY_URL_NEW + "/h5/2.6/regShare.html", page.getStringExtra("url"));
        assertEquals(map.getString(R.string.title_activeInfor), page.getStringExtra("title"));

        Robolectric.buildActivity(Map2Activity.class).setup();
        idle(3000);
        // assertSame compares identity, so any new dialog from the second activity fails the test,
        // even one with the same content.
        assertSame(popup, ShadowDialog.getLatestDialog());
    }
}
