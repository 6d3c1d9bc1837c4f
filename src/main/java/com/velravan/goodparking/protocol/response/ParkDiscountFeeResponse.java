/*
 * Holds the fee breakdown for a parking payment with discount and ticket offsets, all as strings,
 * and exposes its field names in a fixed order through IKeySort.
 */
package com.velravan.goodparking.protocol.response;

import com.cyledor.lib.http.IKeySort;
import com.velravan.goodparking.protocol.entity.BaseEntity;

/**
 * @ClassName: ParkDiscountFeeResponse
 * @Description: 远期折扣金额
 */
public class ParkDiscountFeeResponse extends BaseEntity implements IKeySort {
    /**
     * 总待缴费
     */
    public String totalFee;
    /**
     * 已缴费
     */
    public String paidFee;
    /**
     * 总折扣后金额
     */
    public String totalDiscountFee;
    /**
     * 最终应缴费
     */
    public String unpaidFee;
    /**
     * 折扣优惠
     */
    public String discountFee;
    /**
     * 停车券优惠
     */
    public String ticketFee;

    @Override
    public String[] getKeySort() {
        // The names repeat the field names verbatim, so renaming a field without updating this
        // array breaks the match; a fresh array is built on each call.
        String[] temp = {"totalFee", "paidFee", "totalDiscountFee", "unpaidFee", "discountFee",
                "ticketFee"};
        return temp;
    }
}
