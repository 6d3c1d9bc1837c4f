/*
 * Parses a login reply into a UserLoginRes: user id, login key, then an optional '~'-separated
 * list of plates, each with six '|' fields.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.data.PlateNo;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.UserLoginRes;

import java.util.ArrayList;
import java.util.List;

public class UserLoginFactory extends BaseFactory {
	public static UserLoginRes toUserLoginRes(DataResponse dataResponse) {
		if (dataResponse == null) {
			return null;
		}
		try {
			String dataStr = dataResponse.data;
			UserLoginRes userLoginRes = null;
			if (StringUtils.isNotBlank(dataStr)) {
				userLoginRes = new UserLoginRes();
				String[] datas = dataStr.split("\\&", -1);
				datas = StringUtils.clearNullstr(datas);
				userLoginRes.userId = datas[0];
				userLoginRes.loginKey = datas[1];
				// A blank plate field leaves appUserCarList unset; the login result itself is
				// still returned.
				if (StringUtils.isNotBlank(datas[2])) {
					List<PlateNo> plateList = new ArrayList<PlateNo>();
					String[] userDatas = datas[2].split("\\~", -1);
					userDatas = StringUtils.clearNullstr(userDatas);
					for (int i = 0; i < userDatas.length; i++) {
						PlateNo entity = new PlateNo();
						// Example: "X|1|2|P7|0|" gives plate X, isDefault 1, plateColor 2, plateId
						// P7, isIdentify 0 and an empty rejectReason, which the -1 split limit
						// keeps.
						String[] detailPlate = userDatas[i].split("\\|", -1);
						detailPlate = StringUtils.clearNullstr(detailPlate);
						entity.plateNo = detailPlate[0];
						// A non-numeric flag or color throws NumberFormatException, which makes
						// the whole login result null, not just this plate.
						entity.isDefault = Integer.parseInt(detailPlate[1]);
						entity.plateColor = Integer.parseInt(detailPlate[2]);
						entity.plateId = detailPlate[3];
						entity.isIdentify = Integer.parseInt(detailPlate[4]);
						entity.rejectReason = detailPlate[5];
						plateList.add(entity);
					}
					userLoginRes.appUserCarList = plateList;
				}
			}
			return userLoginRes;
		} catch (Exception e) {

		}
		return null;
	}
}
