/*
 * Confirms a wallet payment as userId|loginKey|phone|captcha|orderNo. The order is fixed by
 * toString, and any null field prints null.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

//钱包支付
public class WalletPayReq extends BaseEntity {

    public String userId;// 用户ID
    public String loginKey;// 用户登录秘钥
    public String phone;// 手机号
    public String captcha;// 验证码
    public String orderNo;//订单号

    public WalletPayReq(String userId, String loginKey, String phone, String captcha, String orderNo) {
        this.userId = userId;
        this.loginKey = loginKey;
        this.phone = phone;
        this.captcha = captcha;
        this.orderNo = orderNo;
    }

    @Override
    public String toString() {
        return userId  + '|' + loginKey + '|' + phone + '|' + captcha+ '|' + orderNo;
    }
}
