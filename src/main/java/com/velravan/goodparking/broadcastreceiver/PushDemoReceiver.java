/*
 * Handles push broadcasts, with the bundle's action code choosing the branch. For action 10001,
 * dataTypeAdapte splits the payload into fields and decodes its text into a title, content and tap
 * target, and initNotifycation posts these as a notification whose tap goes to
 * PushNotificationClickReceiver. For action 10002, the client id and the device id go to
 * DataService, and the callback stores the client id so that a later unchanged id is skipped.
 * Static counters keep request codes and notification ids distinct across calls.
 */
package com.velravan.goodparking.broadcastreceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.SpUtils;
import com.velravan.goodparking.App;
import com.velravan.goodparking.R;
import com.velravan.goodparking.protocol.DataService;

import java.util.UUID;

public class PushDemoReceiver extends BroadcastReceiver {
	/**
	 * Pre-incremented in initNotifycation, so the first notification id is 1 and each later one
	 * gets a new id instead of replacing an earlier notification.
	 */
	public static int NOTIFY_CODE;
	public static int intentId;// 广播的id+1每次，确保不会被广播的extra参数覆盖

	public static final String PUSHCID = "pushcid";

	public static final String ISREDDOT = "isRedDot";
	
	public String DEVICE_ID = "";
	
	/**
	 * Rewritten on each type 1 or type 3 message: it is true only when the first payload field is
	 * exactly "1".
	 */
	public static boolean isShowMessageDetail = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}

		switch (bundle.getInt("action")) {

		case 10001:
			byte[] data = bundle.getByteArray("payload");
			if (data != null) {
				dataTypeAdapte(context, new String(data));
			}
			break;

		case 10002:
			// 获取ClientID(CID)
			// 第三方应用需要将CID上传到第三方服务器，并且将当前用户帐号和CID进行关联，以便日后通过用户帐号查找CID进行消息推送
			final String cid = bundle.getString("clientid");
			// Binds only when no id is stored or the stored one differs; a failed bind clears the
			// stored value, so the next delivery of this id tries again.
			if (TextUtils.isEmpty(getCid(context))
					|| !getCid(context).equals(cid)) {
				DataService.instance().BindUserClientId(getDeviceNo(), cid,
						new DataService.IResult() {
							@Override
							public void onResult(int code, String msg) {
								if (code == 200) {
									saveCid(context, cid);
								} else {
									saveCid(context, "");
								}
							}
						});
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 推送数据处理
	 * @param context
	 * @param data
	 */
	public void dataTypeAdapte(Context context, String data) {
		try {
			// The expected form is detail&dataType&msgType&text, e.g. "1&1&1&X" shows detail for a
			// type 1 message; the -1 limit keeps trailing empty fields, and missing fields keep
			// the defaults below.
			String[] push_msgdata = data.split("\\&", -1);
			String isShowDetail = "0";
			String mindDataType = "1";
			String msgType = "1";
			if (push_msgdata.length > 0) {
				isShowDetail = push_msgdata[0];
			}
			if (push_msgdata.length > 1) {
				mindDataType = push_msgdata[1];
			}
			if (push_msgdata.length > 2) {
				msgType = push_msgdata[2];
			}
			
			String text = null;
			if (push_msgdata.length > 3) {
				text = push_msgdata[3];
			}
			if ("1".equals(mindDataType)) {// 以下为个推消息(mindDataType = 1)
				if ("1".equals(msgType)) {// 消息推送[编码格式
										  // base64(加密后的字符串)]
					
					String[] message = AES.getFromBASE64(text).split("\\|", -1);
					
					String title = message[0];
					String content = message[1];
					String dataValue = "";
					if(message.length > 2) {
						dataValue = message[2];
					}
					if ("1".equals(isShowDetail)) {
						isShowMessageDetail = true;
					} else {
						isShowMessageDetail = false;
					}
					initNotifycation(context, title, content, dataValue, isShowMessageDetail, true);
					SpUtils.putString(context, ISREDDOT, "1");
					
				} else if ("3".equals(msgType)) {
					
					// Type 3 needs at least four parts, title|content|dataValue|url; only the url
					// reaches the notification, as a web address rather than a message id.
					String[]messages = AES.getFromBASE64(text).split("\\|", -1);
					
					String title = messages[0];
					String content = messages[1];
					String dataValue = messages[2];
					String url = messages[3];
					if ("1".equals(isShowDetail)) {
						isShowMessageDetail = true;
					} else {
						isShowMessageDetail = false;
					}
					initNotifycation(context, title, content, url, isShowMessageDetail, false);
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在手机通知栏显示消息(process:解密处理后的字符串)
	 */
	public void initNotifycation(Context context, String title, String content,
			String data, boolean isShowMessageDetail, boolean dataIsMessageId) {
		// Notification Builder
		Intent intent = new Intent(context, PushNotificationClickReceiver.class);
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.putExtra(PushNotificationClickReceiver.DATA, data);
		intent.putExtra(PushNotificationClickReceiver.ISSHOWDETAIL,
				isShowMessageDetail);
		intent.putExtra(PushNotificationClickReceiver.DATAISMESSAGEID,
				dataIsMessageId);
		PendingIntent contentIntent = PendingIntent.getBroadcast(context,
				intentId++, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		String titleinfo = "";
		if (TextUtils.isEmpty(title)) {
			titleinfo = "诸暨好停车";
		} else {
			titleinfo = title;
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(titleinfo).setContentIntent(contentIntent)
				.setContentText(content).setSmallIcon(R.drawable.ic_push);

		Notification notify = builder.build();
		// This assignment replaces any flags the builder set, leaving only auto-cancel, so the
		// notification goes away when tapped.
		notify.flags = Notification.FLAG_AUTO_CANCEL;
		notify.defaults |= Notification.DEFAULT_VIBRATE;

		notify.defaults |= Notification.DEFAULT_SOUND;
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(++NOTIFY_CODE, notify);
	}

	public void saveCid(Context context, String cid) {
		SpUtils.putString(context, PUSHCID, cid);
	}

	public String getCid(Context context) {
		return SpUtils.getString(context, PUSHCID, "");
	}
	
	/**
	 * Falls back to a random UUID when ANDROID_ID is empty or unreadable, so in that case every
	 * call returns a different id.
	 */
	public String getDeviceNo() {
		try {
			DEVICE_ID = Settings.Secure.getString(
					App.instance().getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if (TextUtils.isEmpty(DEVICE_ID)) {
				DEVICE_ID = UUID.randomUUID().toString();
			}
		} catch (Exception e) {
			DEVICE_ID = UUID.randomUUID().toString();
		}
		return DEVICE_ID;
	}
}
