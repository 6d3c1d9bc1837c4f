/*
 * Reports the result of cancelling a subscription: city code and name, a long breakFee amount and
 * a note.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class SubCancelRes extends BaseEntity {

    public String cityCode;

    public long breakFee;              // 退款费用

    public String cityName;

    // 违约原因
    public String breakNote;


}
