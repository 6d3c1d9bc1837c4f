/*
 * Turns the '&'-delimited data string of a payment-record reply into a ParkPayListRes. The first
 * field becomes the total count, and the second is split on '|' into the eleven fields of one
 * payment entry. Any exception during parsing makes the method return null rather than a partial
 * object.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.ParkPayListRes;

/**
 * 缴费记录明细json转实体
 */
public class ParkPayListFactory extends BaseFactory {

    /**
     * Returns null for a null response or blank data. Otherwise it returns a filled
     * ParkPayListRes, or null if parsing throws.
     */
    public static ParkPayListRes toParkPayListRes(DataResponse response) {
        ParkPayListRes result = null;
        if (response == null) {
            return null;
        }
        String data = response.data;
        try {
            if (response != null && StringUtils.isNotBlank(data)) {
                result = new ParkPayListRes();
                // The -1 limit keeps trailing empty fields, so "5&" yields ["5", ""] instead of
                // ["5"]. Positional indexing then stays aligned.
                String[] res = StringUtils.clearNullstr(data.split("\\&", -1));
                if (res.length > 0) {
                    result.totalCount = res[0];
                    if (StringUtils.isNotBlank(res[1])) {
                        // Writes straight into result.payList, so a new ParkPayListRes must
                        // already hold a non-null payList. Fewer than eleven '|' pieces throws an
                        // index exception, and the catch below then drops the result.
                        String[] arr = StringUtils.clearNullstr(res[1].split("\\|", -1));
                        if (arr.length > 0) {
                            result.payList.cityCode = arr[0];
                            result.payList.cityName = arr[1];
                            result.payList.parkId = arr[2];
                            result.payList.orderNo = arr[3];
                            result.payList.payment = arr[4];
                            result.payList.payTime = arr[5];
                            result.payList.orderBody = arr[6];
                            result.payList.parkFee = arr[7];
                            result.payList.discountFee = arr[8];
                            result.payList.ticketFee = arr[9];
                            result.payList.paidFee = arr[10];
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Discards the half-built object, so callers only ever see a complete parse or null.
            result = null;
        }
        return result;
    }
}
