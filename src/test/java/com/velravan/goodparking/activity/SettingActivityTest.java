/*
 * Drives the settings screen end to end under Robolectric. It logs in, seeds a cache file and
 * reaches SettingActivity through the personal-center button. It then checks the voice toggle, the
 * cache size and clearing, the update dialog, each navigation entry and logout. The opens helper
 * clicks a view and compares the class of the next started activity, so each call uses up exactly
 * one queued start intent. Logout comes last because it finishes the activity and clears the login
 * state.
 */
package com.velravan.goodparking.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.offlinemap.OfflineMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTestBase {

    /**
     * Clicks the view with the given id and asserts the next started activity is the given class.
     * getNextStartedActivity removes the intent it returns, so calls made in sequence each see
     * only the start caused by their own click.
     */
    private static void opens(Activity a, int id, Class<?> screen) {
        a.findViewById(id).performClick();
        assertEquals(screen.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** 语音开关, 清缓存(显示大小), 检查更新, 各入口, 确认后退出登录 */
    @Test
    public void settings() throws Exception {
        login();
        // Writes 3 × 1024 = 3072 bytes to the cache dir, which the screen must report as "3.00KB";
        // clearing later must bring it to "0K".
        Files.write(new File(app().getCacheDir(), "img.cache").toPath(), new byte[3 * 1024]);
        PersonalCenterAct center = Robolectric.buildActivity(PersonalCenterAct.class).setup().get();
        center.findViewById(R.id.tvSetting).performClick();
        // Building SettingActivity from the intent the personal center started checks that the
        // tvSetting entry really opens it.
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();

        // Two clicks must switch the stored TTS state from "0" to "1" and back, so the test leaves
        // the setting as it found it.
        a.findViewById(R.id.sw_nav).performClick();
        assertEquals("1", AppData.getTTsState());
        a.findViewById(R.id.sw_nav).performClick();
        assertEquals("0", AppData.getTTsState());

        TextView size = a.findViewById(R.id.tv_cachesize);
        assertEquals("3.00KB", size.getText().toString());
        a.findViewById(R.id.rl_clearcache).performClick();
        assertEquals(a.getString(R.string.aleray_clearCache), ShadowToast.getTextOfLatestToast());
        assertEquals("0K", size.getText().toString());

        a.findViewById(R.id.llUpdateApk).performClick();
        // The update check answers asynchronously; idle lets the dialog appear before its content
        // text is read.
        idle(2000);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString().contains("优化缴费流程"));

        opens(a, R.id.ll_offlinemap, OfflineMapActivity.class);
        opens(a, R.id.ll_about_us, H5AboutUsActivity.class);
        opens(a, R.id.ll_switchcity, H5CityListActivity.class);
        opens(a, R.id.ll_Guide, WebViewActivity.class);
        // Reset password is checked without opens because its intent must also carry type 2.
        a.findViewById(R.id.ll_reset_password).performClick();
        android.content.Intent reset = shadowOf(a).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals(2, reset.getIntExtra("type", 0));

        a.findViewById(R.id.llLogout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_comfirm).performClick();
        assertFalse(AppData.getLoginStatus());
        assertTrue(a.isFinishing());
        // A SettingActivity built after logout has no logged-in user, so the logout and
        // reset-password rows must be hidden.
        SettingActivity out = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(android.view.View.GONE, out.findViewById(R.id.llLogout).getVisibility());
        assertEquals(android.view.View.GONE, out.findViewById(R.id.ll_reset_password).getVisibility());
    }
}
