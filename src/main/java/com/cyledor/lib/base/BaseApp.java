/*
 * Keeps a static reference to itself, set in onCreate, and a list of open activities that
 * activities register and unregister. exit() finishes every registered activity and empties the
 * list.
 */
package com.cyledor.lib.base;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用基类：保存单例，并记录打开着的 Activity（BaseActivity 加入与移除）
 */
public class BaseApp extends Application {

    private static BaseApp instance;

    /**
     * 打开着的 Activity
     */
    private final List<Activity> activityList = new LinkedList<Activity>();

    public static BaseApp instance() {
        // Null until the system has run onCreate for this application.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void addActivity(Activity activity) {
        // Duplicate registrations are ignored, so each activity appears at most once.
        if (!activityList.contains(activity)) activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有打开着的 Activity
     */
    public void exit() {
        // Iterates over a copy so the list can change while activities finish.
        for (Activity activity : new LinkedList<Activity>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }
}
