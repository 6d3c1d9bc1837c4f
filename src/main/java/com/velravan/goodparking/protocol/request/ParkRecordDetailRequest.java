/*
 * Holds a user id, login key, city code, type, park record id and scan data, rendered as six
 * pipe-joined values.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class ParkRecordDetailRequest extends BaseEntity {
    public String userId;
    public String loginKey;
    public String cityCode;
    public String type;
    public String parkrecordId;
    public String scanData;

    /**
     * type, parkrecordId and scanData are all stored as given; nothing here requires any of them
     * to be set.
     */
    public ParkRecordDetailRequest(String userId, String loginKey, String cityCode, String type
            , String parkrecordId, String scanData) {
        super();
        this.userId = userId;
        this.loginKey = loginKey;
        this.cityCode = cityCode;
        this.type = type;
        this.parkrecordId = parkrecordId;
        this.scanData = scanData;
    }

    @Override
    public String toString() {
        return userId + "|" + loginKey + "|" + cityCode + "|" + type + "|" + parkrecordId + "|" + scanData;
    }

}
