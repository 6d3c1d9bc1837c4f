/*
 * Reports the outcome of a share as userShareId|status. A null field is written as the text null.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

/**
 * 提交分享结果
 */

public class SubmitShareResultReq extends BaseEntity {
    public String userShareId;        // 用户分享记录Id
    public String status;        // 状态

    public SubmitShareResultReq(String userShareId, String status) {
        this.userShareId = userShareId;
        this.status = status;
    }

    @Override
    public String toString() {
        return userShareId + '|' + status;
    }
}
