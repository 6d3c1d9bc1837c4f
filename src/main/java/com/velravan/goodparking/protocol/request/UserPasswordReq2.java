/*
 * Sets a payment password as userId|loginKey|password|type. type selects which password, as noted
 * on its field, and any null is written as null.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class UserPasswordReq2 extends BaseEntity {
    public String userId;// 用户ID
    public String loginKey;// 用户登录秘钥
    public String password;// 用户密码
    public String type;// 0.APP支付密码 1.钱包支付密码

    public UserPasswordReq2(String userId, String loginKey, String password, String type) {
        this.userId = userId;
        this.loginKey = loginKey;
        this.password = password;
        this.type = type;
    }

    @Override
    public String toString() {
        return userId +
                '|' + loginKey +
                '|' + password +
                '|' + type;
    }
}
