/*
 * Parsers that turn a DataResponse payload into beans: banners, PM2.5 data, news messages, the
 * current parking record, message topics, message details and product detail. Every method returns
 * null for a null response, blank data or any exception while parsing, so one malformed record
 * discards the whole result. The list payloads share one layout: '&' splits the header counts from
 * the record list, '~' splits records and '|' splits fields. Counts are stored as strings here and
 * are not parsed.
 */
package com.velravan.goodparking.protocol.factory;

import android.text.TextUtils;

import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.bean.ActivityTopPicBean;
import com.velravan.goodparking.bean.MessageInforBean;
import com.velravan.goodparking.bean.MessageInforListBean;
import com.velravan.goodparking.bean.MessageTopicBean;
import com.velravan.goodparking.bean.NewMessageBean;
import com.velravan.goodparking.bean.PM25;
import com.velravan.goodparking.bean.ParkRecordsBean;
import com.velravan.goodparking.bean.ProductDetail;
import com.velravan.goodparking.protocol.entity.DataResponse;

import java.util.ArrayList;
import java.util.List;

public class GetMainFactory extends BaseFactory {
	/**
	 * Expects "count&records", with seven fields per record: name, abstract, start time, end time,
	 * image URL, topic URL and click flag. Example: "1&Spring|Promo|0901|0930|img|url|1" gives one
	 * banner.
	 */
	public static ActivityTopPicBean toBannerRes(DataResponse dataResp) {

		if (dataResp == null) {
			return null;
		}

		ActivityTopPicBean bannerRes = null;

		String data = dataResp.data;
		try {
			if (dataResp == null || StringUtils.isBlank(data)) {
				return bannerRes;
			}
			List<ActivityTopPicBean.ActivityTopPicBeanList> lists = new ArrayList<ActivityTopPicBean.ActivityTopPicBeanList>();
			bannerRes = new ActivityTopPicBean();

			String[] splitArr = data.split(SEPARATOR, -1);
			splitArr = StringUtils.clearNullstr(splitArr);

			bannerRes.recordCount = splitArr[0];
			if (StringUtils.isNotBlank(splitArr[1])) {
				String[] subSplit;
				String[] data2 = splitArr[1].split(SEPARATOR_DATA_PRE, -1);
				data2 = StringUtils.clearNullstr(data2);

				for (int i = 0; i < data2.length; i++) {
					subSplit = data2[i].split(SEPARATOR_DATA, -1);
					subSplit = StringUtils.clearNullstr(subSplit);

					// The list items are inner classes, so they are created through the owning
					// bannerRes instance.
					ActivityTopPicBean.ActivityTopPicBeanList topBanner = bannerRes.new ActivityTopPicBeanList();
					topBanner.activityTopicName = subSplit[0];
					topBanner.activityTopicAbstract = subSplit[1];
					topBanner.startTime = subSplit[2];
					topBanner.endTime = subSplit[3];
					topBanner.imageUrl = subSplit[4];
					topBanner.topicUrl = subSplit[5];
					topBanner.isClick = subSplit[6];

					lists.add(topBanner);
				}
			}
			// recordList is set even when the record part is blank, giving an empty list rather
			// than null.
			bannerRes.recordList = lists;
		} catch (Exception e) {
			bannerRes = null;
		}
		return bannerRes;
	}

	/**
	 * Expects three '&' fields: PM2.5, AQI and a vehicle-limit description that is passed through
	 * AES.getFromBASE64; a missing third field returns null.
	 */
	public static PM25 toPM25(DataResponse dataResp) {

		if (dataResp == null)
			return null;

		PM25 pM25 = null;

		String data = dataResp.data;
		try {
			if (dataResp == null || StringUtils.isBlank(data)) {
				return pM25;
			}

			pM25 = new PM25();

			String[] splitArr = data.split(SEPARATOR, -1);
			splitArr = StringUtils.clearNullstr(splitArr);

			pM25.pm2_5 = splitArr[0];
			pM25.aqi = splitArr[1];
			pM25.vehicleLimitDesc = AES.getFromBASE64(splitArr[2]);

		} catch (Exception e) {
			pM25 = null;
		}

		return pM25;
	}

	/**
	 * Expects "count&records", each record with six '|' fields: id, name, create time, URL, click
	 * flag and remark.
	 */
	public static NewMessageBean toDynamicRes(DataResponse dataResp) {

		if (dataResp == null) {
			return null;
		}

		NewMessageBean dynamicRes = null;

		String data = dataResp.data;
		try {
			if (dataResp == null || StringUtils.isBlank(data)) {
				return dynamicRes;
			}
			List<NewMessageBean.NewMessageBeanList> lists = new ArrayList<NewMessageBean.NewMessageBeanList>();
			dynamicRes = new NewMessageBean();

			String[] splitArr = data.split(SEPARATOR, -1);
			splitArr = StringUtils.clearNullstr(splitArr);

			dynamicRes.totalCount = splitArr[0];
			if (StringUtils.isNotBlank(splitArr[1])) {
				String[] subSplit;
				String[] data2 = splitArr[1].split(SEPARATOR_DATA_PRE, -1);
				data2 = StringUtils.clearNullstr(data2);

				for (int i = 0; i < data2.length; i++) {
					subSplit = data2[i].split(SEPARATOR_DATA, -1);
					subSplit = StringUtils.clearNullstr(subSplit);

					NewMessageBean.NewMessageBeanList newMessage = dynamicRes.new NewMessageBeanList();
					newMessage.messageId = subSplit[0];
					newMessage.messageName = subSplit[1];
					newMessage.createTime = subSplit[2];
					newMessage.messageUrl = subSplit[3];
					newMessage.isClick = subSplit[4];
					// The remark must still be present as a sixth field, because indexing it
					// throws on a five-field record; only its value may be empty, which leaves
					// messageRemark unset.
					if (!TextUtils.isEmpty(subSplit[5])) {
						newMessage.messageRemark = subSplit[5];
					}
					
					lists.add(newMessage);
				}
			}
			dynamicRes.messageList = lists;
		} catch (Exception e) {
			dynamicRes = null;
		}
		return dynamicRes;
	}

	/**
	 * Parses a single parking record rather than a list: one flat row of '|' fields with no '&' or
	 * '~' level.
	 */
	public static ParkRecordsBean toParking(DataResponse dataResp) {

		if (dataResp == null) {
			return null;
		}

		ParkRecordsBean parking = null;

		String data = dataResp.data;
		try {
			if (dataResp == null || StringUtils.isBlank(data)) {
				return parking;
			}

			parking = new ParkRecordsBean();

			// Needs fourteen fields: the thirteen listed below plus a trailing old city code at
			// index 13; a shorter row throws, and the method returns null.
			String[] splitArr = data.split("\\|", -1);
			/*
			 * 停车信息: cityCode, parkrecord_id, parkId, parkname, parkstatus,
			 * Arrivetime, parkduration, 停车费用, 待支付费用, 已支付费用, 城市名，车牌号，停车场返回描述
			 */
			splitArr = StringUtils.clearNullstr(splitArr);
			
			parking.cityCode = splitArr[0];
			parking.parkRecordId = splitArr[1];
			parking.parkId = splitArr[2];
			parking.parkName = splitArr[3];
			parking.parkStatus = splitArr[4];
			parking.arriveTime = splitArr[5];
			parking.parkDuration = splitArr[6];
			parking.parkFee = splitArr[7];
			parking.unpaidFee = splitArr[8];
			parking.paidFee = splitArr[9];
			parking.cityName = splitArr[10];
			parking.plateNo = splitArr[11];
			parking.parkDesc = splitArr[12];
			parking.oldCityCode = splitArr[13];

		} catch (Exception e) {
			parking = null;
		}

		return parking;
	}

	/**
	 * Expects "count&records", with seven fields per topic: id, name, description, type, message
	 * count, unread count and date; the counts stay strings.
	 */
	public static MessageTopicBean toMessageItem(DataResponse dataResp) {

		if (dataResp == null) {
			return null;
		}

		MessageTopicBean messageItem = null;

		String data = dataResp.data;
		try {
			if (dataResp == null || StringUtils.isBlank(data)) {
				return messageItem;
			}
			List<MessageTopicBean.MessageTopicList> lists = new ArrayList<MessageTopicBean.MessageTopicList>();
			messageItem = new MessageTopicBean();

			String[] splitArr = data.split(SEPARATOR, -1);
			splitArr = StringUtils.clearNullstr(splitArr);

			messageItem.recordCount = splitArr[0];
			if (StringUtils.isNotBlank(splitArr[1])) {
				String[] subSplit;
				String[] data2 = splitArr[1].split(SEPARATOR_DATA_PRE, -1);
				data2 = StringUtils.clearNullstr(data2);

				for (int i = 0; i < data2.length; i++) {
					subSplit = data2[i].split(SEPARATOR_DATA, -1);
					subSplit = StringUtils.clearNullstr(subSplit);

					MessageTopicBean.MessageTopicList messageTopic = messageItem.new MessageTopicList();
					messageTopic.messageTopicId = subSplit[0];
					messageTopic.messageTopicName = subSplit[1];
					messageTopic.messageTopicDesc = subSplit[2];
					messageTopic.topicType = subSplit[3];
					messageTopic.messageCount = subSplit[4];
					messageTopic.unreadMessageCount = subSplit[5];
					messageTopic.date = subSplit[6];

					lists.add(messageTopic);
				}
			}
			messageItem.recordList = lists;
		} catch (Exception e) {
			messageItem = null;
		}

		return messageItem;
	}

	/**
	 * Expects four '&' parts: unread count, page count, record count and the message records, each
	 * record with ten '|' fields. Example: "2&1&1&m1|330100|Notice|1|0|0901|desc|img|url|1" yields
	 * unreadCount 2 and one message.
	 */
	public static MessageInforBean toMessageItemDetail(DataResponse dataResp) {

		if (dataResp == null) {
			return null;
		}

		MessageInforBean messageItem = null;

		String data = dataResp.data;
		try {
			if (dataResp == null || StringUtils.isBlank(data)) {
				return messageItem;
			}

			List<MessageInforListBean> lists = new ArrayList<MessageInforListBean>();
			messageItem = new MessageInforBean();

			String[] splitArr = data.split(SEPARATOR, -1);
			splitArr = StringUtils.clearNullstr(splitArr);

			messageItem.unreadCount = splitArr[0];
			messageItem.pageCount = splitArr[1];
			messageItem.recordCount = splitArr[2];
			if (StringUtils.isNotBlank(splitArr[3])) {
				String[] subSplit;
				String[] data2 = splitArr[3].split(SEPARATOR_DATA_PRE, -1);
				data2 = StringUtils.clearNullstr(data2);
				for (int i = 0; i < data2.length; i++) {
					subSplit = data2[i].split(SEPARATOR_DATA, -1);

					subSplit = StringUtils.clearNullstr(subSplit);

					MessageInforListBean messageTopic = new MessageInforListBean();
					messageTopic.messageId = subSplit[0];// 消息id
					messageTopic.cityCode = subSplit[1];// 城市编码
					messageTopic.messageName = subSplit[2];
					messageTopic.messageType = subSplit[3];
					messageTopic.isRead = subSplit[4];
					messageTopic.createTime = subSplit[5];
					messageTopic.messageRemark = subSplit[6];// 消息描述
					messageTopic.messageImage = subSplit[7];// 消息图片
					messageTopic.messageUrl = subSplit[8];// 消息链接
					messageTopic.isClick = subSplit[9];
					lists.add(messageTopic);
				}
			}
			messageItem.messageList = lists;
		} catch (Exception e) {
			messageItem = null;
		}

		return messageItem;
	}

	/**
	 * Expects nine '&' fields in a flat record: product type, id, ticket money, ticket name,
	 * validity date, product description, usage description, points needed and status.
	 */
	public static ProductDetail toProductDetail(DataResponse dataResp) {

		if (dataResp == null) {
			return null;
		}

		ProductDetail productDetail = null;

		String data = dataResp.data;

		try {
			if (dataResp == null || StringUtils.isBlank(data)) {
				return productDetail;
			}

			productDetail = new ProductDetail();

			String[] splitArr = data.split(SEPARATOR, -1);
			splitArr = StringUtils.clearNullstr(splitArr);

			productDetail.productType = splitArr[0];
			productDetail.productId = splitArr[1];
			productDetail.ticketMoney = splitArr[2];
			productDetail.ticketName = splitArr[3];
			productDetail.ticketValidDate = splitArr[4];
			productDetail.productDesc = splitArr[5];
			productDetail.useDesc = splitArr[6];
			productDetail.needPoint = splitArr[7];
			productDetail.status = splitArr[8];

		} catch (Exception e) {
			productDetail = null;
		}

		return productDetail;
	}

}
