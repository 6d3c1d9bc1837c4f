/*
 * Parses the subscription time-parameter reply of seven '&' fields into a TimeparameResponse. The
 * creation time is parsed as a long, and the other values are kept as strings. Any exception
 * returns null.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.TimeparameResponse;

public class SubTimeparameFactory extends BaseFactory {

    /**
     * Returns null for a null response, blank data or any parsing failure, such as fewer than
     * seven fields.
     */
    public static TimeparameResponse toGetSubTimeParamsResponse(DataResponse response) {
        TimeparameResponse timeparameResponse = null;
        if (response == null) {
            return null;
        }
        String data = response.data;
        try {

            if (response != null && StringUtils.isNotBlank(data)) {
                timeparameResponse = new TimeparameResponse();
                // The -1 limit keeps empty trailing fields, so a blank last value still occupies
                // index 6.
                String[] res = StringUtils.clearNullstr(data.split("\\&", -1));
                if (res.length > 0) {
                    timeparameResponse.cityCode = res[0];
                    timeparameResponse.cityName = res[1];
                    // The creation time must be numeric. An empty or non-numeric value throws and
                    // the method returns null.
                    timeparameResponse.createTime = Long.parseLong(res[2]);
                    timeparameResponse.minStartTime = res[3];
                    timeparameResponse.maxStartTime = res[4];
                    timeparameResponse.defaultSubTime = res[5];
                    timeparameResponse.subTimeArr = res[6];
                }
            }

        } catch (Exception e) {
            // Discards the partly filled response on failure.
            timeparameResponse = null;
        }
        return timeparameResponse;
    }
}
