/*
 * Parses two list replies, both built as '&'-separated sections. Some sections are lists whose
 * entries are separated by '~' and whose fields within an entry are separated by '|'. One method
 * builds a ParkRecordListResponse with its records, batch-pay settings and cities for deleting
 * records. The other builds a BatchParkRecordListResponse with summary fields, a city list and
 * batch records. Both methods return null on a null response, on blank data, or when any exception
 * is thrown mid-parse, so a malformed entry discards the whole reply.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.data.DeleteRecordCity;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.BatchParkRecordListResponse;
import com.velravan.goodparking.protocol.response.ParkRecord;
import com.velravan.goodparking.protocol.response.ParkRecordListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 泊车记录列表 json转实体
 */
public class ParkRecordListFactory extends BaseFactory {

    /**
     * Expects at least six '&' sections: total count, record count, records, batch-pay flag,
     * maximum batch-pay count and deletable cities. A shorter reply throws on indexing and returns
     * null.
     */
    public static ParkRecordListResponse toParkRecordListResponse(DataResponse response) {
        ParkRecordListResponse result = null;
        if (response == null) {
            return null;
        }
        String data = response.data;
        try {
            if (response != null && StringUtils.isNotBlank(data)) {
                List<ParkRecord> recordList = new ArrayList<ParkRecord>();
                List<DeleteRecordCity> deleteCitys = new ArrayList<DeleteRecordCity>();
                result = new ParkRecordListResponse();
                // The -1 limit keeps empty trailing sections. Because of this, "3&3&&&&" still has
                // six entries, and blank sections are skipped below instead of going out of
                // bounds.
                String[] res = StringUtils.clearNullstr(data.split("\\&", -1));
                if (res.length > 0) {

                    result.totalCount = res[0];
                    result.recordCount = res[1];

                    // A blank records section leaves result.recordList untouched, so it keeps
                    // whatever value ParkRecordListResponse starts with.
                    if (res[2] != null && StringUtils.isNotBlank(res[2])) {
                        // Each '~' piece is one record. For example, "A|...~B|..." gives two
                        // ParkRecord objects, in the same order as the reply.
                        String city[] = StringUtils.clearNullstr(res[2].split("\\~", -1));

                        for (int i = 0; i < city.length; i++) {

                            String[] arr = StringUtils
                                    .clearNullstr(city[i].split("\\|", -1));

                            // Each record needs at least 18 '|' fields (indexes 0 to 17). One
                            // short record throws, and the whole response becomes null.
                            ParkRecord cityData = new ParkRecord();
                            cityData.cityCode = arr[0];
                            cityData.parkRecordId = arr[1];
                            cityData.parkId = arr[2];
                            cityData.parkName = arr[3];
                            cityData.parkModel = arr[4];
                            cityData.feeState = arr[5];
                            cityData.palteNo = arr[6];
                            cityData.arriveTime = arr[7];
                            cityData.departureTime = arr[8];
                            cityData.parkTiems = arr[9];
                            cityData.parkFee = arr[10];
                            cityData.paidFee = arr[11];
                            cityData.unpaidFee = arr[12];
                            cityData.refundFee = arr[13];
                            cityData.cityName = arr[14];
                            cityData.newCityCode = arr[15];
                            cityData.orderType = arr[16];
                            cityData.berthCode = arr[17];
                            recordList.add(cityData);
                        }
                        // Assigned only after every record parsed, so a failure never leaves a
                        // partial list on the result.
                        result.recordList = recordList;
                    }

                    // Sections 3 and 4 are copied only when not blank. Blank values leave the
                    // response defaults in place.
                    if (res[3] != null && StringUtils.isNotBlank(res[3])) {
                        result.isBatchPay = res[3];
                    }

                    if (res[4] != null && StringUtils.isNotBlank(res[4])) {
                        result.maxBatchPayCount = res[4];
                    }

                    // Each '~' entry in the last section is "cityCode|cityName". It becomes one
                    // DeleteRecordCity in reply order.
                    if (res[5] != null && StringUtils.isNotBlank(res[5])) {
                        String citys[] = StringUtils.clearNullstr(res[5].split("\\~", -1));
                        for (int i = 0; i < citys.length; i++) {
                            String[] arr = StringUtils.clearNullstr(citys[i].split("\\|", -1));
                            DeleteRecordCity city = new DeleteRecordCity();
                            city.cityCode = arr[0];
                            city.cityName = arr[1];
                            deleteCitys.add(city);
                        }
                        // Like recordList, this is left untouched when section 5 is blank.
                        result.deleteRecordCityList = deleteCitys;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing section or a short entry, discards the whole
            // response.
            result = null;
        }
        return result;
    }

    /**
     * Expects at least nine '&' sections: seven summary fields, then a '~' list of cities and a
     * '~' list of records. Returns null on a null response, blank data or any parsing exception.
     */
    public static BatchParkRecordListResponse toBatchParkRecordListResponse(DataResponse response) {
        BatchParkRecordListResponse result = null;
        if (response == null) {
            return null;
        }
        String data = response.data;
        try {
            if (response != null && StringUtils.isNotBlank(data)) {
                List<BatchParkRecordListResponse.City> cityList = new ArrayList<BatchParkRecordListResponse.City>();
                List<BatchParkRecordListResponse.BatchParkParkRecord> recordList = new ArrayList<BatchParkRecordListResponse.BatchParkParkRecord>();
                result = new BatchParkRecordListResponse();
                // The -1 limit keeps empty trailing sections, so blank city or record lists still
                // occupy indexes 7 and 8.
                String[] res = StringUtils.clearNullstr(data.split("\\&", -1));
                if (res.length > 0) {

                    // Indexes 0 to 6 are copied as strings without checks. Each summary value
                    // keeps whatever text the reply carries, even when empty.
                    result.cityCode = res[0];
                    result.cityName = res[1];
                    result.unpaidFee = res[2];
                    result.plateNo = res[3];
                    result.cityCount = res[4];
                    result.recordCount = res[5];
                    result.totalCount = res[6];
                    // Each city entry is "cityCode|cityName". A blank section leaves
                    // result.cityList at its default.
                    if (res[7] != null && StringUtils.isNotBlank(res[7])) {
                        String city[] = StringUtils.clearNullstr(res[7].split("\\~", -1));
                        for (int i = 0; i < city.length; i++) {
                            String[] arr = StringUtils.clearNullstr(city[i].split("\\|", -1));
                            // City is an inner class of the response, so it is created through the
                            // result instance with result.new.
                            BatchParkRecordListResponse.City cityData = result.new City();
                            cityData.cityCode = arr[0];
                            cityData.cityName = arr[1];
                            cityList.add(cityData);
                        }
                        result.cityList = cityList;
                    }

                    // Each '~' record needs ten '|' fields (indexes 0 to 9). A short one throws
                    // and the whole reply returns null.
                    if (res[8] != null && StringUtils.isNotBlank(res[8])) {
                        String parkrecord[] = StringUtils.clearNullstr(res[8].split("\\~", -1));
                        for (int i = 0; i < parkrecord.length; i++) {
                            String[] arr = StringUtils.clearNullstr(parkrecord[i].split("\\|", -1));
                            BatchParkRecordListResponse.BatchParkParkRecord record = result.new BatchParkParkRecord();
                            record.cityCode = arr[0];
                            record.cityName = arr[1];
                            record.parkId = arr[2];
                            record.parkrecordId = arr[3];
                            record.parkName = arr[4];
                            record.palteNo = arr[5];
                            record.arriveTime = arr[6];
                            record.parkDuration = arr[7];
                            record.parkFee = arr[8];
                            record.unpaidFee = arr[9];
                            recordList.add(record);
                        }
                        // Set only after all records parsed, matching how cityList is handled.
                        result.recordList = recordList;
                    }
                }
            }
        } catch (Exception e) {
            // Drops the partly filled response on any exception.
            result = null;
        }
        return result;
    }
}
