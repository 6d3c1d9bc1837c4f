package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

/**
 * @ClassName: ParkCreateOrderResponse 
 * @Description: 停车缴费返回数据
 */
public class ParkCreateOrderResponse extends BaseEntity{
    /**
     * 0:欠费正常1:欠费充值失败2:已缴费3:取消订单
     */

    public String isPay;// 0:缴费正常，1:欠费充值失败 2：已缴费3:取消订单
    /**
     * isPay is a String code, so compare it against "0" through "3" as text, not as ints.
     */
    public String payMent;
    public String postData; // 签名
    public String orderNo; // 订单号

}
