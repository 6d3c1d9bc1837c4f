/*
 * Holds eight values for a user, business type, city, park, payment, ticket and park record,
 * rendered pipe-joined in constructor order.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class ParkDiscountFeeResquest extends BaseEntity {
    public String userId;
    public String loginKey;
    public String busiType;
    public String cityCode;
    public String parkId;
    public String payMent;
    public String ticketNo;
    public String parkRecordId;

    /**
     * Same fields as the create-order request minus openId; no explicit super(), though Java calls
     * the BaseEntity constructor anyway.
     */
    public ParkDiscountFeeResquest(String userId, String loginKey, String busiType, String cityCode, String parkId, String payMent, String ticketNo, String parkRecordId) {
        this.userId = userId;
        this.loginKey = loginKey;
        this.busiType = busiType;
        this.cityCode = cityCode;
        this.parkId = parkId;
        this.payMent = payMent;
        this.ticketNo = ticketNo;
        this.parkRecordId = parkRecordId;
    }

    @Override
    public String toString() {
        // Fields join raw, so a null ticketNo yields "null" in its slot.
        return userId + "|" + loginKey + "|" + busiType
                + "|" + cityCode + "|" + parkId
                + "|" + payMent + "|" + ticketNo + "|" + parkRecordId;
    }

}
