/*
 * Converts plate-number replies into entities. One method reads a '~'-separated list of
 * '|'-separated plates into a GetPlateNoRes, and its trailing fields are optional. The other reads
 * one '&'-separated plate into a PlateNo, and all five of its fields are required. Both methods
 * swallow any exception and return null, because the result is assigned only after parsing
 * completes.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.data.PlateNo;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.GetPlateNoRes;

import java.util.ArrayList;
import java.util.List;

/**
 * job:根据返回的数据类型转化为entity
 * 
 */
public class PlateNoFactory extends BaseFactory {
    /**
     * Returns null for a null response, blank data or any parsing exception. Otherwise it returns
     * a GetPlateNoRes whose list holds one PlateNo per '~' entry.
     */
    public static GetPlateNoRes toPlateNoRes(DataResponse response) {
        if (response == null) {
            return null;
        }
        GetPlateNoRes result = null;
        String data = response.data;
        try {
            if (response != null && StringUtils.isNotBlank(data)) {
                List<PlateNo> data1 = new ArrayList<PlateNo>();
                GetPlateNoRes plateNoRes = new GetPlateNoRes();
                // Unlike the other replies, the top level here is split on '~'. Each piece is a
                // whole plate entry.
                String[] res = StringUtils.clearNullstr(data.split("\\~", -1));
                for (int i = 0; i < res.length; i++) {
                    String[] arr = StringUtils.clearNullstr(res[i].split("\\|", -1));
                    PlateNo plateNo = new PlateNo();
                    // The plate text is the only field every entry must supply. The rest are read
                    // only if present.
                    plateNo.setPlateNo(arr[0]);
                    // Each optional field is set only when the entry is long enough. "X|1" has two
                    // pieces, so only isDefault is set, and plateColor, plateId, isIdentify and
                    // rejectReason keep their PlateNo defaults. Numeric fields go through
                    // StringUtils.toInt with 0 passed as the fallback.
                    if (arr.length >= 2) {
                        plateNo.isDefault = StringUtils.toInt(arr[1], 0);
                    }
                    if (arr.length >= 3) {
                        plateNo.plateColor = StringUtils.toInt(arr[2], 0);
                    }
                    if (arr.length >= 4) {
                        plateNo.plateId = arr[3];
                    }
                    if (arr.length >= 5) {
                        plateNo.isIdentify = StringUtils.toInt(arr[4], 0);
                    }
                    if (arr.length >= 6) {
                        plateNo.rejectReason = arr[5];
                    }
                    data1.add(plateNo);
                }
                // The list and result are attached only after every entry parsed, so an exception
                // leaves result null.
                plateNoRes.setPlateNolist(data1);
                result = plateNoRes;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Parses a single plate from an '&'-separated reply. All five fields are required, and the
     * three numeric ones use Integer.parseInt. A missing field or non-numeric value throws, and
     * the method returns null.
     */
    public static PlateNo toPlateNoSingle(DataResponse response) {
        if (response == null) {
            return null;
        }
        PlateNo result = null;
        String data = response.data;
        try {
            if (StringUtils.isNotBlank(data)) {
                PlateNo res = new PlateNo();
                // The -1 limit keeps empty trailing fields. An empty numeric field still fails in
                // Integer.parseInt rather than being skipped.
                String[] arr = StringUtils.clearNullstr(data.split("\\&", -1));
                res.plateNo = arr[0];
                res.isDefault = Integer.parseInt(arr[1]);
                res.plateColor = Integer.parseInt(arr[2]);
                res.plateId = arr[3];
                res.isIdentify = Integer.parseInt(arr[4]);
                // Assigned last, so any earlier failure leaves the method returning null.
                result = res;
            }
        } catch (Exception e) {
        }
        return result;
    }
}
