/*
 * Holds an account and a byWay value, rendered by toString as the two joined by one pipe, with a
 * null field appearing as "null".
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class ForgetPwdReq extends BaseEntity {
    public String account;
    public String byWay;

    public ForgetPwdReq(String account, String byWay) {
        super();
        this.account = account;
        this.byWay = byWay;
    }

    @Override
    public String toString() {
        return account + "|" + byWay;
    }
}
