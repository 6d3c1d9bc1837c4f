/*
 * Carries the signed payment data, payment method and order number returned for a recharge.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class RechargeRes  extends BaseEntity{

    public String postData; // 签名
    public String payMent;
    public String orderNo; // 订单号

}
