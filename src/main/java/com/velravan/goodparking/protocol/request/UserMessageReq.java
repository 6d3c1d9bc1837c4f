/*
 * Requests a page of messages as deviceNo|userId|cityCode|userType|pageIndex. The ints are written
 * as decimal digits.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

/**
 * 消息列表
 */
@Deprecated
public class UserMessageReq extends BaseEntity {
    public String deviceNo;// 客户端唯一标识|userId|cityCode|userType|pageIndex
    public String userId;// 用户ID 没登录时传空
    public String cityCode;// 城市编码
    /**
     * The initializer sets 3, which the no-arg constructor keeps. The five-arg constructor
     * overwrites it.
     */
    public int userType = 3;// 用户类型(1,车企；2,商户；3,合作方)
    public int pageIndex;// 页面索引

    /**
     * Leaves the strings null and pageIndex 0, so toString gives null|null|null|3|0 until the
     * fields are assigned.
     */
    public UserMessageReq() {
    }

    public UserMessageReq(String deviceNo, String userId, String cityCode, int userType, int pageIndex) {
        this.userId = userId;
        this.deviceNo = deviceNo;
        this.cityCode = cityCode;
        this.userType = userType;
        this.pageIndex = pageIndex;
    }

    @Override
    public String toString() {
        return deviceNo + '|'
                + userId + '|'
                + cityCode + '|'
                + userType + '|'
                + pageIndex;
    }
}
