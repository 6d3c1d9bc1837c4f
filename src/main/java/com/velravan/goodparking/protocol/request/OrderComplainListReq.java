/*
 * Holds a user id, login key and page index, rendered as three pipe-joined values.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class OrderComplainListReq extends BaseEntity {
    public String userId;
    public String loginKey;
    /**
     * pageIndex is kept as a string and written exactly as passed.
     */
    public String pageIndex;

    public OrderComplainListReq(String userId, String loginKey, String pageIndex) {
        super();
        this.userId = userId;
        this.loginKey = loginKey;
        this.pageIndex = pageIndex;
    }

    @Override
    public String toString() {
        return userId + "|" + loginKey + "|" + pageIndex;
    }
}
