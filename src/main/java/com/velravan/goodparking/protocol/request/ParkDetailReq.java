/*
 * Holds a park id, contentType and map type, rendered as three pipe-joined values in that order.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class ParkDetailReq extends BaseEntity {
    public String parkId;
    public String contentType;// 0:基础信息 1:详细信息
    public String mapType;

    public ParkDetailReq(String parkId, String contentType, String mapType) {
        super();
        this.parkId = parkId;
        // contentType is stored as given; nothing restricts it to the noted codes.
        this.contentType = contentType;
        this.mapType = mapType;
    }

    @Override
    public String toString() {
        return parkId + "|" + contentType + "|" + mapType;
    }
}
