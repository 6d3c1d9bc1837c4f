/*
 * Carries a share submission. toString joins loginKey, activityShareId, userId, userAccount,
 * source and orderNo with '|' into six fields. The order is fixed by the concatenation below, not
 * by the constructor's parameter names.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

/**
 * 提交分享
 */

public class SubmitShareReq extends BaseEntity {
    public String loginKey;        //用户登录秘钥
    public String activityShareId;        //活动ID
    public String userId;        //用户ID
    public String userAccount;        //用户号
    public String source;        // 来源
    public String orderNo;        //订单号

    public SubmitShareReq(String loginKey, String activityShareId, String userId, String userAccount, String source, String orderNo) {
        this.loginKey = loginKey;
        this.activityShareId = activityShareId;
        this.userId = userId;
        this.userAccount = userAccount;
        this.source = source;
        this.orderNo = orderNo;
    }

    @Override
    public String toString() {
        // The string field comes first, so each '|' char is appended as text rather than added as
        // a number. Null fields appear as null, e.g. k|a1|null|u|s|o9.
        return loginKey + '|'
                + activityShareId + '|'
                + userId + '|'
                + userAccount + '|'
                + source + '|'
                + orderNo;
    }
}
