/*
 * Holds a city code, search content, map type and a coordinate pair, rendered pipe-joined with the
 * doubles last.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class SearchParkReq extends BaseEntity {
    public String cityCode;
    public String content;
    public String mapType;
    public double longitude;
    public double latitude;

    public SearchParkReq(String cityCode, String content, String mapType, double longitude, double latitude) {
        super();
        this.cityCode = cityCode;
        this.content = content;
        this.mapType = mapType;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public String toString() {
        // Longitude precedes latitude, each via Double.toString, e.g. 121.47 and 31.23 give
        // "121.47|31.23".
        return cityCode + "|" + content + "|" + mapType + "|" + longitude + "|" +latitude;
    }
}
