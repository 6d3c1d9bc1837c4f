/*
 * Pairs a user id with a complaint id and renders them as "userId|complainId", with no login key
 * among its fields.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class OrderComplainDetailReq extends BaseEntity {
    public String userId;
    public String complainId;

    public OrderComplainDetailReq(String userId, String complainId) {
        super();
        this.userId = userId;
        this.complainId = complainId;
    }

    @Override
    public String toString() {
        return userId + "|" + complainId;
    }
}
