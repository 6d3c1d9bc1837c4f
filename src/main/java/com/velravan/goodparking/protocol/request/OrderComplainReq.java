/*
 * Gathers seven complaint values (user, city, park record, palteNo, type, completion flag and
 * description) and renders them pipe-joined in constructor order.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class OrderComplainReq extends BaseEntity {
    public String userId;
    public String cityCode;
    public String parkRecordId;
    public String palteNo;
    public String complainType;
    /**
     * isComplateOrder is a string flag written as passed; no values are enforced.
     */
    public String isComplateOrder;
    public String complainDesc;

    public OrderComplainReq(String userId, String cityCode, String parkRecordId
            , String palteNo, String complainType, String isComplateOrder, String complainDesc) {
        super();
        this.userId = userId;
        this.cityCode = cityCode;
        this.parkRecordId = parkRecordId;
        this.palteNo = palteNo;
        this.complainType = complainType;
        this.isComplateOrder = isComplateOrder;
        this.complainDesc = complainDesc;
    }

    @Override
    public String toString() {
        // complainDesc comes last, after six pipes; null fields print as "null".
        return userId + "|" + cityCode + "|" + parkRecordId + "|" + palteNo + "|" + complainType + "|" + isComplateOrder + "|" + complainDesc;
    }
}
