/*
 * Reads a saved push setting and clears the app's posted notifications by cancelling each id from
 * 1 up to the counter kept in PushDemoReceiver, then resetting that counter.
 */
package com.velravan.goodparking.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.cyledor.lib.utils.SpUtils;
import com.velravan.goodparking.broadcastreceiver.PushDemoReceiver;

public class NotifyUtils {

	
   /*获取推送通知是否打开*/
    public static String getPushNotifyState(Context mContext) {

        // The key "isRedDot" is read with "0" passed as the default argument.
        return SpUtils.getString(mContext, "isRedDot", "0");
    }
	
	public static void cacelNotifyCation(Context mConetxt) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				mConetxt);
		Notification notification = builder.build();
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		NotificationManager notificationManager = (NotificationManager) mConetxt
				.getSystemService(mConetxt.NOTIFICATION_SERVICE);

		// The range is 1 to NOTIFY_CODE inclusive; with NOTIFY_CODE 3 this cancels ids 1, 2 and 3,
		// and with 0 or less the loop does nothing.
		for(int i=1; i<= PushDemoReceiver.NOTIFY_CODE; i++){
			notificationManager.cancel(i);
		}

		PushDemoReceiver.NOTIFY_CODE = 0;
	}

}
