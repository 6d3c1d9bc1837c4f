/*
 * Shared base for the app's Robolectric tests. startServer starts backend.StandInServer once per
 * JVM and publishes its address in the goodparking.gateway property. idle advances the paused main
 * looper in 100 ms steps while waiting for OkHttp calls that run on real threads. login and
 * smsCode drive screens the way a user would.
 */
package com.velravan.goodparking;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.android.http.OkHttpUtil;
import com.velravan.goodparking.activity.LoginActivity;

import okhttp3.OkHttpClient;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/** 测试共用: 启动替身后台(每个 JVM 一次), 并让主线程跑到网络回调到达。 */
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() {
        // The property check means the server starts once even though every subclass runs this
        // @BeforeClass.
        if (System.getProperty("goodparking.gateway") == null) {
            System.setProperty("goodparking.gateway", backend.StandInServer.start(0));
        }
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** 主线程时钟前进 ms 毫秒, 其间等后台线程的回复(还有请求在路上时先等它, 不拨时钟, 最多 5 秒)。 */
    protected static void idle(long ms) throws InterruptedException {
        // Example: idle(1500) takes 15 steps of 100 ms looper time. Before each step it waits up
        // to 250 x 20 ms = 5 s while calls are running, so replies land before simulated timers
        // pass them by. The trailing sleep gives a finished call time to post its callback.
        for (long t = 0; t < ms; t += 100) {
            for (int wait = 0; wait < 250 && runningCalls() > 0; wait++) {
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static int runningCalls() {
        try {
            // Reads the private mOkHttpClient by reflection; a renamed field makes every idle()
            // throw IllegalStateException.
            Field client = OkHttpUtil.class.getDeclaredField("mOkHttpClient");
            client.setAccessible(true);
            return ((OkHttpClient) client.get(OkHttpUtil.getInstance())).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 像用户一样在登录页用演示账号 13800000000 / 123456 密码登录, 之后 AppData 为已登录。 */
    protected static void login() throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_et_phone)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.login_et_cap)).setText("123456");
        activity.findViewById(R.id.login_btn_login).performClick();
        // Three seconds cover the login request and reply before tests check the logged-in state.
        idle(3000);
    }

    /** 点"获取验证码", 返回替身后台发出(打印)的短信验证码, 没有发出时为 "" */
    protected static String smsCode(View getCode) throws InterruptedException {
        PrintStream console = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        // System.out is swapped because the server runs in this JVM and prints the code; the
        // original stream comes back in finally.
        System.setOut(new PrintStream(sms, true));
        try {
            getCode.performClick();
            idle(2000);
        } finally {
            System.setOut(console);
        }
        // Takes the first six-digit code after "SMS code for <digits>: " printed during the click
        // and idle.
        Matcher m = Pattern.compile("SMS code for \\d+: (\\d{6})").matcher(sms.toString());
        return m.find() ? m.group(1) : "";
    }
}
