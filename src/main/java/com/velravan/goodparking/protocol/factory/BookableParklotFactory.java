/*
 * Parses the bookable parking-lot list. The data has three '&'-separated parts: the page count,
 * the record count and the record list. Records are split on '~' and fields on '|'. Each record
 * needs seven fields (id, name, distance, bookable count, remaining count, code, longitude), and
 * latitude is an optional eighth. A parse error anywhere, including a non-numeric count, discards
 * the whole result and returns null.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.data.ParkData;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.BookableParklotRes;

import java.util.ArrayList;
import java.util.List;

public class BookableParklotFactory extends BaseFactory {

	public static BookableParklotRes toBookableParklotRes(DataResponse dataResp) {
		
		if (dataResp == null) {
			return null;
		}
		
		BookableParklotRes bookableParklotRes = null;
		
		String data = dataResp.data;
		try {
			if (dataResp == null || StringUtils.isBlank(data)) {
				return bookableParklotRes;
			}
			
			List<ParkData> lists = new ArrayList<ParkData>();
			bookableParklotRes = new BookableParklotRes();

			String[] splitArr = data.split(SEPARATOR, -1);
			splitArr = StringUtils.clearNullstr(splitArr);
			
			bookableParklotRes.pageCount = Integer.parseInt(splitArr[0]);
			bookableParklotRes.recordCount = Integer.parseInt(splitArr[1]);
			// With a zero record count or a blank record part, parkList is still set, to an empty
			// list rather than null.
			if (bookableParklotRes.recordCount > 0) {
				if (StringUtils.isNotBlank(splitArr[2])) {	
					int length = 0;
					String[] subSplit;
					String[] data2 = splitArr[2].split(SEPARATOR_DATA_PRE, -1);
					data2 = StringUtils.clearNullstr(data2);

					for (int i = 0; i < data2.length; i++) {
						subSplit = data2[i].split(SEPARATOR_DATA, -1);
						subSplit = StringUtils.clearNullstr(subSplit);
						length = subSplit.length;

						ParkData parkData = new ParkData();
						parkData.parkId = subSplit[0];
						parkData.parkName = subSplit[1];
						// Example: the record "P1|North|350|10|4|C01|120.15|30.28" gives distance
						// 350, bookable 10 and remaining 4, and sets latitude to 30.28 because
						// eight fields are present.
						parkData.distance = Integer.parseInt(subSplit[2]);
						parkData.bookableNum = Integer.parseInt(subSplit[3]);
						parkData.remainBookableNum = Integer.parseInt(subSplit[4]);
						parkData.parkCode = subSplit[5];
						parkData.longitude= Double.parseDouble(subSplit[6]);
						if(length >= 8){
							parkData.latitude = Double.parseDouble(subSplit[7]);
						}
						
						lists.add(parkData);
					}
				}
			}
			bookableParklotRes.parkList = lists;
			
		} catch (Exception e) {
			bookableParklotRes = null;
		}

		return bookableParklotRes;
	}
}
