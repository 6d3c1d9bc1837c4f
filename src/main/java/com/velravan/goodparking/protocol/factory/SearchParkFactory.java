/*
 * Parses a parking-lot search reply into a SearchParkRes. The first '&' field is a numeric count,
 * and the second is a '~' list of lots whose '|' fields are converted to numbers where the entity
 * needs them. Any exception is swallowed and the method returns null, because the result is set
 * only at the end.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.data.ParkData;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.SearchParkRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询泊位转化实体
 */
public class SearchParkFactory extends BaseFactory {

    /**
     * Returns null for a null response, blank data or any parse failure. Otherwise it returns a
     * SearchParkRes whose parkList is never null.
     */
    public static SearchParkRes toSearchParkRes(DataResponse response) {
        if (response == null) {
            return null;
        }
        SearchParkRes result = null;
        String data = response.data;
        try {
            if (response != null && StringUtils.isNotBlank(data)) {
                List<ParkData> parkList = new ArrayList<ParkData>();
                SearchParkRes searchParkRes = new SearchParkRes();
                String[] res = StringUtils.clearNullstr(data.split("\\&", -1));
                // The count must parse as an integer. A non-numeric first field throws and the
                // method returns null.
                searchParkRes.recordCount = Integer.parseInt(res[0]);
                // The list is read only when the count is positive. With "0&..." the second
                // section is ignored and parkList stays empty, even if it holds entries. The
                // number of entries parsed follows the '~' pieces, not the count.
                if (searchParkRes.recordCount > 0 && StringUtils.isNotBlank(res[1])) {
                    String parkDataStr[] = StringUtils.clearNullstr(res[1].split("\\~", -1));
                    for (int i = 0; i < parkDataStr.length; i++) {
                        // Each lot needs at least eleven '|' fields. Indexes 2 to 9 must be
                        // numeric, or the whole search result becomes null.
                        String[] arr = StringUtils.clearNullstr(parkDataStr[i].split("\\|", -1));
                        ParkData parkData = new ParkData();
                        parkData.parkId = arr[0];
                        parkData.parkName = arr[1];
                        parkData.longitude = Double.parseDouble(arr[2]);
                        parkData.latitude = Double.parseDouble(arr[3]);
                        parkData.berthCount = Integer.parseInt(arr[4]);
                        parkData.berthIdleCount = Integer.parseInt(arr[5]);
                        parkData.isBookable = Integer.parseInt(arr[6]);
                        parkData.distance = Integer.parseInt(arr[7]);
                        parkData.bookableNum = Integer.parseInt(arr[8]);
                        parkData.remainBookableNum = Integer.parseInt(arr[9]);
                        parkData.busyDesc = arr[10];
                        // The twelfth field, the park type, is optional. Shorter entries leave
                        // parkType at its ParkData default.
                        if (arr.length >= 12) {
                            parkData.parkType = arr[11];
                        }
                        parkList.add(parkData);
                    }
                }
                // Always set when data is present. A zero count yields an empty list.
                searchParkRes.parkList = parkList;
                result = searchParkRes;
            }
        } catch (Exception e) {
        }
        return result;
    }
}
