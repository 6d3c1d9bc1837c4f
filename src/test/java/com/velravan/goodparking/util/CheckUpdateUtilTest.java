/*
 * Drives the update check from SettingActivity's button. check() clicks it, waits and returns the
 * latest dialog, and setVersion changes the installed versionCode that the check compares with the
 * server. One test follows a download through the notification to the install intent; the other
 * covers postponing, being up to date and a forced update.
 */
package com.velravan.goodparking.util;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.cyledor.lib.download.DownloadApkUtil;
import com.velravan.goodparking.AppTestBase;
import com.velravan.goodparking.R;
import com.velravan.goodparking.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** K7: 设置页检查更新 → 更新框 → 从后台下载 APK(通知栏进度) → 调起安装; 强制更新不能取消; 已是最新 */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateUtilTest extends AppTestBase {

    /**
     * When no new dialog appears, as when the version is already current, getLatestDialog still
     * returns the previous one.
     */
    private static Dialog check(SettingActivity a) throws InterruptedException {
        a.findViewById(R.id.llUpdateApk).performClick();
        idle(3000);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Edits the shadow package manager's own PackageInfo for this app, so later reads of
     * versionCode see the new value.
     */
    private static void setVersion(int code) {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = code;
    }

    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowNotificationManager nm = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
        // 上次下载失败(后台 404)收起通知, 不挡住这次下载
        DownloadApkUtil.instance().updateApkForNewVersion(a, System.getProperty("goodparking.gateway") + "/download/missing.apk");
        // Waits at most 20 × 500 ms = 10 s for the failed download's notification to go away.
        for (int i = 0; i < 20 && nm.size() > 0; i++) {
            idle(500);
        }
        ShadowToast.reset();
        Dialog d = check(a);
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_cancel).getVisibility());
        d.findViewById(R.id.tv_update).performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // 10 is the notification id that the download progress is posted under.
        Notification n = nm.getNotification(10);
        assertEquals("正在下载新版本", shadowOf(n).getContentTitle().toString());

        // Polls up to 40 × 500 ms = 20 s for the completion toast.
        for (int i = 0; i < 40 && !"下载完成".equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle(500); // 下载在自己的线程里, 按真实时间等它
        }
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        // The progress notification is gone once the download ends.
        assertEquals(0, nm.size());
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Android 7 起经 FileProvider 交出 content:// 并授权安装程序读取
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        byte[] apk = new byte[2];
        // Reading through the content URI checks that the granted file can really be opened, not
        // only that the URI looks right.
        a.getContentResolver().openInputStream(install.getData()).read(apk);
        assertEquals("PK", new String(apk)); // 后台给的安装包(zip)
    }

    /** 普通更新可以"以后再说"; 版本已最新时提示; 版本低于后台的最低版本时强制更新, 返回键退出应用 */
    @Test
    public void laterNewestAndForced() throws Exception {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        check(a).findViewById(R.id.ll_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());

        // 27 counts as current and 25 as below the server's minimum, so the dialog comes back
        // without its cancel row.
        setVersion(27);
        check(a);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        setVersion(25);
        Dialog d = check(a);
        assertEquals(View.GONE, d.findViewById(R.id.ll_cancel).getVisibility());
        // The back key on the forced dialog finishes the activity.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }
}
