/*
 * Maps a subscription-detail reply of 31 '&' fields onto a SubDetailRes by position. Numeric
 * fields are parsed with Long.parseLong only when not blank. Three fields are passed through
 * AES.getFromBASE64, and the remaining ones are stored as raw strings. Any exception or a reply
 * shorter than 31 fields returns null.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.SubDetailRes;

public class SubDetailFactory extends BaseFactory {

    /**
     * Returns null for a null response, blank data or any parsing failure. Otherwise it returns a
     * fully indexed SubDetailRes.
     */
    public static SubDetailRes toSubDetailRes(DataResponse response) {
        SubDetailRes subDetailRes = null;
        if (response == null) {
            return null;
        }
        String data = response.data;
        try {

            if (response != null && StringUtils.isNotBlank(data)) {
                subDetailRes = new SubDetailRes();
                // The -1 limit keeps empty trailing fields. A reply ending in blank values still
                // reaches index 30 instead of throwing.
                String[] res = StringUtils.clearNullstr(data.split("\\&", -1));
                if (res.length > 0) {
                    subDetailRes.cityCode = res[0];
                    subDetailRes.cityName = res[1];
                    subDetailRes.userAccount = res[2];
                    // Blank numeric fields are skipped and keep the SubDetailRes default. A
                    // non-blank value that is not a number still throws and nulls the result.
                    if (StringUtils.isNotBlank(res[3])) {
                        subDetailRes.orderId = Long.parseLong(res[3]);
                    }
                    subDetailRes.orderNo = res[4];
                    subDetailRes.subsCode = res[5];
                    subDetailRes.parkCode = res[6];
                    // The park name at index 7 and the title at index 13 go through
                    // AES.getFromBASE64 without a blank check, so an exception there also yields
                    // null.
                    subDetailRes.parkName = AES.getFromBASE64(res[7]);
                    subDetailRes.plate = res[8];
                    if (StringUtils.isNotBlank(res[9])) {
                        subDetailRes.startTime = Long.parseLong(res[9]);
                    }
                    if (StringUtils.isNotBlank(res[10])) {
                        subDetailRes.endTime = Long.parseLong(res[10]);
                    }
                    if (StringUtils.isNotBlank(res[11])) {
                        subDetailRes.paidFee = Long.parseLong(res[11]);
                    }
                    if (StringUtils.isNotBlank(res[12])) {
                        subDetailRes.unpaidFee = Long.parseLong(res[12]);
                    }
                    subDetailRes.subsTitle = AES.getFromBASE64(res[13]);
                    if (StringUtils.isNotBlank(res[14])) {
                        subDetailRes.amount = Long.parseLong(res[14]);
                    }
                    if (StringUtils.isNotBlank(res[15])) {
                        subDetailRes.subsFee = Long.parseLong(res[15]);
                    }
                    if (StringUtils.isNotBlank(res[16])) {
                        subDetailRes.parkTotalFee = Long.parseLong(res[16]);
                    }
                    // Order status is kept as a raw string, unlike the numeric times and fees
                    // around it.
                    subDetailRes.orderStatus = res[17];
                    if (StringUtils.isNotBlank(res[18])) {
                        subDetailRes.arrivalTime = Long.parseLong(res[18]);
                    }
                    if (StringUtils.isNotBlank(res[19])) {
                        subDetailRes.departureTime = Long.parseLong(res[19]);
                    }
                    // Indexes 20 to 30 are copied as raw strings with no parsing, so empty values
                    // pass through as empty strings.
                    subDetailRes.notifyUrl = res[20];
                    subDetailRes.isRefund = res[21];
                    subDetailRes.refundFee = res[22];
                    subDetailRes.refundTime = res[23];
                    subDetailRes.isDiscount = res[24];
                    subDetailRes.discount = res[25];
                    subDetailRes.payableSubsFee = res[26];
                    subDetailRes.payableParkFee = res[27];
                    subDetailRes.isActivity = res[28];
                    subDetailRes.activityName = res[29];
                    subDetailRes.detailCount = res[30];
                }
            }

        } catch (Exception e) {
            // Any failure discards the partly filled detail.
            subDetailRes = null;
        }
        return subDetailRes;
    }
}
