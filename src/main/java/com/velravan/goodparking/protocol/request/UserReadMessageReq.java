/*
 * Marks a message as read as deviceNo|userId|messageId.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

/**
 * 查阅车企公告/商户活动消息
 */
public class UserReadMessageReq extends BaseEntity {
    public String deviceNo;// 客户端唯一标识|userId|messageId
    public String userId;// 用户ID
    public String messageId;// 消息id

    public UserReadMessageReq() {
    }

    /**
     * userId is the first parameter, but toString writes deviceNo first. Callers must pass
     * arguments in constructor order, not payload order.
     */
    public UserReadMessageReq(String userId, String deviceNo, String messageId) {
        this.userId = userId;
        this.deviceNo = deviceNo;
        this.messageId = messageId;
    }

    @Override
    public String toString() {
        return deviceNo + '|'
                + userId + '|'
                + messageId;
    }
}
