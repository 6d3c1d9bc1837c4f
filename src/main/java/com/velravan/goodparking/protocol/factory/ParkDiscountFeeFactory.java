/*
 * Parses the park discount-fee response into four string amounts split from the payload on '&'. A
 * null response or blank payload returns null; fewer than four fields throws and also returns
 * null.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.ParkDiscountFeeResponse;

public class ParkDiscountFeeFactory extends BaseFactory {
	/**
	 * 获取停车场优惠金额返回数据 [功能说明]方法作用描述 getParkDiscountFee
	 * 
	 * @param response
	 * @return ParkDiscountFeeResponse 返回类型
	 */
	public static ParkDiscountFeeResponse getParkDiscountFee(DataResponse response) {
		
		if (response == null) {
			return null;
		}
		try {
			String data = response.data;
			ParkDiscountFeeResponse detail = null;
			if (StringUtils.isNotBlank(data)) {
				detail = new ParkDiscountFeeResponse();
				String[] dataSplit = StringUtils.clearNullstr(data.split("\\&", -1));
				if(dataSplit.length>0){
					
					//总应付金额
					detail.totalFee = dataSplit[0];
					//支付金额(直接支付金额)
					detail.paidFee = dataSplit[1];
					//总优惠金额
					detail.totalDiscountFee = dataSplit[2];
					//不可支付金额(预约支付金额)
					detail.unpaidFee = dataSplit[3];
				}
			}

			return detail;
		} catch (Exception e) {

		}

		return null;
	}

}
