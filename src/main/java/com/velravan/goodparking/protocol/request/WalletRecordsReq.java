/*
 * Requests wallet records as userId|loginKey|pageIndex. pageIndex is a String here, so it is sent
 * exactly as given.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

//钱包支付记录
public class WalletRecordsReq extends BaseEntity {

    public String userId;// 用户ID
    public String loginKey;// 用户登录秘钥
    public String pageIndex;// 页码

    public WalletRecordsReq(String userId, String loginKey, String pageIndex) {
        this.userId = userId;
        this.loginKey = loginKey;
        this.pageIndex = pageIndex;
    }

    @Override
    public String toString() {
        return userId  + '|' + loginKey + '|' + pageIndex;
    }
}
