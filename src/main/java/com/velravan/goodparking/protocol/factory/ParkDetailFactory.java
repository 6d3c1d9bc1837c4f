/*
 * Parses two park-information layouts into the same ParkDetailRes: a full layout with rates and
 * booking data and a short one for brief info. Both split the payload on '&' and read fields by
 * position. Both treat trailing fields as optional, checked by array length. They return null for
 * a null response or blank payload, and on any missing mandatory field or bad number.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.ParkDetailRes;

public class ParkDetailFactory extends BaseFactory {

    /**
     * 获取详细信息 [功能说明] toParkDetailRes
     *
     * @param response
     * @return ParkDetailRes 返回类型
     */
    public static ParkDetailRes toParkDetailRes(DataResponse response) {

        if (response == null) {
            return null;
        }

        try {
            String data = response.data;
            ParkDetailRes res = null;
            if (StringUtils.isNotBlank(data)) {
                res = new ParkDetailRes();

                // The split limit of -1 keeps trailing empty fields so the length checks below
                // count them.
                String[] dataSplit = StringUtils.clearNullstr(data.split("\\&", -1));
                res.parkId = dataSplit[0];
                res.parkName = dataSplit[1];
                res.photoUrl = dataSplit[2];
                res.address = dataSplit[3];
                res.parkType = dataSplit[4];
                res.isDynamic = Integer.parseInt(dataSplit[5]);
                res.longitude = Double.parseDouble(dataSplit[6]);
                res.latitude = Double.parseDouble(dataSplit[7]);
                res.berthCount = Integer.parseInt(dataSplit[8]);

                res.berthIdleCount = Integer.parseInt(dataSplit[9]);
                res.isOpen = Integer.parseInt(dataSplit[10]);
                res.openDesc = dataSplit[11];
                res.dayRate = dataSplit[12];
                res.nightRate = dataSplit[13];
                // isBookable at index 15 is read before bookRate at 14, so at least sixteen fields
                // are required even when the park is not bookable.
                res.isBookable = Integer.parseInt(dataSplit[15]);
                // When the flag is 0, indexes 14, 16 and 17 are not read, so bookRate, bookableNum
                // and remainBookableNum keep their defaults.
                if (res.isBookable != 0) {
                    res.bookRate = Integer.parseInt(dataSplit[14]);
                    res.bookableNum = Integer.parseInt(dataSplit[16]);
                    res.remainBookableNum = Integer.parseInt(dataSplit[17]);
                }
                // With 18 fields neither optional value is set; 19 adds parkCode and 20 adds
                // busyDesc.
                if(dataSplit.length >= 19){
                    res.parkCode = dataSplit[18];
                }
                if(dataSplit.length >= 20){
                    res.busyDesc = dataSplit[19];
                }
            }

            return res;
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * 获取简略停车场信息
     *
     * @param response
     * @return
     */
    public static ParkDetailRes toSimpleParkDetailRes(DataResponse response) {
        if (response == null) {
            return null;
        }
        try {
            String data = response.data;
            ParkDetailRes parkDetailRes = null;
            if (StringUtils.isNotBlank(data)) {
                parkDetailRes = new ParkDetailRes();
                // Short layout: eleven mandatory fields (0 to 10), with the booking counts always
                // parsed, unlike the full layout.
                String[] dataSplit = StringUtils.clearNullstr(data.split("\\&", -1));
                parkDetailRes.parkId = dataSplit[0];
                parkDetailRes.parkName = dataSplit[1];
                parkDetailRes.longitude = Double.parseDouble(dataSplit[2]);
                parkDetailRes.latitude = Double.parseDouble(dataSplit[3]);
                parkDetailRes.berthCount = Integer.parseInt(dataSplit[4]);

                parkDetailRes.berthIdleCount = Integer.parseInt(dataSplit[5]);
                parkDetailRes.isOpen = Integer.parseInt(dataSplit[6]);
                parkDetailRes.openDesc = dataSplit[7];
                parkDetailRes.isBookable = Integer.parseInt(dataSplit[8]);
                parkDetailRes.bookableNum = Integer.parseInt(dataSplit[9]);
                parkDetailRes.remainBookableNum = Integer.parseInt(dataSplit[10]);

                /** 可选字段：停车场码 忙闲描述 停车场类型 */
                if(dataSplit.length >= 12){
                    parkDetailRes.parkCode = dataSplit[11];
                }
                if(dataSplit.length >= 13){
                    parkDetailRes.busyDesc = dataSplit[12];
                }
                if(dataSplit.length >= 14){
                    parkDetailRes.parkType = dataSplit[13];
                }
            }
            return parkDetailRes;
        } catch (Exception e) {

        }
        return null;
    }
}
