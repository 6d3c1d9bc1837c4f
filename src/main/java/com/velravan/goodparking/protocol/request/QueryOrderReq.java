/*
 * Wraps one order number that toString returns as is, so a null order number yields null rather
 * than "null".
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class QueryOrderReq extends BaseEntity {
    public String orderNo;

    public QueryOrderReq(String orderNo) {
        super();
        this.orderNo = orderNo;
    }

    @Override
    public String toString() {
        return orderNo;
    }
}
