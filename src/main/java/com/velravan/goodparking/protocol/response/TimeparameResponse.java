/*
 * Holds the allowed subscription time choices and bounds as strings, plus city identity and a long
 * creation time.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class TimeparameResponse extends BaseEntity {
    public long createTime;
    public String subTimeArr; //订阅时间时间值数组
    public String minStartTime; //最小时间值
    public String defaultSubTime; //订阅默认时间值
    public String maxStartTime; //最大时间值
    public String cityName; //城市名称
    public String cityCode; //城市编号
}
