/*
 * Requests one message's details as messageId|userId. A null field is written as null.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

/**
 * 访问消息详情
 */
@Deprecated
public class UserMessageDetailReq extends BaseEntity {
    public String messageId;//消息ID|userId
    public String userId;// 用户ID

    public UserMessageDetailReq(String messageId, String userId) {
        this.messageId = messageId;
        this.userId = userId;
    }

    @Override
    public String toString() {
        return messageId + '|' + userId;
    }
}
