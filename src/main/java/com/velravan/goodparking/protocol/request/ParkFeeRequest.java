/*
 * Holds a user id, login key, business type, city code, park id, park record id and datasource,
 * rendered as seven pipe-joined values.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class ParkFeeRequest extends BaseEntity {
    public String userId;
    public String loginKey;

    public String busiType;
    public String cityCode;
    public String parkId;

    public String parkRecordId;
    public String datasource;

    /**
     * Unlike the discount request, no payment or ticket is taken; datasource is appended last.
     */
    public ParkFeeRequest(String userId, String loginKey,  String busiType, String cityCode, String parkId, String parkRecordId, String datasource) {
        this.userId = userId;
        this.loginKey = loginKey;
        this.busiType = busiType;
        this.cityCode = cityCode;
        this.parkId = parkId;
        this.parkRecordId = parkRecordId;
        this.datasource = datasource;
    }

    @Override
    public String toString() {
        // For example, all fields "x" give "x|x|x|x|x|x|x".
        return userId + "|" + loginKey + "|" + busiType
                + "|" + cityCode + "|" + parkId
                + "|" + parkRecordId + "|" + datasource;
    }

}
