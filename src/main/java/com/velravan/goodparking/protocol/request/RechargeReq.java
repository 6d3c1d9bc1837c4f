/*
 * Holds a user id, login key, city code, payment, amount and openId, rendered as six pipe-joined
 * values in that order.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class RechargeReq extends BaseEntity {
    public String userId;
    public String loginKey;
    public String cityCode;
    public String payment;
    /**
     * amount is a string written exactly as passed, e.g. "10.00" stays "10.00", with no numeric
     * parsing.
     */
    public String amount;
    public String openId;

    public RechargeReq(String userId, String loginKey, String cityCode, String payment, String amount, String openId) {
        super();
        this.userId = userId;
        this.loginKey = loginKey;
        this.cityCode = cityCode;
        this.payment = payment;
        this.amount = amount;
        this.openId = openId;
    }

    @Override
    public String toString() {
        return userId + "|" + loginKey + "|" + cityCode + "|" + payment + "|" + amount + "|" + openId;
    }
}
