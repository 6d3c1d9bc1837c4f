/*
 * Exercises the home screen. With a user logged in, it checks the loaded title, banner, PM2.5,
 * plate limit and unread dot, then taps each tile and compares the activity it started. A
 * logged-out tap on a guarded tile leads to LoginActivity, and after login the same tile opens its
 * real screen. A single back press only shows the exit tip, and a second finishes the activity.
 * With GPS off, a dialog sends the user to location settings, and denying the requested
 * permissions shows a toast.
 */
package com.velravan.goodparking.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.PlatePayOrderListActivity;
import com.velravan.goodparking.R;
import com.velravan.goodparking.SubBuyMainActivity;
import com.velravan.goodparking.SubBuyOrderActivity;
import com.velravan.goodparking.activity.recordlist.ParkRecordListActivity;
import com.velravan.goodparking.view.DecentBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    /**
     * Set by each test before text or tap is used.
     */
    private MainActivity activity;

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the next started activity, or null if the click started none; callers dereference
     * the result directly.
     */
    private Intent tap(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        idle(1000);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** 已登录的首页: 标题、轮播、PM2.5、限行、未读红点, 每个入口到达它的页面 */
    @Test
    public void home() throws Exception {
        login();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3000);
        assertEquals("首页标题图", text(R.id.tv_title));
        assertTrue(((DecentBanner) activity.findViewById(R.id.decentBanner)).getChildCount() > 0);
        assertEquals("48", text(R.id.tv_pm2_5));
        assertTrue(text(R.id.tv_platelimit).contains("限行"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_message_dot).getVisibility());
        // Intents started during setup are cleared so the first tap reads only its own.
        shadowOf(activity).clearNextStartedActivities();

        // tiles and screens are parallel arrays: tile i must open screens[i], so adding a tile
        // needs a class at the same index.
        int[] tiles = {R.id.ll_seek, R.id.ll_parking, R.id.rl_pay, R.id.ll_news, R.id.iv_message, R.id.ll_guide, R.id.iv_head};
        Class<?>[] screens = {Map2Activity.class, ParkRecordListActivity.class, PlatePayOrderListActivity.class,
                MessageCenterInforAct.class, MessageCenterAct.class, WebViewActivity.class, PersonalCenterAct.class};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(screens[i].getName(), tap(tiles[i]).getComponent().getClassName());
        }
        // Either subscription screen is accepted here.
        String subbuy = tap(R.id.rl_subbuy).getComponent().getClassName();
        assertTrue(subbuy, subbuy.equals(SubBuyMainActivity.class.getName()) || subbuy.equals(SubBuyOrderActivity.class.getName()));
        // The service tile starts nothing; only its toast is checked.
        tap(R.id.ll_service);
        assertEquals("正在建设中...", ShadowToast.getTextOfLatestToast());
    }

    /** 未登录点需登录的入口去登录页, 登录后回到首页; 连按两次返回退出 */
    @Test
    public void loginGuardAndExit() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        shadowOf(activity).clearNextStartedActivities();
        // ll_parking needs a login, and without one it leads to LoginActivity.
        Intent login = tap(R.id.ll_parking);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is built from the intent MainActivity started, so any extras on it
        // reach LoginActivity.
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((TextView) loginActivity.findViewById(R.id.login_et_phone)).setText("13800000000");
        ((TextView) loginActivity.findViewById(R.id.login_et_cap)).setText("123456");
        loginActivity.findViewById(R.id.login_btn_login).performClick();
        idle(2000);
        assertEquals(MainActivity.class.getName(), shadowOf(loginActivity).getNextStartedActivity().getComponent().getClassName());
        // The same tile now reaches the parking record list, which shows the login state is read
        // when the tile is tapped.
        assertEquals(ParkRecordListActivity.class.getName(), tap(R.id.ll_parking).getComponent().getClassName());

        // No time passes between the two presses; the first only warns, and the second finishes
        // the activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.tip_app_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** A3: GPS 关闭时提示去设置; 权限被拒时提示 */
    @Test
    public void gpsAndPermissions() throws Exception {
        // GPS is disabled before the activity is built, so its startup check sees it off.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = null;
        // Every shown dialog is scanned, and the last AlertDialog with a matching message is kept;
        // if none matches, dialog stays null.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && "请打开GPS".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                dialog = (AlertDialog) d;
            }
        }
        // Cleared on the application, because the settings intent is read back from app().
        shadowOf(app()).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());

        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // One result is given per requested permission, all of them denied.
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The last request's own code is reused, so the activity handles this as the answer to
        // that request.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, denied);
        assertEquals("所需权限未通,App部分功能无法使用", ShadowToast.getTextOfLatestToast());
    }
}
