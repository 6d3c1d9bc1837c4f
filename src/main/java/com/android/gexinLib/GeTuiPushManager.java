/*
 * Wraps the push SDK's PushManager behind an eagerly created singleton and holds the two static
 * values shared with the service classes: the broadcast action string and the debug flag.
 * initialize fills the app's package name into the action string, then starts the SDK with
 * GeTuiPushService and registers GeTuiIntentService to handle its callbacks. Calling it again
 * leaves the action string unchanged, because String.format on a string with no format specifier
 * ignores the extra argument. The other methods forward to PushManager, and setTags first turns
 * plain strings into SDK Tag objects.
 */
package com.android.gexinLib;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

/**
 * 个推消息推送入口
 */
public class GeTuiPushManager {

    // 采用饿汉式单例
    private static GeTuiPushManager geTuiPushManager = new GeTuiPushManager();

    /**
     * Fetched once, when the singleton is built at class load, and reused by every method.
     */
    PushManager mPushManager = PushManager.getInstance();
    /**
     * A format template until initialize runs. For example, package "x.y" becomes
     * "com.velravan.lib.action.x.y". Before that, getReceiverAction returns the raw "%s" template.
     */
    static String GETUI_PUSH_RECEIVER_ACTION = "com.velravan.lib.action.%s";
    /**
     * GeTuiIntentService and GeTuiPushService read this directly, so setDebug changes logging in
     * both.
     */
    static boolean isDebug = true;

    private GeTuiPushManager() {
    }

    public static GeTuiPushManager getInstance() {
        return geTuiPushManager;
    }

    /**
     * 设置是否开启调试，默认开启
     */
    public void setDebug(boolean b) {
        isDebug = b;
    }

    /**
     * 获取广播监听的参数
     */
    public String getReceiverAction() {
        return GETUI_PUSH_RECEIVER_ACTION;
    }

    /**
     * 初始化个推
     */
    public void initialize(Context ctx) {
        // 替换掉action
        GETUI_PUSH_RECEIVER_ACTION = String.format(GETUI_PUSH_RECEIVER_ACTION, ctx.getPackageName());
        // 启动个推服务
        mPushManager.initialize(ctx, GeTuiPushService.class);
        // 注册一个服务自己处理消息
        mPushManager.registerPushIntentService(ctx, GeTuiIntentService.class);
    }

    /**
     * 停止个推服务
     */
    public void stopService(Context context) {
        mPushManager.stopService(context);
    }

    /**
     * 设置消息监听Tag，tags为空时返回20006
     */
    public int setTags(Context ctx, String[] tags) {
        // Returns 20006 without calling the SDK when tags is null or empty, the same code
        // GeTuiIntentService maps to its empty-tag message.
        if (tags == null || tags.length < 1) return 20006;
        Tag[] t = new Tag[tags.length];
        for (int i = 0; i < tags.length; i++) {
            t[i] = new Tag();
            t[i].setName(tags[i]);
        }
        // The third argument is the current time in milliseconds as a decimal string. The SDK's
        // return value is handed back unchanged, and tag results that arrive in
        // GeTuiIntentService.onReceiveCommandResult are handled there.
        int result = mPushManager.setTag(ctx, t, "" + System.currentTimeMillis());
        return result;
    }

    /**
     * 获取个推的唯一身份标识ID
     */
    public String clientId(Context ctx) {
        return mPushManager.getClientid(ctx);
    }

    /**
     * 开启或关闭推送信息
     */
    public void turnPush(Context ctx, boolean isOn) {
        if (isOn) {
            mPushManager.turnOnPush(ctx);
        } else {
            mPushManager.turnOffPush(ctx);
        }
    }

    /**
     * 消息回执（可根据业务场景调用）
     */
    public boolean sendFeedbackMessage(Context ctx, String taskid, String messageid, int actionid) {
        return mPushManager.sendFeedbackMessage(ctx, taskid, messageid, actionid);
    }
}
