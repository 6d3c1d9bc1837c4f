/*
 * Application subclass run once per process: onCreate fills AppCfg with the gateway address, app
 * id, key and version, creates the key-value tables in goodparking.db, installs CrashHandler and
 * then counts started Activities to keep IS_ACTIVE current. Public static fields act as
 * process-wide flags and counters that other components read and reset. Version and channel
 * lookups query PackageManager on every call rather than caching.
 */
package com.velravan.goodparking;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cyledor.lib.base.BaseApp;
import com.cyledor.lib.cfg.AppCfg;
import com.cyledor.lib.cfg.CrashHandler;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.config.ConstConfig;
import com.velravan.goodparking.config.KeyValueDb;

/**
 * Application: 启动时配置接口地址、建应用数据库、安装崩溃处理
 */
public class App extends BaseApp {

    /** 接口的 app id 和签名 key */
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_KEY = "YOUR_APP_KEY";

    /** 应用数据库(KeyValueDb) */
    private static final String DB_NAME = "goodparking.db";

    /** 引导页记录表(SplashActivity 使用) */
    private static final String TABLE_ENTRY = "Entry";

    /** 渠道号在 manifest 中的 meta-data 名 */
    private static final String META_CHANNEL = "UMENG_CHANNEL";

    /** 首页是否可弹框 */
    public static boolean IS_SHOW = true;

    /** 应用是否在前台 */
    public static boolean IS_ACTIVE = false;

    /** 使用次数统计, 由 UserActionService 上传后清零 */
    public static int setupCount;
    public static int payCount;
    public static int bookCount;
    public static int msgUseCount;
    public static int searchCount;
    public static int personalInfoCount;
    public static int walletUseCount;

    /** 前台的 Activity 数 */
    private int startedCount;

    /**
     * The cast throws ClassCastException if BaseApp.instance() returns some other BaseApp
     * subclass.
     */
    public static App instance() {
        return (App) BaseApp.instance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppCfg appCfg = AppCfg.getInstance();
        appCfg.setReqServerUrl(ConstConfig.GATEWAY_URL_NEW + "/api");
        appCfg.setAppId(APP_ID);
        appCfg.setAppKey(APP_KEY);
        // Each getter queries PackageManager separately, so the package info is read twice here.
        appCfg.setAppVersionCode(getAppVersionCode());
        appCfg.setAppVersionName(getAppVersion());

        // AppData 与引导页记录都存在这个库里, 表须先建好
        new KeyValueDb(this, DB_NAME).createKeyValueTable(AppData.TABLE_NAME).createKeyValueTable(TABLE_ENTRY);

        CrashHandler.getInstance().init(this);

        // Registered in onCreate, so every Activity of the process passes through these callbacks.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                IS_ACTIVE = true;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                // A new page starts before the old one stops, so moving from A to B counts 1, 2, 1
                // and IS_ACTIVE stays true; it turns false only when the last visible page stops
                // and the count reaches 0.
                IS_ACTIVE = startedCount > 0;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so this checked exception is rethrown
            // unchecked and callers need no handling.
            throw new IllegalStateException(e);
        }
    }

    /** 版本名称 */
    public String getAppVersion() {
        return getPackageInfo().versionName;
    }

    /** 版本号 */
    public int getAppVersionCode() {
        return getPackageInfo().versionCode;
    }

    /** 渠道号, 没有配置时为 "" */
    public String getChanelNo() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data; Android parses values, so a
            // numeric channel arrives as an Integer, which toString turns back into text.
            Object channel = info.metaData == null ? null : info.metaData.get(META_CHANNEL);
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 上传文件时的身份证号: 应用不采集, 为 "" */
    public String getIdentityCode() {
        // Always returns an empty string.
        return "";
    }
}
