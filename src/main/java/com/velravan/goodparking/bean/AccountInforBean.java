/*
 * Transaction detail entry with twelve text fields, exposed in a fixed order through getKeySort.
 * Statuses, payment types and flags are kept as text codes, so they need parsing before any
 * numeric use.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

/**
 * 交易服务详情条目
 */
public class AccountInforBean implements IKeySort {

	public String orderNo;// 交易流水号
	public String plateNo;// 车牌号
	public String orderStatus;// 订单状态（0-未付款；1-已付款；3-已结算，待下载；4-取消订单；5-订单超时）;
	public String orderPrice;// 监换成线上应付金额
	public String payFee;// 实付金额
	public String preferentialFee;// 优惠金额
	public String payType;// 支付方式：0-预付，1-在线支付（包括充值）；2-认证后在线支付
	public String orderPoints;// 充值金额/租赁单位
	public String isBatchPay;// 是否批量缴费；0-否，1-是；
	public String batchPayCount;// 该笔订单批量缴费车辆数
	public String createTime;// 时间 服务经过时间
	public String discountFee;// 服务单金额
	
	@Override
	public String[] getKeySort() {
		return new String[] { "orderNo", "plateNo", "orderStatus", "orderPrice", "payFee",
				"preferentialFee", "payType", "orderPoints", "isBatchPay", "batchPayCount",
				"createTime", "discountFee" };
	}

}
