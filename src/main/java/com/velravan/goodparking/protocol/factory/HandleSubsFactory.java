/*
 * Parses the unpaid-fee handling response: '&' fields hold the city code and name, a subscription
 * code, an integer paid flag and optional postData that goes through AES.getFromBASE64. Any
 * failure, including a non-integer paid flag or too few fields, returns null.
 */
package com.velravan.goodparking.protocol.factory;

import android.text.TextUtils;

import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.HandleSubsResponse;

/**
 * 模块名称：处理未缴费用
 */
public class HandleSubsFactory extends BaseFactory {

	/**
	 * 
	 * 处理未缴费用 [功能说明] toHandleSubsResponse
	 * 
	 * @param res
	 * @return HandleSubsResponse
	 */
	public static HandleSubsResponse toHandleSubsResponse(DataResponse res) {
		if (res == null) {
			return null;
		}
		HandleSubsResponse entity = null;
		try {
			String data = res.data;
			if (res != null && StringUtils.isNotBlank(data)) {
				entity = new HandleSubsResponse();
				String[] Split = StringUtils.clearNullstr(data.split("\\&", -1));
				if (Split.length > 0) {
					entity.cityCode = Split[0];
					entity.cityName = Split[1];
					entity.subsCode = Split[2];
					entity.isPaid = Integer.parseInt(Split[3]);
					// An empty fifth field leaves postData at its default instead of calling
					// getFromBASE64.
					if (!TextUtils.isEmpty(Split[4])) {
						entity.postData = AES.getFromBASE64(Split[4]);
					}
				}
			}
		} catch (Exception e) {
			return null;
		}

		return entity;
	}

}
