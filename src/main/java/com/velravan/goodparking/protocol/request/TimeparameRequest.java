/*
 * Requests system parameters as cityCode|timestamp. Both fields are strings and are written
 * unchanged.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

/**
 * 系统参数
 */
public class TimeparameRequest extends BaseEntity {
    public String cityCode;// 城市编码
    public String timestamp;// 时间戳

    public TimeparameRequest(String cityCode, String timestamp) {
        this.cityCode = cityCode;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return cityCode + '|' + timestamp;
    }
}
