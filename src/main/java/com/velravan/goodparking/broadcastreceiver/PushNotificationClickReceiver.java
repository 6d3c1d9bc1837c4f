/*
 * Opens screens when a pushed notification is tapped, using the extras that initNotifycation put
 * on the intent. Empty data does nothing. Otherwise notifications are cancelled, and when detail
 * is wanted, MainActivity starts beneath either the message detail page (data as message id) or a
 * web view (data as url); without detail, only MainActivity opens.
 */
package com.velravan.goodparking.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.velravan.goodparking.activity.H5UserMessageDetailActivity;
import com.velravan.goodparking.activity.MainActivity;
import com.velravan.goodparking.activity.WebViewActivity;
import com.velravan.goodparking.util.NotifyUtils;

public class PushNotificationClickReceiver extends BroadcastReceiver {

	public static final String DATA = "data";
	public static final String ISSHOWDETAIL = "isShowDetail";
	public static final String DATAISMESSAGEID = "dataIsMessageId";

	@Override
	public void onReceive(Context context, Intent intent) {
		String data = intent.getStringExtra(DATA);
		boolean isShowDetail = intent.getBooleanExtra(ISSHOWDETAIL, true);
		boolean dataIsMessageId = intent.getBooleanExtra(DATAISMESSAGEID, true);
		if (TextUtils.isEmpty(data)) {
			return;
		}
		NotifyUtils.cacelNotifyCation(context);
		Intent intent2 = null;
		Intent intent3 = null;
		if (isShowDetail) {
			intent2 = new Intent(context, MainActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			if (dataIsMessageId) {
				intent3 = new Intent(context, H5UserMessageDetailActivity.class); // 消息详情页
				intent3.putExtra("messageId", data);
			} else {
				intent3 = new Intent(context, WebViewActivity.class);
				intent3.putExtra("url", data);
			}

			// On API 11 and up, both screens launch as one back stack, so leaving the detail
			// returns to MainActivity; older versions start the detail alone in a new task.
			if (Build.VERSION.SDK_INT >= 11) {
				context.startActivities(new Intent[] { intent2, intent3 });
			} else {
				intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent3);
			}
		} else {
			intent2 = new Intent(context, MainActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);
		}
	}

}
