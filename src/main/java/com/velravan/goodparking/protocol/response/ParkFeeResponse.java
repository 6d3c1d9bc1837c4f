/*
 * Holds what paying one parking fee needs: amounts as strings, the payment methods offered,
 * discount entries and the user's tickets.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

import java.util.List;

/**
 * @ClassName: ParkFeeResponse
 * @Description: 停车缴费
 */
public class ParkFeeResponse extends BaseEntity{

    public String discountFee;// 折扣优惠
    public String unpaidFee;// 应缴费用
    public String balance; // 账户充值余额
    public List<PayMents> payMentsList;
    public List<DisCount> discountList;
    public List<TicketEntiy> myTicketsList;

    /**
     * Non-static inner class and not Serializable, unlike the Parcelable TicketEntiy held in
     * myTicketsList.
     */
    public class PayMents {

        public String paymentId;

        public String paymentName;

        public String isDefault;

    }

    public class DisCount {

        public String discountDesc;

        public String discountFee;

        public String discount;

    }

}
