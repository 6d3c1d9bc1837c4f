/*
 * Sets the account login password. toString writes userId|loginKey|password|type|orderNo.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

//账户登录密码设置
public class UserPasswordReq  extends BaseEntity {

    public String userId ;//用户ID
    public String loginKey;//用户登录秘钥
    public String password;//密码
    public String type;//类型
    public String orderNo;
    public UserPasswordReq(String userId, String loginKey, String password, String type, String orderNo) {

        this.userId = userId ;//用户ID
        this.loginKey = loginKey;//用户登录秘钥
        this.password = password;//密码
        this.type = type;//类型
        this.orderNo = orderNo;
    }

    @Override
    public String toString() {
        // The String userId leads the expression, so every '|' char is concatenated as text. A
        // null orderNo adds a trailing null field.
        return userId  + '|' + loginKey + '|' + password + '|' + type+ '|' + orderNo;
    }
}
