/*
 * Reads a single message into a UserMessage from seven '&'-separated fields: id, city code, name,
 * content, type, expiry and creation time.
 */
package com.velravan.goodparking.protocol.factory;

import android.text.TextUtils;

import com.cyledor.lib.utils.DateTimeUtils;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.data.UserMessage;
import com.velravan.goodparking.protocol.entity.DataResponse;

import java.util.Date;

public class UserMessageDetailFactory extends BaseFactory {

	public static UserMessage toUserMessage(DataResponse dataResponse) {
		if (dataResponse == null) {
			return null;
		}
		try {
			String dataStr = dataResponse.data;
			UserMessage userMessage = null;
			if (StringUtils.isNotBlank(dataStr)) {
				userMessage = new UserMessage();
				String[] datas = dataStr.split("\\&", -1);
				datas = StringUtils.clearNullstr(datas);
				if (datas.length > 0) {
					userMessage.messageId = datas[0];
					userMessage.cityCode = datas[1];
					userMessage.messageName = datas[2];
					// Fields three to six are copied only when non-empty, so an empty one keeps
					// whatever value UserMessage starts with.
					if (!TextUtils.isEmpty(datas[3])) {
						userMessage.content = datas[3];
					}
					if (!TextUtils.isEmpty(datas[4])) {
						userMessage.messageType = Integer.parseInt(datas[4]);
					}

					if (!TextUtils.isEmpty(datas[5])) {
						// The value is taken as milliseconds since the epoch and formatted by
						// DateTimeUtils with an empty pattern; a non-numeric value throws and the
						// method returns null.
						userMessage.expireDate = DateTimeUtils.formatDate(new Date(Long.valueOf(datas[5])), "");
					}

					if (!TextUtils.isEmpty(datas[6])) {
						userMessage.createTime = DateTimeUtils.formatDate(new Date(Long.valueOf(datas[6])), "");
					}
				}
			}
			return userMessage;
		} catch (Exception e) {

		}
		return null;
	}
}
