/*
 * Maps the '&'-delimited reply for a single parking record onto the public fields of a
 * ParkRecordDetailResponse by fixed position. It reads indexes 0 through 28 with no length checks.
 * A reply with fewer than 29 fields throws and yields null, and so does any other exception.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.ParkRecordDetailResponse;

/**
 * 泊车记录明细 json转实体
 */
public class ParkRecordDetailFactory extends BaseFactory {

    /**
     * Returns null for a null response, for blank data, or when any exception is thrown while
     * filling the result.
     */
    public static ParkRecordDetailResponse getParkRecordDetail(DataResponse response) {
        ParkRecordDetailResponse result = null;
        if (response == null) {
            return null;
        }

        String data = response.data;

        try {
            if (response != null && StringUtils.isNotBlank(data)) {
                result = new ParkRecordDetailResponse();
                // The -1 limit keeps trailing empty fields, so a reply ending in empty values
                // still has 29 slots and positions are not shifted.
                String[] res = StringUtils.clearNullstr(data.split("\\&", -1));
                if (res.length > 0) {

                    // Field order is fixed by position: city, park, record id, address,
                    // coordinates, berth, plate, then fees, times, status, complaint, record type
                    // and descriptions, refund, flag, URL, order type and departure flag last.
                    result.cityCode = res[0];
                    result.parkId = res[1];
                    result.parkName = res[2];
                    result.parkRecordId = res[3];
                    result.address = res[4];
                    result.parkModel = res[5];
                    result.longitude = res[6];
                    result.latitude = res[7];
                    result.berthCode = res[8];
                    result.plateNo = res[9];
                    result.chargeRate = res[10];
                    result.parkFee = res[11];
                    result.paidFee = res[12];
                    result.discountFee = res[13];
                    result.unpaidFee = res[14];
                    result.arrivalTime = res[15];
                    result.departureTime = res[16];
                    result.parkTimes = res[17];
                    result.parkStatus = res[18];
                    result.complainStatus = res[19];
                    result.complainId = res[20];
                    result.parkRecordType = res[21];
                    result.parkRecordDesc = res[22];
                    result.activityDesc = res[23];
                    result.refundFee = res[24];
                    result.busiFlag = res[25];
                    result.scanDataUrl = res[26];
                    result.orderType = res[27];
                    result.isDeparture = res[28];
                }
            }
        } catch (Exception e) {
            // Any failure, including a too-short reply, replaces the partly filled object with
            // null.
            result = null;
        }
        return result;
    }
}
