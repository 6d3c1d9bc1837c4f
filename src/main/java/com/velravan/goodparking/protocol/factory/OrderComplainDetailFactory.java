/*
 * Parses an order-complaint detail response into an OrderComplainDetailRes. Thirteen '&' fields
 * fill the order and complaint attributes; the park name and address go through AES.getFromBASE64.
 * The fourteenth field holds the handling history: entries are separated by '~' and each entry's
 * handler, description and time by '|'. Any missing field or failed conversion makes the method
 * return null.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.OrderComplainDetailRes;
import com.velravan.goodparking.protocol.response.OrderComplainDetailRes.Record;

import java.util.ArrayList;
import java.util.List;

public class OrderComplainDetailFactory extends BaseFactory {

	/**
	 * 
	 * 业务名称: [订单投诉详情] 功能说明: toOrderComplainDetailRes
	 * 
	 * @param res
	 * @return OrderComplainDetailRes
	 */
	public static OrderComplainDetailRes toOrderComplainDetailRes(
			DataResponse res) {
		if (res == null)
			return null;

		OrderComplainDetailRes entity = null;
		try {
			String data = res.data;
			if (res != null && StringUtils.isNotBlank(data)) {
				entity = new OrderComplainDetailRes();
				String[] aggregate = StringUtils.clearNullstr(data.split("\\&", -1));
				if (aggregate.length > 0) {
					// Fields 0 to 13 must all exist; a shorter payload throws at the first missing
					// index and the catch below returns null.
					entity.parkName = AES.getFromBASE64(aggregate[0]);
					entity.address = AES.getFromBASE64(aggregate[1]);
					entity.arriveTime = aggregate[2];
					entity.departureTime = aggregate[3];
					entity.parkDuration = aggregate[4];
					entity.chargeRate = aggregate[5];
					entity.parkFee = aggregate[6];
					entity.orderStatus = aggregate[7];
					entity.plateNo = aggregate[8];
					entity.complainType = aggregate[9];
					entity.complainStatus = aggregate[10];
					entity.complainDesc = aggregate[11];
					entity.totalCount = aggregate[12];

					List<Record> recordList = new ArrayList<OrderComplainDetailRes.Record>();
					// A blank history field still stores an empty, non-null recordList.
					if (StringUtils.isNotBlank(aggregate[13])) {
						String details[] = StringUtils.clearNullstr(aggregate[13].split("\\~", -1));
						for (int index = 0; index < details.length; index++) {
							String Split[] = StringUtils.clearNullstr(details[index].split("\\|", -1));
							// Record is an inner class, so each entry is created through the
							// enclosing response instance.
							Record entry = entity.new Record();
							if (Split.length > 0) {
								// Each history entry needs at least three '|' fields or the whole
								// result becomes null.
								entry.handleUser = Split[0];
								entry.enventDesc = Split[1];
								entry.handleTime = Split[2];
							}
							recordList.add(entry);
						}
					}
					entity.recordList = recordList;
				}
			}

		} catch (Exception e) {
			return null;
		}
		return entity;
	}
}
