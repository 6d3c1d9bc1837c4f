/*
 * Carries a request to create a monthly-parking subscription. toString writes seven '|'-separated
 * fields in the order noted on cityCode's comment.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

/**
 * 月租车——创建订购
 */
public class SubmitSubReq extends BaseEntity {
    public String cityCode;// 城市编码|phone|parkCode|plate|startTime|endTime|userAccount
    public String phone;// 手机号
    public String parkCode;// 停车场编码
    public String plate;// 车牌号
    public long startTime;// 起始时间
    public long endTime;// 终止时间
    public String userAccount;// 用户号：手机号或邮箱

    public SubmitSubReq(String cityCode, String phone, String parkCode, String plate,
                        long startTime, long endTime, String userAccount) {
        this.cityCode = cityCode;
        this.phone = phone;
        this.parkCode = parkCode;
        this.plate = plate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.userAccount = userAccount;
    }


    /**
     * 参数拼接请使用如下规则
     */
    @Override
    public String toString() {
        // startTime and endTime are longs written as plain decimal digits. For example,
        // 0755|p|P1|A1|1000|2000|u.
        return cityCode +
                '|' + phone +
                '|' + parkCode +
                '|' + plate +
                '|' + startTime +
                '|' + endTime +
                '|' + userAccount;
    }
}
