/*
 * Requests one page of tickets as userId|loginKey|pageIndex. The int pageIndex is written in
 * decimal, e.g. u1|k|3.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class TicketReq extends BaseEntity {
    public String userId;
    public String loginKey;
    public int pageIndex;

    public TicketReq(String userId, String loginKey, int pageIndex) {
        this.userId = userId;
        this.loginKey = loginKey;
        this.pageIndex = pageIndex;
    }

    @Override
    public String toString() {
        return userId + "|" + loginKey + "|" + pageIndex;
    }

}
