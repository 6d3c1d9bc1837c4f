/*
 * Reads a registration reply into a UserRegistRes holding the user id and login key from the first
 * two '&'-separated fields.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.UserRegistRes;

public class UserRegistFactory extends BaseFactory {
	public static UserRegistRes toUserRegistRes(DataResponse dataResponse) {
		if (dataResponse == null) {
			return null;
		}
		try {
			String dataStr = dataResponse.data;
			UserRegistRes data = null;
			// Blank data returns null; data with only one field fails at datas[1] and also returns
			// null through the catch.
			if (StringUtils.isNotBlank(dataStr)) {
				data = new UserRegistRes();
				String[] datas = dataStr.split("\\&", -1);
				datas = StringUtils.clearNullstr(datas);
				data.userId = datas[0];
				data.loginKey = datas[1];
			}
			return data;
		} catch (Exception e) {

		}
		return null;
	}
}
