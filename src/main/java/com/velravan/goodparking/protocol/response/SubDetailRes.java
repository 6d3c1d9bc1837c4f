/*
 * Describes one subscription order in detail, with fees, ids and times as longs while discount,
 * refund, payable and activity values are strings. Status, refund and activity flags are strings
 * to compare against literal codes.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class SubDetailRes extends BaseEntity
{
	public String userAccount;

	public long paidFee;//总支付

	public long unpaidFee;//总待缴

	public long parkTotalFee;//停车费

	public String cityCode;

	public String cityName;

	public String orderStatus;//订单状态（1创建，2支付中，3已支付，4订阅）

	/**
	 * This and arrivalTime are longs here, whereas Order keeps arriveTime and departureTime as
	 * strings.
	 */
	public long departureTime;

	public long arrivalTime;

	public String parkCode;

	public String parkName;

	public long orderId;

	public String orderNo;

	public long startTime;

	public long endTime;

	public String discount;

	public String detailCount;//消费明细个数

	public String subsTitle;//订阅标题

	public String subsCode;//订阅编号

	public long amount; //订阅费用

	public String isDiscount;

	public String isRefund;

	public String refundFee;

	public long subsFee;//优惠后停车费

	public String payableParkFee;

	public String payableSubsFee; //订阅折扣金额，无则为0

	public String isActivity; //是否有活动信息（0：否，1：是）

	public String activityName; //活动标题

	public String notifyUrl;

	public String plate;

	public String refundTime; //退款时间
}
