/*
 * Holds a total count string and one PayList object describing a payment: amounts as strings,
 * location, order and payment method.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class ParkPayListRes extends BaseEntity
{
	public String totalCount;
	
	/**
	 * Static nested, so instances need no enclosing response.
	 */
	public static class PayList
	{
		public String cityCode;

		public String cityName;

		public String discountFee;//折扣费

		public String orderBody;

		public String orderNo;

		public String paidFee;//总支付

		public String parkFee;//停车费

		public String parkId;//停车场ID

		public String parkName;//停车场名称

		public String payTime;

		public String payment;

		public String ticketFee;//停车券抵消
	}
	
	public PayList payList;
}
