/*
 * Holds recharge amount options, a default amount and the payment methods offered as Payment
 * entries.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

import java.util.List;

public class RechargeConfigRes extends BaseEntity
{
	public String recAmountArr;//充值配置数组值 单位：分

	public String defaultRecAmount;//默认配置金额

	public List<Payment> paymentList;
}
