/*
 * Acts as the Android service that GeTuiPushManager.initialize passes to the push SDK. Each
 * lifecycle callback runs the framework's own handling where one exists and then hands the same
 * call to the SDK's GTServiceManager singleton, which does the actual work. Debug logging depends
 * on the shared GeTuiPushManager.isDebug flag.
 */
package com.android.gexinLib;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.igexin.sdk.GTServiceManager;

/**
 * 个推服务，生命周期交给GTServiceManager处理
 */
public class GeTuiPushService extends Service {

    public static final String TAG = GeTuiPushService.class.getName();

    /**
     * 服务创建
     ***/
    @Override
    public void onCreate() {
        if (GeTuiPushManager.isDebug) {
            Log.d(TAG, TAG + " call -> onCreate -------");
        }
        super.onCreate();
        GTServiceManager.getInstance().onCreate(this);
    }

    /**
     * 服务开始命令
     *
     * @param intent  意图
     * @param flags   请求标志
     * @param startId 开始ID
     ***/
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (GeTuiPushManager.isDebug) {
            Log.d(TAG, TAG + " call -> onStartCommand -------");
        }
        super.onStartCommand(intent, flags, startId);
        // The start mode returned to the system comes from GTServiceManager, and the value
        // computed by super is discarded.
        return GTServiceManager.getInstance().onStartCommand(this, intent, flags, startId);
    }

    /**
     * 绑定服务
     *
     * @param intent 意图
     ***/
    @Override
    public IBinder onBind(Intent intent) {
        if (GeTuiPushManager.isDebug) {
            Log.d(TAG, "onBind -------");
        }
        // GTServiceManager answers the binding entirely, and this class supplies no binder of its
        // own.
        return GTServiceManager.getInstance().onBind(intent);
    }

    /**
     * 服务停止
     ***/
    @Override
    public void onDestroy() {
        if (GeTuiPushManager.isDebug) {
            Log.d(TAG, "onDestroy -------");
        }
        super.onDestroy();
        GTServiceManager.getInstance().onDestroy();
    }

    /**
     * 系统低内存
     ***/
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwarded without a log line, unlike the other callbacks.
        GTServiceManager.getInstance().onLowMemory();
    }
}
