/*
 * Parses the city list. The data has two '&'-separated parts: the record count, then the records,
 * split on '~' with fields on '|'. Each record needs nine fields, ending with area level, parent
 * id, display number and pay support, plus an optional tenth field for the old city code. Any
 * exception, such as from a short record or a bad number, makes the whole method return null.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.data.CityData;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.GetCityListRes;

import java.util.ArrayList;
import java.util.List;

public class GetCityListFactory extends BaseFactory {
	public static GetCityListRes toGetCityListRes(DataResponse dataResp) {

		if (dataResp == null) {
			return null;
		}

		GetCityListRes getCityListRes = null;

		String data = dataResp.data;
		try {
			if (dataResp == null || StringUtils.isBlank(data)) {
				return getCityListRes;
			}
			
			List<CityData> lists = new ArrayList<CityData>();
			getCityListRes = new GetCityListRes();

			String[] splitArr = data.split(SEPARATOR, -1);
			splitArr = StringUtils.clearNullstr(splitArr);
			
			
			getCityListRes.recordCount = Integer.parseInt(splitArr[0]);
			if (StringUtils.isNotBlank(splitArr[1])) {
				int length = 0;
				String[] subSplit; 

				String[] data2 = splitArr[1].split(SEPARATOR_DATA_PRE, -1);
				data2 = StringUtils.clearNullstr(data2);

				for (int i = 0; i < data2.length; i++) {
					subSplit = data2[i].split(SEPARATOR_DATA, -1);
					subSplit = StringUtils.clearNullstr(subSplit);

					length = subSplit.length;
					
					CityData cityData = new CityData();
					cityData.cityId = subSplit[0];
					cityData.cityCode = subSplit[1];
					cityData.cityName= subSplit[2];
					// Longitude and latitude may be blank; they are then left unassigned instead
					// of failing in Double.parseDouble.
					if (StringUtils.isNotBlank(subSplit[3])) {
						cityData.longitude = Double.parseDouble(subSplit[3]);
					}
					
					if (StringUtils.isNotBlank(subSplit[4])) {
						cityData.latitude = Double.parseDouble(subSplit[4]);
					}
					
					cityData.areaLevel = subSplit[5];
					cityData.parentId = subSplit[6];
					cityData.displayNo = subSplit[7];
					cityData.isSupportPay = subSplit[8];
					// Example: "1|330100|Hangzhou|120.2|30.3|2|33|1|1" has nine fields, so
					// oldCityCode stays unset; a tenth field would fill it.
					if (length >= 10) {
						cityData.oldCityCode = subSplit[9];
					}
					
					lists.add(cityData);

					
				}

			}
			
			getCityListRes.cityList = lists;
			
		} catch (Exception e) {
			getCityListRes = null;
		}

		return getCityListRes;
	}
}
