/*
 * Asks whether unread messages exist, sending deviceNo|userId|cityCode|userType.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

/**
 * 是否有未读消息
 */
public class UserUnReadMessageReq extends BaseEntity {
    public String deviceNo;// 客户端唯一标识|userId|cityCode|userType
    public String userId;// 用户ID 没登录时传空
    public String cityCode;// 城市编码
    public int userType = 3;// 用户类型(1,车企；2,商户；3,合作方)

    /**
     * Leaves the strings null while userType stays at its initializer value 3.
     */
    public UserUnReadMessageReq() {
    }

    /**
     * The first parameter is userId, yet deviceNo leads the payload. The assignments map each
     * argument to its own field, so the output order does not depend on parameter order.
     */
    public UserUnReadMessageReq(String userId, String deviceNo, String cityCode, int userType) {
        this.userId = userId;
        this.deviceNo = deviceNo;
        this.cityCode = cityCode;
        this.userType = userType;
    }

    @Override
    public String toString() {
        return deviceNo + '|'
                + userId + '|'
                + cityCode + '|'
                + userType;
    }
}
