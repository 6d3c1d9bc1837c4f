/* Stand-in for the GeTui push SDK (a push service, not rebuilt): the base of the app's own message service.
 * PushManager creates the registered subclass in this process and hands each event to it. */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** 由 PushManager 调用：挂上应用的 Context 后分发一个事件（String 为 clientid） */
    void receive(Context context, Object event) {
        attachBaseContext(context);
        if (event instanceof String) {
            onReceiveServicePid(context, Process.myPid());
            onReceiveOnlineState(context, true);
            onReceiveClientId(context, (String) event);
        } else if (event instanceof GTTransmitMessage) {
            onReceiveMessageData(context, (GTTransmitMessage) event);
        } else {
            onReceiveCommandResult(context, (GTCmdMessage) event);
        }
    }
}
