/*
 * Holds a city code, longitude and latitude bounds, a scale and a map type, rendered as seven
 * pipe-joined values.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class GetParkDataReq extends BaseEntity {
    public String cityCode;
    public double  minLongitude;
    public double  maxLongitude;
    public double  minLatitude;
    public double  maxLatitude;
    public double  scale;
    public String mapType;

    /**
     * Bounds are stored as given; nothing checks that each minimum lies below its maximum.
     */
    public GetParkDataReq(String cityCode, double minLongitude, double maxLongitude, double minLatitude, double maxLatitude, double scale, String mapType) {
        super();
        this.cityCode = cityCode;
        this.minLongitude = minLongitude;
        this.maxLongitude = maxLongitude;
        this.minLatitude = minLatitude;
        this.maxLatitude = maxLatitude;
        this.scale = scale;
        this.mapType = mapType;
    }

    @Override
    public String toString() {
        // Longitude bounds come before latitude bounds, e.g. 116.1|116.5|39.8|40.1; scale prints
        // via Double.toString.
        return cityCode + "|" + minLongitude + "|" + maxLongitude + "|"
                + minLatitude + "|" + maxLatitude + "|"+ scale+"|"+mapType;
    }
}
