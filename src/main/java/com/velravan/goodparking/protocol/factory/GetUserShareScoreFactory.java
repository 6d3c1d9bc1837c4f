/*
 * Parses the share-statistics response into a GetUserShareScoreRes by splitting on '&'. It returns
 * null for a null response, a blank payload, or fewer than four fields.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.GetUserShareScoreRes;

public class GetUserShareScoreFactory extends BaseFactory {

	/**
	 * 
	 * 获取详细信息 [功能说明] toGetUserShareScoreRes
	 * 
	 * @param response
	 * @return GetUserShareScoreRes 返回类型
	 */
	public static GetUserShareScoreRes toGetUserShareScoreRes(
			DataResponse response) {
		if (response == null) {
			return null;
		}

		try {
			String data = response.data;
			GetUserShareScoreRes res = null;
			if (StringUtils.isNotBlank(data)) {
				res = new GetUserShareScoreRes();

				String[] dataSplit = StringUtils.clearNullstr(data.split("\\&", -1));
				// The fields are kept as raw strings without numeric parsing; a missing index
				// throws and the method returns null.
				res.shareCount = dataSplit[0];
				res.userCount = dataSplit[1];
				res.sucUserCount = dataSplit[2];
				res.ticketCount = dataSplit[3];

			}

			return res;
		} catch (Exception e) {

		}

		return null;
	}

}
