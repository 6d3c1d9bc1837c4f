/*
 * Holds nine values for a user, business type, city, park, payment, ticket, park record and
 * openId, rendered as pipe-joined text in constructor order.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class ParkCreateOrderRequest extends BaseEntity {
    public String userId;
    public String loginKey;
    public String busiType;
    public String cityCode;
    public String parkId;
    public String payMent;
    public String ticketNo;
    public String parkRecordId;
    public String  openId;

    /**
     * No explicit super(); the BaseEntity no-argument constructor still runs implicitly.
     */
    public ParkCreateOrderRequest(String userId, String loginKey, String busiType, String cityCode, String parkId, String payMent, String ticketNo, String parkRecordId, String openId) {
        this.userId = userId;
        this.loginKey = loginKey;
        this.busiType = busiType;
        this.cityCode = cityCode;
        this.parkId = parkId;
        this.payMent = payMent;
        this.ticketNo = ticketNo;
        this.parkRecordId = parkRecordId;
        this.openId=openId;
    }

    @Override
    public String toString() {
        // Unlike the usable-ticket request, fields are concatenated raw, so a null ticketNo
        // appears as "null"; openId is appended last.
        return userId + "|" + loginKey + "|" + busiType
                + "|" + cityCode + "|" + parkId
                + "|" + payMent + "|" + ticketNo + "|" + parkRecordId+"|"+openId;
    }
}
