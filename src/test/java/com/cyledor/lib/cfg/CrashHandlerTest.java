/*
 * Drives CrashHandler end to end. After init, the default uncaught-exception handler is invoked
 * directly and must start CrashHandlerActivity and request a process kill, which ShadowProcess
 * records instead of performing. The started Intent then builds a real CrashHandlerActivity. Its
 * more-info dialog must show the exception text, and the dialog's neutral button must copy it to
 * the clipboard. The restart button must launch the package's launcher activity.
 */
package com.cyledor.lib.cfg;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.cyledor.lib.R;
import com.cyledor.lib.base.CrashHandlerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 未捕获异常 → 打开 CrashHandlerActivity，它从 Intent 读出错误详情和重启的页面
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionOpensCrashScreenWithDetailsAndRestart() {
        Application app = RuntimeEnvironment.getApplication();
        // The previous default handler is restored in finally so later tests in the same JVM do
        // not run with CrashHandler installed.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            CrashHandler.getInstance().init(app);
            // Calling the handler directly on the test thread, instead of throwing, lets the test
            // continue after the handler returns.
            Thread.getDefaultUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), new IllegalStateException("boom in pay"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // getNextStartedActivity removes the intent from the application's queue, so the restart
        // check later sees only the next start.
        Intent crash = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashHandlerActivity.class.getName(), crash.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The activity is built from the very Intent the handler sent, so the details shown must
        // travel inside that Intent.
        CrashHandlerActivity activity = Robolectric.buildActivity(CrashHandlerActivity.class, crash).setup().get();
        activity.findViewById(R.id.customactivityoncrash_error_activity_more_info_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String details = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(details, details.contains("java.lang.IllegalStateException: boom in pay"));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // 复制详情
        // Idling runs anything the copy action posted to the main thread before the clipboard is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("boom in pay"));

        activity.findViewById(R.id.customactivityoncrash_error_activity_restart_button).performClick();
        // The expected restart target is resolved from the package manager rather than named, so
        // it follows whatever the manifest declares as launcher.
        String launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName();
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
