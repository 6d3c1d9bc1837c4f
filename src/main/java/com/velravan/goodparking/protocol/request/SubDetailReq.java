/*
 * Carries a subscription-detail query. toString joins cityCode, subsCode and userAccount with '|'
 * in that order, and any null field is written as the text null.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

/**
 * 订购详情
 */
public class SubDetailReq extends BaseEntity {
    public String cityCode;// 城市码|subsCode|userAccount
    public String subsCode;// 订购编码
    public String userAccount;// 用户号：手机号或邮箱

    public SubDetailReq(String cityCode, String subsCode, String userAccount) {
        this.cityCode = cityCode;
        this.subsCode = subsCode;
        this.userAccount = userAccount;
    }

    @Override
    public String toString() {
        return cityCode + '|' + subsCode + '|' + userAccount;
    }
}
