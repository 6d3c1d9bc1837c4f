/*
 * Carries a monthly-parking unsubscribe request. toString joins cityCode, subsCode and userAccount
 * with '|' in that fixed order, and a null field is written as the text null.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

/**
 * 月租车——退订
 */
public class SubCancelRequest extends BaseEntity {
    public String cityCode;// 城市码|subsCode|userAccount
    public String subsCode;// 订购码
    public String userAccount;// 用户号：手机号或邮箱

    public SubCancelRequest(String cityCode, String subsCode, String userAccount) {
        this.cityCode = cityCode;
        this.subsCode = subsCode;
        this.userAccount = userAccount;
    }

    @Override
    public String toString() {
        return cityCode + '|' + subsCode + '|' + userAccount;
    }
}
