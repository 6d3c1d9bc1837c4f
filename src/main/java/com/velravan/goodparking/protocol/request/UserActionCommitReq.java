/*
 * Reports one day's feature-usage counters for a device. toString writes ten '|'-separated fields
 * in the order noted on deviceNO's comment.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

/**
 * 用户使用不同功能次数及版本号
 */
public class UserActionCommitReq extends BaseEntity {
    /**
     * Every counter is a String, so it is sent exactly as the caller formatted it. No numeric
     * conversion or defaulting happens here.
     */
    public String deviceNO;              // 客户端唯一标识|userId|day | personalInfoCount | walletUseCount | payCount | bookCount | msgUseCount | setupCount|searchCount|
    public String userId;              // 用户ID,没登录时传空
    public String day;                 // 当天时间yyyy-MM-dd

    public String personalInfoCount;   // 完善个人信息次数
    public String walletUseCount;      // 钱包中接触支付方式次数
    public String payCount;            // 发起支付累计次数
    public String bookCount;           // 预定车位累计次数
    public String msgUseCount;       // 查看消息次数
    public String setupCount;// 用户设置次数
    public String searchCount;// 查询路况次数

    public UserActionCommitReq(String deviceNO, String userId, String day, String personalInfoCount, String walletUseCount,
                               String payCount, String bookCount, String msgUseCount, String setupCount, String searchCount) {
        this.deviceNO = deviceNO;
        this.userId = userId;
        this.day = day;
        this.personalInfoCount = personalInfoCount;
        this.walletUseCount = walletUseCount;
        this.payCount = payCount;
        this.bookCount = bookCount;
        this.msgUseCount = msgUseCount;
        this.setupCount = setupCount;
        this.searchCount = searchCount;
    }

    /**
     * 参数拼接请使用如下规则
     */
    @Override
    public String toString() {
        // The order is deviceNO, userId, day, then the seven counters. For example:
        // d1||2020-01-01|1|0|2|0|3|1|0 when userId is "". A null userId would print null instead
        // of leaving the slot empty.
        return deviceNO + '|'
                + userId + '|'
                + day + '|'
                + personalInfoCount
                + '|' + walletUseCount
                + '|' + payCount
                + '|' + bookCount
                + '|' + msgUseCount
                + '|' + setupCount
                + '|' + searchCount;
    }
}
