/*
 * Parses the data string of a DataResponse into a BatchPayListResponse. The text splits on & into
 * top-level parts: six scalar values, then a ~-separated list of records whose fields split on |,
 * then a ~-separated list of cities in the same form. A null input gives null. Any exception
 * during parsing, including too few parts, also gives null. Data that fails isNotBlank gives null
 * too, because the response object is only created inside that branch.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.factory.BaseFactory;

import java.util.ArrayList;
import java.util.List;

public class BatchParkRecordFactory extends BaseFactory {

	public static BatchPayListResponse toBatchParkRecordListResponse(DataResponse jsonString) {
		BatchPayListResponse response = null;

		if (jsonString == null) {
			return null;
		}

		try {
			String sResult = jsonString.data;
			if (jsonString != null && StringUtils.isNotBlank(sResult)) {
				List<City> cityList = new ArrayList<City>();
				List<ParkrecordBatchBean> recordlist = new ArrayList<ParkrecordBatchBean>();
				response = new BatchPayListResponse();
				// A limit of -1 keeps trailing empty strings, so empty parts keep their positions
				// before clearNullstr runs.
				String[] sResArray = sResult.split("\\&", -1);
				sResArray = StringUtils.clearNullstr(sResArray);
				// A non-empty array still needs at least eight elements, because reading index 1
				// to 7 beyond its length throws and is caught below.
				if (sResArray.length > 0) {
					response.cityCode = sResArray[0];
					response.cityName = sResArray[1];
					response.totalUnpaidFee = sResArray[2];
					response.recordCount = sResArray[3];
					response.totalRecordCount = sResArray[4];
					response.cityCount = sResArray[5];
					if (sResArray[6] != null && StringUtils.isNotBlank(sResArray[6])) {
						String[] bsResArray = sResArray[6].split("\\~", -1);
						bsResArray = StringUtils.clearNullstr(bsResArray);
						// Each record needs at least eleven |-separated fields, in the order
						// cityCode, cityName, parkRecordId, parkId, parkModel, parkName,
						// unpaidFee, arriveTime, departureTime, parkDuration, orderType.
						for (int j = 0; j < bsResArray.length; j++) {
							String[] key = bsResArray[j].split("\\|", -1);
							key = StringUtils.clearNullstr(key);

							ParkrecordBatchBean recordbean = new ParkrecordBatchBean();
							recordbean.cityCode = key[0];
							recordbean.cityName = key[1];
							recordbean.parkRecordId = key[2];
							recordbean.parkId = key[3];
							recordbean.parkModel = key[4];
							recordbean.parkName = key[5];
							recordbean.unpaidFee = key[6];
							recordbean.arriveTime = key[7];
							recordbean.departureTime = key[8];
							recordbean.parkDuration = key[9];
							recordbean.orderType = key[10];
							recordlist.add(recordbean);
						}
						response.recordList = recordlist;
					}

					// When a list part is blank, recordList or cityList is left null rather than
					// empty.
					if (sResArray[7] != null && StringUtils.isNotBlank(sResArray[7])) {
						String[] bsResArray = sResArray[7].split("\\~", -1);
						bsResArray = StringUtils.clearNullstr(bsResArray);
						for (int j = 0; j < bsResArray.length; j++) {
							String[] key = bsResArray[j].split("\\|", -1);
							key = StringUtils.clearNullstr(key);

							City city = new City();
							city.cityCode = key[0];
							city.cityName = key[1];
							cityList.add(city);
						}
						response.cityList = cityList;
					}
				}

			}
		} catch (Exception e) {
			// Any parse failure discards the partial result, so callers see the same null as for a
			// null input.
			return null;
		}
		return response;
	}
}
