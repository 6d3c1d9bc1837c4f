package com.velravan.goodparking;

import android.os.Looper;

import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** 测试共用: 启动替身后台(每个 JVM 一次), 并让主线程跑到网络回调到达。 */
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() {
        if (System.getProperty("goodparking.gateway") == null) {
            System.setProperty("goodparking.gateway", backend.StandInServer.start(0));
        }
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** 主线程时钟前进 ms 毫秒, 其间等后台线程的回复。 */
    protected static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
