/*
 * Holds a city code, park code and a start and end time as longs, rendered pipe-joined in that
 * order.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class QuerySubFeeReq extends BaseEntity {
    public String cityCode;
    public String parkCode;
    public long startTime;
    public long endTime;

    public QuerySubFeeReq(String cityCode, String parkCode, long startTime, long endTime) {
        super();
        this.cityCode = cityCode;
        this.parkCode = parkCode;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        // Times print as plain decimal longs; no check keeps startTime below endTime.
        return cityCode + "|" + parkCode + "|" + startTime + "|" + endTime;
    }
}
