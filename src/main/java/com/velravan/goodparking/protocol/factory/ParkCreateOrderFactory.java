/*
 * Parses the create-parking-order response into a ParkCreateOrderResponse: postData through
 * AES.getFromBASE64, then the payment, pay flag and order number as strings. A null response, a
 * blank payload, fewer than four fields or any exception gives null.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.ParkCreateOrderResponse;

public class ParkCreateOrderFactory extends BaseFactory {
	/**
	 * 获取创建停车订单返回数据 [功能说明]方法作用描述 getParkCreate
	 * 
	 * @param response
	 * @return ParkCreateOrderResponse 返回类型
	 */
	public static ParkCreateOrderResponse getParkCreate(DataResponse response) {

		if (response == null) {
			return null;
		}
		try {
			String data = response.data;
			ParkCreateOrderResponse detail = null;
			if (StringUtils.isNotBlank(data)) {
				detail = new ParkCreateOrderResponse();
				String[] dataSplit = StringUtils.clearNullstr(data.split("\\&", -1));
				if(dataSplit.length>0){
					// All four fields are required; a missing index throws and the method returns
					// null instead of a partial order.
					detail.postData = AES.getFromBASE64(dataSplit[0]);
					detail.payMent = dataSplit[1];
					detail.isPay = dataSplit[2];
					detail.orderNo = dataSplit[3];
				}
			}

			return detail;
		} catch (Exception e) {

		}

		return null;
	}

}
