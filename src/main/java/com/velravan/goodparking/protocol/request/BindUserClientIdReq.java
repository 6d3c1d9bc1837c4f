/*
 * Bundles an account, user id, device number and client id, and renders them as one string joined
 * by pipes in that order.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class BindUserClientIdReq extends BaseEntity {

    public String userAccount;// 用户号码
    public String userId;// 用户id
    public String deviceNo;
    public String clientId;

    public BindUserClientIdReq(String userAccount, String userId, String deviceNo, String clientId) {
        super();
        this.userAccount = userAccount;
        this.userId = userId;
        this.deviceNo = deviceNo;
        this.clientId = clientId;
    }

    @Override
    public String toString() {

        // Field order here fixes the output, e.g. "a|u|d|c"; nulls print as "null".
        return userAccount + "|" + userId + "|" + deviceNo + "|" + clientId;
    }

}
