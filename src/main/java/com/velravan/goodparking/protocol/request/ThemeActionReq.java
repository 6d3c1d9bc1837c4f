/*
 * Requests activity information for one city. The payload is exactly cityCode, with no separators.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

/**
 * The class Theme action req.
 * 请求活动信息实体类
 */

public class ThemeActionReq extends BaseEntity {

    public String cityCode; //城市编码

    public ThemeActionReq(String cityCode) {
        this.cityCode = cityCode;
    }

    @Override
    public String toString() {
        return cityCode;
    }
}
