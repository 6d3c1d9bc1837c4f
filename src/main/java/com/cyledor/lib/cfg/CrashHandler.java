/*
 * Installs itself as the default handler for uncaught exceptions and turns a crash into a launch
 * of CrashHandlerActivity. The stack trace, a details flag, an image id and the launcher activity
 * class go into the Intent extras. After that activity is started, the crashed process is killed.
 * The static getters read those same extras back inside the error screen, so the key constants
 * must match on both sides. restartApplicationWithIntent and closeApplication are the exits
 * offered from that screen. If the crash came from the error screen itself, the exception is
 * passed to the handler that was installed before, so a faulty error screen cannot relaunch itself
 * in a loop.
 */
package com.cyledor.lib.cfg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.cyledor.lib.R;
import com.cyledor.lib.base.CrashHandlerActivity;
import com.cyledor.lib.utils.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局未捕获异常处理：打开 CrashHandlerActivity 显示错误信息，然后结束进程。
 * CrashHandlerActivity 通过本类的静态方法读取启动它的 Intent 里的信息。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    /**
     * Extra keys shared by uncaughtException and the static readers below.
     */
    private static final String EXTRA_STACK_TRACE = "crash.extra.stack_trace";
    private static final String EXTRA_RESTART_ACTIVITY_CLASS = "crash.extra.restart_activity_class";
    private static final String EXTRA_SHOW_ERROR_DETAILS = "crash.extra.show_error_details";
    private static final String EXTRA_IMAGE_DRAWABLE_ID = "crash.extra.image_drawable_id";

    /**
     * Lazily created by getInstance; the private constructor prevents other instances.
     */
    private static CrashHandler instance;

    private Context context;
    private Thread.UncaughtExceptionHandler oldHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) instance = new CrashHandler();
        return instance;
    }

    /**
     * 安装为默认的未捕获异常处理器（在 Application.onCreate 中调用）
     */
    public void init(Context context) {
        // Keeps the application context so the handler does not hold on to a single activity.
        this.context = context.getApplicationContext();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Calling init twice does not chain this handler to itself; only the first call saves the
        // previous handler.
        if (old != this) {
            oldHandler = old;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        LogUtil.e(TAG, "App crashed", throwable);
        // 错误页本身出错时交给原来的处理器，避免循环
        if (isFromCrashActivity(throwable)) {
            if (oldHandler != null) oldHandler.uncaughtException(thread, throwable);
            return;
        }
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));

        Intent intent = new Intent(context, CrashHandlerActivity.class);
        // The whole stack trace, including causes, is sent as text because the error screen runs
        // after this process is gone.
        intent.putExtra(EXTRA_STACK_TRACE, sw.toString());
        intent.putExtra(EXTRA_SHOW_ERROR_DETAILS, true);
        intent.putExtra(EXTRA_IMAGE_DRAWABLE_ID, R.drawable.customactivityoncrash_error_image);
        // Without a resolvable launcher class the extra is left out, and
        // getRestartActivityClassFromIntent then returns null.
        Class<? extends Activity> restart = getLauncherActivity(context);
        if (restart != null) intent.putExtra(EXTRA_RESTART_ACTIVITY_CLASS, restart);
        // NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
        // removes the crashed task's activities.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // The process is killed right after the launch request, so the error screen comes up in a
        // fresh process.
        killCurrentProcess();
    }

    public static boolean isShowErrorDetailsFromIntent(Intent intent) {
        // Defaults to true when the extra is missing.
        return intent.getBooleanExtra(EXTRA_SHOW_ERROR_DETAILS, true);
    }

    public static int getDefaultErrorActivityDrawableIdFromIntent(Intent intent) {
        return intent.getIntExtra(EXTRA_IMAGE_DRAWABLE_ID, R.drawable.customactivityoncrash_error_image);
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> getRestartActivityClassFromIntent(Intent intent) {
        // Returns null when the crash had no launcher class to store.
        return (Class<? extends Activity>) intent.getSerializableExtra(EXTRA_RESTART_ACTIVITY_CLASS);
    }

    /**
     * 版本、设备、时间与异常堆栈
     */
    public static String getAllErrorDetailsFromIntent(Context context, Intent intent) {
        String versionName = "unknown";
        try {
            // If the package lookup fails, the version is reported as "unknown".
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "getPackageInfo", e);
        }
        // Uses the time at which the details are built, which is when the error screen asks for
        // them, not the exact moment of the crash.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        return "Build version: " + versionName + "\n"
                + "Current date: " + time + "\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")\n\n"
                + "Stack trace:\n" + intent.getStringExtra(EXTRA_STACK_TRACE);
    }

    public static void restartApplicationWithIntent(Activity activity, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.finish();
        activity.startActivity(intent);
        killCurrentProcess();
    }

    public static void closeApplication(Activity activity) {
        activity.finish();
        killCurrentProcess();
    }

    private static boolean isFromCrashActivity(Throwable throwable) {
        // Walks the cause chain, so a crash wrapped in another exception is still traced back to
        // the error screen.
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (CrashHandlerActivity.class.getName().equals(e.getClassName())) return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> getLauncherActivity(Context context) {
        // The launcher class comes from the package's launch Intent and is loaded by name; either
        // step failing yields null.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) return null;
        try {
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }
}
