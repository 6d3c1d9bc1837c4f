/*
 * Parses a message-list reply: unread count, page count, record count and a '~'-separated list of
 * twelve-field '|' records, each turned into a UserMessage. Content, remark, image and URL fields
 * arrive Base64-encoded and are decoded here.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.DateTimeUtils;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.data.UserMessage;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.UserMessageRes;
import com.velravan.goodparking.util.alipay.Base64;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserMessageResFactory extends BaseFactory {
	public static UserMessageRes toUserMessageResponse(DataResponse dataResponse) {
		if (dataResponse == null) {
			return null;
		}
		try {
			String dataStr = dataResponse.data;
			UserMessageRes userMessageRes = null;
			if (dataResponse != null && StringUtils.isNotBlank(dataStr)) {
				userMessageRes = new UserMessageRes();
				String[] datas = dataStr.split("\\&", -1);
				datas = StringUtils.clearNullstr(datas);
				// Four top-level fields are needed; with fewer, the counts keep their defaults and
				// recordList is left unset, but the object is still returned.
				if (datas.length > 3) {
					List<UserMessage> recordList = new ArrayList<UserMessage>();

					// Counts are parsed only when isNumber approves, so a bad count is skipped
					// instead of failing the whole reply.
					if (StringUtils.isNumber(datas[0])) {
						userMessageRes.unreadCount = Integer.parseInt(datas[0]);
					}

					if (StringUtils.isNumber(datas[1])) {
						userMessageRes.pageCount = Integer.parseInt(datas[1]);
					}

					if (StringUtils.isNumber(datas[2])) {
						userMessageRes.recordCount = Integer.parseInt(datas[2]);
					}

					if (StringUtils.isNotBlank(datas[3])) {
						String[] records = datas[3].split("\\~", -1);
						records = StringUtils.clearNullstr(records);
						if (records.length > 0) {
							for (int i = 0; i < records.length; i++) {
								String[] recordInfo = records[i].split("\\|",
										-1);
								recordInfo = StringUtils
										.clearNullstr(recordInfo);
								UserMessage userMessage = new UserMessage();
								userMessage.setMessageId(recordInfo[0]);
								userMessage.setCityCode(recordInfo[1]);
								userMessage.setMessageName(recordInfo[2]);
								// Decoded bytes become text through new String with the platform
								// default charset.
								userMessage.setContent(new String(Base64
										.decode(recordInfo[3])));
								userMessage.setMessageType(Integer
										.parseInt(recordInfo[4]));
								// Unlike createTime, the expiry is stored exactly as received.
								userMessage.setExpireDate(recordInfo[5]);
								userMessage.setIsRead(Integer
										.parseInt(recordInfo[6]));
								// Field 7 arrives as yyyyMMddHHmmss, is turned into a long, then
								// rewritten as yyyy-MM-dd HH:mm:ss for display.
								long time = DateTimeUtils.getLongDateToString(
										recordInfo[7], "yyyyMMddHHmmss");
								userMessage.setCreateTime(DateTimeUtils
										.formatDate(new Date(time),
												"yyyy-MM-dd HH:mm:ss"));
								userMessage.setMessageRemark(new String(Base64
										.decode(recordInfo[8])));
								userMessage.setMessageImage(new String(Base64
										.decode(recordInfo[9])));
								userMessage.setMessageUrl(new String(Base64
										.decode(recordInfo[10])));
								userMessage.setIsClick(recordInfo[11]);
								// A record with fewer than twelve fields, or a non-numeric type or
								// read flag, throws, and the whole method returns null.
								recordList.add(userMessage);
							}
						}
					}
					userMessageRes.recordList = recordList;
				}

			}
			return userMessageRes;
		} catch (Exception e) {

		}
		return null;
	}

}
