/*
 * Holds seven values for a user, business type, city, park, payment and park record, rendered
 * pipe-joined after each passes through isNull.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class GetParkUsableTicketReq extends BaseEntity {
    public String userId;
    public String loginKey;
    public String busiType;
    public String cityCode;
    public String parkId;
    public String payMent;
    public String parkRecordId;

    /**
     * No super() call is written, but Java still runs the BaseEntity no-argument constructor
     * implicitly.
     */
    public GetParkUsableTicketReq(String userId, String loginKey, String busiType, String cityCode, String parkId, String payMent, String parkRecordId) {
        this.userId = userId;
        this.loginKey = loginKey;
        this.busiType = busiType;
        this.cityCode = cityCode;
        this.parkId = parkId;
        this.payMent = payMent;
        this.parkRecordId = parkRecordId;
    }

    @Override
    public String toString() {
        // The only request here whose toString routes every field through the inherited isNull
        // before joining.
        return isNull(userId) + "|" + isNull(loginKey) + "|" + isNull(busiType)
                + "|" + isNull(cityCode) + "|" + isNull(parkId)
                + "|" + isNull(payMent) + "|" + isNull(parkRecordId);
    }
}
