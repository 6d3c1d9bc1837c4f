package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

/**
 * 停车记录详情
 */
public class ParkRecordDetailResponse extends BaseEntity {

    public String parkRecordId;// 停车记录ID

    public String plateNo;// 车牌

    public String parkName;// 停车场名称

    public String cityCode;

    public String parkId;// 停车场标识

    public String berthCode;// 泊位编号

    /**
     * Named arrivalTime here, while ParkRecord uses arriveTime.
     */
    public String arrivalTime;

    public String departureTime;

    public String address;// 停车场地址

    public String parkTimes;// 停车时间,单位小时分钟

    public String parkFee;// 停车费用

    public String discountFee;// 已优惠金额

    public String paidFee;// 已缴费用(top:不为0 refundFee 就一定为0，但是refundFee就算为0了时，paidFee不一定为0)

    public String unpaidFee;// 待缴费用

    public String refundFee;// 退款, 停车记录状态为5或者6时，refundFee就不为0。否则为0

    /**
     * Coordinates arrive as Strings here, so parse them before use as numbers.
     */
    public String latitude;// 纬度

    public String longitude;// 经度

    public String parkRecordDesc;// 泊位描述和用户提车泊位方向

    public String parkRecordType;

    /**
     * Status codes skip 4, and only statuses 5 and 6 carry a nonzero refundFee.
     */
    public String parkStatus;// 停车记录状态(1:停车中，2：待结算，3：待缴费，5：结算后退款，6:已退款)

    public String activityDesc;// 营销活动描述

    public String busiFlag;// 一次性、即用即付的业务标识

    public String complainId;// 申诉订单号

    public String complainStatus;// 申诉状态（1：初始，2:进入三方平台，3：已反馈, 4:申诉关闭）

    public String scanDataUrl;// 扫描数据地址(当停车记录为停车中或待缴费时，扫描设备自动开门)

    /**
     * A String flag, so compare it as text.
     */
    public String isDeparture;// 是否点击过离场

    public String chargeRate;// 计费规则

    public String parkModel;// 1: 停车, 2: 移车

    public String orderType;// 订单类型（1:历史、2:订阅）

}
