/*
 * Receives callbacks from the push SDK's intent service and turns two of them into broadcasts for
 * the host app: a delivered message (action extra 10001) and a newly assigned client id (action
 * extra 10002). Both broadcasts use the action string held in GeTuiPushManager and go only to this
 * app's own package. A receiver registered for the formatted action therefore hears them only
 * after GeTuiPushManager.initialize has put the package name into that string. Command results are
 * sent by their action code to one of two private handlers, and both handlers only log. All
 * logging except the online-state line depends on the shared GeTuiPushManager.isDebug flag.
 */
package com.android.gexinLib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushConsts;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

public class GeTuiIntentService extends GTIntentService {

    private static final String TAG = "GeTuiIntentService";

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        if (GeTuiPushManager.isDebug) {
            Log.d(TAG, "onReceiveServicePid -> " + pid);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage transmitMessage) {
        String appid = transmitMessage.getAppid();
        String taskid = transmitMessage.getTaskId();
        String messageid = transmitMessage.getMessageId();
        byte[] payload = transmitMessage.getPayload();
        String pkg = transmitMessage.getPkgName();
        String clientid = transmitMessage.getClientId();

        if (GeTuiPushManager.isDebug) {
            Log.d(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = "
                    + messageid + "\npkg = " + pkg + "\ncid = " + clientid);
        }

        if (GeTuiPushManager.isDebug) {
            // new String(payload) decodes the bytes with the platform default charset, and a null
            // payload is printed as the text null instead of being decoded.
            Log.d(TAG, "receiver payload = " + (payload == null ? "null" : new String(payload)));
        }
        /**
         * 发送广播，交给app处理
         */
        Intent intent = new Intent();
        intent.setAction(GeTuiPushManager.GETUI_PUSH_RECEIVER_ACTION);
        // Receivers tell the two broadcast kinds apart by this integer extra: 10001 here for a
        // message, 10002 in onReceiveClientId.
        intent.putExtra("action", 10001);
        intent.putExtra(GeTuiPushConsts.CLIENTID_ACTION, clientid);
        intent.putExtra(GeTuiPushConsts.APPID_ACTION, appid);
        intent.putExtra(GeTuiPushConsts.MESSAGEID_ACTION, messageid);
        intent.putExtra(GeTuiPushConsts.TASKID_ACTION, taskid);
        // The payload stays a raw byte array in the extras, possibly null, and decoding is left to
        // the receiver.
        intent.putExtra(GeTuiPushConsts.PAYLOAD_ACTION, payload);
        intent.putExtra(GeTuiPushConsts.PKG_ACTION, pkg);
        // Setting the target package keeps the broadcast inside this app, so other apps registered
        // for the same action string do not get the message fields.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

        if (GeTuiPushManager.isDebug) {
            Log.d(TAG, "--------------------------------------");
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        if (GeTuiPushManager.isDebug) {
            Log.e(TAG, "onReceiveClientId -> clientid = " + clientid);
        }
        /**
         * 这里将clientID广播给app
         */
        Intent intent = new Intent();
        intent.setAction(GeTuiPushManager.GETUI_PUSH_RECEIVER_ACTION);
        intent.putExtra("action", 10002);
        intent.putExtra(GeTuiPushConsts.CLIENTID_ACTION, clientid);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        // This line does not check isDebug, so it is written even with debugging turned off.
        Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        if (GeTuiPushManager.isDebug) {
            Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);
        }
        int action = cmdMessage.getAction();

        // 10009: 设置标签结果, 10006: 第三方回执结果
        if (action == PushConsts.SET_TAG_RESULT) {
            // The cast relies on the command message being a SetTagCmdMessage whenever the action
            // is SET_TAG_RESULT. Any other action code falls through both branches and is only
            // logged above.
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if ((action == PushConsts.THIRDPART_FEEDBACK)) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    private void setTagResult(SetTagCmdMessage cmdMessage) {
        String sn = cmdMessage.getSn();
        String code = cmdMessage.getCode();

        String text = "设置标签失败, 未知异常";
        // Integer.valueOf parses the code string. A numeric code not listed below, such as 20007,
        // keeps the default unknown-error text.
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;

            case 20003:
                text = "设置标签失败, 标签重复";
                break;

            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;

            case 20005:
                text = "设置标签失败, 未知异常";
                break;

            case 20006:
                text = "设置标签失败, tag 为空";
                break;

            case 20008:
                text = "还未登陆成功";
                break;

            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;

            case 20010:
                text = "已存 tag 超过限制";
                break;

            default:
                break;
        }

        // The text is used only for this log line, and the tag result is not passed on to the app.
        if (GeTuiPushManager.isDebug) {
            Log.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + text);
        }
    }

    private void feedbackResult(FeedbackCmdMessage cmdMessage) {
        String appid = cmdMessage.getAppid();
        String taskid = cmdMessage.getTaskId();
        String actionid = cmdMessage.getActionId();
        String result = cmdMessage.getResult();
        long timestamp = cmdMessage.getTimeStamp();
        String cid = cmdMessage.getClientId();

        // Feedback results are only logged here, and nothing is broadcast for them.
        if (GeTuiPushManager.isDebug) {
            Log.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = "
                    + actionid + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
        }
    }
}
