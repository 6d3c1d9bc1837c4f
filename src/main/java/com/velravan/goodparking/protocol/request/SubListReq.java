/*
 * Holds the filters for a monthly-parking subscription list query. toString flattens them into
 * seven '|'-separated fields, in the order given on cityCode's comment.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

/**
 * 月租车信息
 */
public class SubListReq extends BaseEntity {
    public String cityCode;// 城市码|subsStatus|plateNo|isComplete|pageIndex|userType|userAccount
    public String subsStatus;// 订购状态
    public String plateNo;// 车牌号
    public String isComplete;// 是否完整
    public int pageIndex;// 页码
    public String userType;// 用户类型
    public String userAccount;// 用户号

    public SubListReq(String cityCode, String subsStatus, String plateNo, String isComplete, int pageIndex, String userType, String userAccount) {
        this.cityCode = cityCode;
        this.subsStatus = subsStatus;
        this.plateNo = plateNo;
        this.isComplete = isComplete;
        this.pageIndex = pageIndex;
        this.userType = userType;
        this.userAccount = userAccount;
    }

    @Override
    public String toString() {
        // With cityCode 0755, subsStatus 1, plateNo A1, isComplete 0, pageIndex 2, userType 1 and
        // userAccount u, this gives 0755|1|A1|0|2|1|u. An empty string leaves an empty slot
        // between pipes, while null prints null.
        return cityCode +
                '|' + subsStatus +
                '|' + plateNo +
                '|' + isComplete +
                '|' + pageIndex +
                '|' + userType +
                '|' + userAccount;
    }
}
