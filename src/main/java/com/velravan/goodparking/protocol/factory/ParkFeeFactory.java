/*
 * Parses the park-fee response into a ParkFeeResponse. Three scalar amounts are followed by three
 * '~' lists whose entries split on '|': payment methods, coupons and discounts. Each top-level '&'
 * field is guarded by a length and blank check, so a short payload just leaves later parts unset.
 * A malformed entry inside a list throws, and the whole method returns null.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.ParkFeeResponse;
import com.velravan.goodparking.protocol.response.ParkFeeResponse.DisCount;
import com.velravan.goodparking.protocol.response.ParkFeeResponse.PayMents;
import com.velravan.goodparking.protocol.response.TicketEntiy;

import java.util.ArrayList;
import java.util.List;

public class ParkFeeFactory extends BaseFactory {
	/**
	 * 获取停车场全部优惠返回数据 [功能说明]方法作用描述 getParkFee
	 * 
	 * @param response
	 * @return ParkFeeResponse 返回类型
	 */
	public static ParkFeeResponse getParkFee(DataResponse response) {

		if (response == null) {
			return null;
		}
		try {
			String data = response.data;
			ParkFeeResponse detail = null;
			if (StringUtils.isNotBlank(data)) {
				detail = new ParkFeeResponse();
				// The limit of -1 keeps empty trailing fields, so each later field is judged by
				// its blank check, not by its absence.
				String[] dataSplit = StringUtils.clearNullstr(data.split("\\&", -1));
				if (dataSplit.length > 0) {
					// A blank amount leaves the field at its default instead of storing an empty
					// string.
					if (dataSplit.length >= 1
							&& StringUtils.isNotBlank(dataSplit[0])) {
						// 红包抵扣（总优惠金额）
						detail.discountFee = dataSplit[0];
					}
					if (dataSplit.length >= 2
							&& StringUtils.isNotBlank(dataSplit[1])) {
						// 应支付金额
						detail.unpaidFee = dataSplit[1];
					}
					if (dataSplit.length >= 3
							&& StringUtils.isNotBlank(dataSplit[2])) {
						// 余额
						detail.balance = dataSplit[2];
					}
					// The payment list is created before its guard, so payMentsList is an empty
					// list, never null, when field 3 is missing or blank.
					List<PayMents> payList = new ArrayList<ParkFeeResponse.PayMents>();
					if (dataSplit.length >= 4
							&& StringUtils.isNotBlank(dataSplit[3])) {
						// 所有支付方式
						String payType[] = StringUtils.clearNullstr(dataSplit[3].split("\\~", -1));
						for (int i = 0; i < payType.length; i++) {
							String[] PayMentsType = StringUtils.clearNullstr(payType[i].split("\\|", -1));
							if (PayMentsType.length > 0) {
								// Each payment entry needs three '|' fields; fewer throws and the
								// whole result becomes null.
								PayMents entity = detail.new PayMents();
								// 支付方式编码
								entity.paymentId = PayMentsType[0];
								// 支付方式名称
								entity.paymentName = PayMentsType[1];
								// 是否默认支付方式
								entity.isDefault = PayMentsType[2];
								payList.add(entity);
							}
						}
					}
					detail.payMentsList = payList;
					// Unlike the payment list, the coupon list stays null unless field 4 is
					// present and non-blank.
					List<TicketEntiy> myTic = null;
					if (dataSplit.length >= 5
							&& StringUtils.isNotBlank(dataSplit[4])) {
						// 所有优惠券
						String ticket[] = StringUtils.clearNullstr(dataSplit[4].split("\\~", -1));
						myTic = new ArrayList<TicketEntiy>();
						for (int i = 0; i < ticket.length; i++) {
							String[] ticketType = StringUtils.clearNullstr(ticket[i].split("\\|", -1));
							if (ticketType.length > 0) {
								// A coupon entry needs seven '|' fields, indexes 0 to 6, or
								// parsing fails for the whole response.
								TicketEntiy entity = new TicketEntiy();
								// 优惠券编号
								entity.ticketNo = ticketType[0];
								// 优惠券类型
								entity.ticketType = ticketType[1];
								// 优惠券面值
								entity.ticketMoneyDiscount = ticketType[2];
								// 优惠券说明
								entity.ticketDesc = ticketType[3];
								// 优惠券名称
								entity.ticketName = ticketType[4];
								// 优惠券有效期
								entity.validityDate = ticketType[5];
								// 红包最大可用金额（交易可用）
								entity.maxDiscountFee = ticketType[6];
								myTic.add(entity);
							}
						}
					}
					detail.myTicketsList = myTic;
					// The discount list also stays null when field 5 is absent or blank; each
					// entry needs three fields.
					List<DisCount> disList = null;
					if (dataSplit.length >= 6
							&& StringUtils.isNotBlank(dataSplit[5])) {
						// 所有优惠
						String discount[] = StringUtils.clearNullstr(dataSplit[5].split("\\~", -1));
						disList = new ArrayList<ParkFeeResponse.DisCount>();
						for (int i = 0; i < discount.length; i++) {
							String[] discountType = StringUtils.clearNullstr(discount[i].split("\\|", -1));
							if (discountType.length > 0) {
								DisCount dis = detail.new DisCount();
								// 优惠说明
								dis.discountDesc = discountType[0];
								// 优惠代码
								dis.discount = discountType[1];
								// 优惠金额
								dis.discountFee = discountType[2];
								disList.add(dis);
							}
						}
					}
					detail.discountList = disList;
				}
			}
			// Returns null for a blank payload, or a response where only the guarded fields that
			// were present are filled.
			return detail;
		} catch (Exception e) {
		}

		return null;
	}
}
