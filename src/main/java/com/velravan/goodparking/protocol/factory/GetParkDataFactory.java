/*
 * Parses the nearby-parking map-pin response into a GetParkDataRes, whose parkList holds one
 * MarkerEntity per pin. The payload is split on '&' into positional fields. The first field picks
 * one of two layouts: single parks or aggregated clusters. Inside the fourth field, pins are
 * separated by '~' and each pin's own fields by '|'. A missing mandatory field or an unparsable
 * number makes the whole call return null rather than a partial list.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.MarkerEntity;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.GetParkDataRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块名称：附近停车场大头针
 */
public class GetParkDataFactory extends BaseFactory {
	/**
	 * Values of the first '&' field; only 0 selects the single-park layout, and every other value,
	 * not just 1, takes the aggregated branch.
	 */
	public static final int IS_AGGREGATION_NO = 0;
	public static final int IS_AGGREGATION_YES = 1;

	/**
	 * @param response
	 * @return
	 */
	public static GetParkDataRes toGetParkDataRes(DataResponse response) {
		if (response == null)
			return null;
		String data = response.data;
		GetParkDataRes res = null;
		List<MarkerEntity> list = null;
		try {
			if (response != null && StringUtils.isNotBlank(data)) {
				list = new ArrayList<MarkerEntity>();
				res = new GetParkDataRes();
				// The limit of -1 keeps trailing empty fields, so a blank last field still holds
				// its index and the positions below stay aligned.
				String[] fristSplit = StringUtils.clearNullstr(data.split(
						"\\&", -1));
				res.isAggregation = Integer.parseInt(fristSplit[0]);
				if (res.isAggregation == IS_AGGREGATION_NO) {
					// In this layout the bookable count comes before the record count; the
					// aggregated branch reads the same two fields in the opposite order.
					res.bookableParkCount = Integer.parseInt(fristSplit[1]);
					res.recordCount = Integer.parseInt(fristSplit[2]);
					// A zero record count or a blank fourth field leaves parkList as an empty
					// list, not null.
					if (res.recordCount > 0
							&& StringUtils.isNotBlank(fristSplit[3])) {
						String[] parkIconSplit = StringUtils.clearNullstr(fristSplit[3].split(
								"\\~", -1));
						for (int i = 0; i < parkIconSplit.length; i++) {
							String[] itemIcon = StringUtils.clearNullstr(parkIconSplit[i].split(
									"\\|", -1));
							MarkerEntity iconEntity = new MarkerEntity();
							// Fields 0 to 4 must exist in every pin; a shorter pin throws and the
							// outer catch turns the whole response into null.
							iconEntity.cityCode = itemIcon[0];
							iconEntity.parkId = itemIcon[1];
							iconEntity.longitude = Double.parseDouble(itemIcon[2]);
							iconEntity.latitude = Double.parseDouble(itemIcon[3]);
							iconEntity.icon = itemIcon[4];
							if (itemIcon.length >= 6) {
								iconEntity.parkType = itemIcon[5];
							}
							/** 临停费字段空判断*/
							if(itemIcon.length >= 7){
								try {
									if(!"-1".equalsIgnoreCase(itemIcon[6])){
										double fee = Integer.valueOf(Integer.parseInt(itemIcon[6])).doubleValue();
										// The raw integer is divided by 100 and rounded to one
										// decimal place: "1234" gives 123.4, which rounds to 123,
										// giving 12.3; "-1", a missing field or a non-integer all
										// store -1.
										iconEntity.lowestParkFee = (double)Math.round(fee / 10)/10;
									}else{
										iconEntity.lowestParkFee = -1;
									}

								} catch (Exception e) {
									iconEntity.lowestParkFee = -1;
								}
							}else{
								iconEntity.lowestParkFee = -1;
							}
							list.add(iconEntity);
						}
					}
				} else {
					// The aggregated layout puts the record count before the bookable count.
					res.recordCount = Integer.parseInt(fristSplit[1]);
					res.bookableParkCount = Integer.parseInt(fristSplit[2]);
					if (res.recordCount > 0
							&& StringUtils.isNotBlank(fristSplit[3])) {
						String[] aggregate = StringUtils.clearNullstr(fristSplit[3].split(
								"\\~", -1));
						for (int i = 0; i < aggregate.length; i++) {
							String[] aggregateSplit = StringUtils.clearNullstr(aggregate[i].split(
									"\\|", -1));
							MarkerEntity aggregateEntity = new MarkerEntity();
							// Cluster pins carry seven mandatory fields, including a second
							// coordinate pair and parkCount; parkId, parkType and fee are optional
							// and are read only when the pin is long enough.
							aggregateEntity.cityCode = aggregateSplit[0];
							aggregateEntity.longitude = Double.parseDouble(aggregateSplit[1]);
							aggregateEntity.latitude = Double.parseDouble(aggregateSplit[2]);
							aggregateEntity.extendCenterLongitude = Double.parseDouble(aggregateSplit[3]);
							aggregateEntity.extendCenterLatitude = Double.parseDouble(aggregateSplit[4]);
							aggregateEntity.icon = aggregateSplit[5];
							aggregateEntity.parkCount = Integer.parseInt(aggregateSplit[6]);
							if (aggregateSplit.length >= 8) {
								aggregateEntity.parkId = aggregateSplit[7];
							}
							if (aggregateSplit.length >= 9) {
								aggregateEntity.parkType = aggregateSplit[8];
							}
							/** 临停费字段空判断*/
							if(aggregateSplit.length >= 10){
								try {
									if(!"-1".equalsIgnoreCase(aggregateSplit[9])){
										double fee = Integer.valueOf(Integer.parseInt(aggregateSplit[9])).doubleValue();
										aggregateEntity.lowestParkFee = (double)Math.round(fee / 10)/10;
									}else{
										aggregateEntity.lowestParkFee = -1;
									}

								} catch (Exception e) {
									aggregateEntity.lowestParkFee = -1;
								}
							}else{
								aggregateEntity.lowestParkFee = -1;
							}
							list.add(aggregateEntity);
						}
					}
				}
				res.parkList = list;
			}
		} catch (Exception e) {
			// Any parse or index failure discards everything parsed so far.
			return null;
		}

		return res;
	}
}
