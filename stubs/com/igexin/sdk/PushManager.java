/* Stand-in for the GeTui push SDK (a push service, not rebuilt): hands out a client id (kept across runs) and
 * delivers it, tag results and any payload a test pushes to the app's registered GTIntentService subclass. */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

import java.util.UUID;

/**
 * No server is contacted, unlike GeTui: the client id is a random UUID made on the first
 * initialize, and each event goes to a new instance of the registered service on the main thread.
 */
public class PushManager {

    private static final PushManager instance = new PushManager();

    private Context context;
    private String clientId;
    private Class<? extends GTIntentService> intentService;
    private boolean pushOn = true;
    private int messageNo;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context ctx, Class<?> pushService) {
        context = ctx.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
        clientId = sp.getString("cid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("cid", clientId).apply();
        }
        context.startService(new Intent(context, pushService));
        deliver(clientId);
    }

    public void registerPushIntentService(Context ctx, Class<? extends GTIntentService> service) {
        intentService = service;
        deliver(clientId);
    }

    public String getClientid(Context ctx) {
        return clientId;
    }

    /**
     * Tags are ignored, and the result always reports code "0".
     */
    public int setTag(Context ctx, Tag[] tags, String sn) {
        deliver(new SetTagCmdMessage(sn, "0"));
        return 0;
    }

    public boolean sendFeedbackMessage(Context ctx, String taskid, String messageid, int actionid) {
        deliver(new FeedbackCmdMessage(ctx.getPackageName(), taskid, String.valueOf(actionid), "ok",
                System.currentTimeMillis(), clientId));
        return true;
    }

    public void turnOnPush(Context ctx) {
        pushOn = true;
    }

    public void turnOffPush(Context ctx) {
        pushOn = false;
    }

    public void stopService(Context ctx) {
        pushOn = false;
    }

    /** 仅供测试：推送一条透传消息，如同服务端下发 */
    public static void pushForTest(byte[] payload) {
        PushManager m = instance;
        if (m.pushOn && m.clientId != null) {
            m.messageNo++;
            m.deliver(new GTTransmitMessage(m.context.getPackageName(), "task" + m.messageNo, "msg" + m.messageNo,
                    payload, m.context.getPackageName(), m.clientId));
        }
    }

    private void deliver(final Object event) {
        if (context == null || intentService == null || event == null) {
            return;
        }
        final Class<? extends GTIntentService> service = intentService;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    service.newInstance().receive(context, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
