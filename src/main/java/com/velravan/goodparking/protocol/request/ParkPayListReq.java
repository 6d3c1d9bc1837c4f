/*
 * Holds a user id, login key, city code and parkrecordId, rendered as four pipe-joined values in
 * that order.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class ParkPayListReq extends BaseEntity {
    public String userId;
    public String loginKey;
    public String cityCode;
    public String parkrecordId;// 上一页的最后一条记录id

    public ParkPayListReq(String userId, String loginKey, String cityCode, String parkrecordId) {
        super();
        this.userId = userId;
        this.loginKey = loginKey;
        this.cityCode = cityCode;
        this.parkrecordId = parkrecordId;
    }

    @Override
    public String toString() {
        // A null parkrecordId is written as "null", not left empty, e.g. "u|k|c|null".
        return userId + "|" + loginKey + "|" + cityCode + "|" + parkrecordId;
    }

}
