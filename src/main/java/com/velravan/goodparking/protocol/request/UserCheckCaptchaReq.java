/*
 * Sends a captcha check as userId|loginKey|captcha|phone|type. Every field is a String written
 * verbatim, so null appears as null.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

/**
 * 验证验证码
 */
public class UserCheckCaptchaReq extends BaseEntity {
    public String userId;// 用户ID
    public String loginKey;// 用户登录秘钥
    public String captcha;// 验证码
    public String phone;// 手机号
    public String type;// 0.注册 1.找回密码

    public UserCheckCaptchaReq(String userId, String loginKey, String captcha, String phone, String type) {
        this.userId = userId;
        this.loginKey = loginKey;
        this.captcha = captcha;
        this.phone = phone;
        this.type = type;
    }

    @Override
    public String toString() {
        return userId +
                '|' + loginKey +
                '|' + captcha +
                '|' + phone +
                '|' + type;
    }
}
