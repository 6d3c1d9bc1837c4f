/*
 * Parses a paged complaint-list response: the first '&' field is the total count and the second
 * holds the complaint records. Records are separated by '~' and each record's five fields by '|'.
 * Any short record or other failure returns null instead of a partial list.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.OrderComplainListRes;
import com.velravan.goodparking.protocol.response.OrderComplainListRes.Record;

import java.util.ArrayList;
import java.util.List;

public class OrderComplainListFactory extends BaseFactory {

	/**
	 * 业务名称: [订单投诉列表]
	 * 
	 */
	public static OrderComplainListRes toOrderComplainList(DataResponse res) {
		if (res == null)
			return null;

		OrderComplainListRes entity = null;
		try {
			String data = res.data;
			if (res != null && StringUtils.isNotBlank(data)) {
				entity = new OrderComplainListRes();
				String[] aggregate = StringUtils.clearNullstr(data.split("\\&", -1));
				if(aggregate.length >0){
					entity.totalCount = aggregate[0];
					
					List<Record> complainList = new ArrayList<OrderComplainListRes.Record>();
					// A blank second field gives an empty recordList; a payload with only one '&'
					// field throws on this index and the method returns null.
					if (StringUtils.isNotBlank(aggregate[1])) {
						String details[] = StringUtils.clearNullstr(aggregate[1].split("\\~", -1));
						for (int index = 0; index < details.length; index++) {
							String Split[] = StringUtils.clearNullstr(details[index].split("\\|", -1));
							// Record is an inner class of OrderComplainListRes, so it is built
							// from the response instance.
							Record complain = entity.new Record();
							if (Split.length > 0) {
								// Fields 0 to 4 are required per record: id, plate, type, time and
								// status.
								complain.complainId = Split[0];
								complain.plateNo = Split[1];
								complain.complainType = Split[2];
								complain.complainTime = Split[3];
								complain.complainStatus = Split[4];
							}
							complainList.add(complain);
						}
					}
					entity.recordList = complainList;
				}
			}

		} catch (Exception e) {
			return null;
		}
		return entity;
	}
}
