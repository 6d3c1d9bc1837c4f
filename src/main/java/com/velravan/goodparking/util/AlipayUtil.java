/*
 * Builds the order-info string for an Alipay mobile payment from a reservation detail response.
 * Every value is wrapped in double quotes and the pairs are joined with &. Fixed service, payment
 * type and charset entries follow the order fields.
 */
package com.velravan.goodparking.util;

import android.content.Context;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.response.SubDetailRes;

/**
 * 支付宝订单信息
 */
public class AlipayUtil {

    /** 支付宝商户号和收款账号 */
    private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    private static final String SELLER = "YOUR_ALIPAY_SELLER";

    /**
     * 预约订单的待缴费用(分)拼成支付宝订单信息, 交给 PayTask.pay
     */
    public static String getSubFeeAlipayIntent(Context context, SubDetailRes res) {
        // Values are inserted as they are, without escaping. total_fee is unpaidFee turned into a
        // string and passed through StringUtils.priceChange before quoting.
        return "partner=\"" + PARTNER + "\""
                + "&seller_id=\"" + SELLER + "\""
                + "&out_trade_no=\"" + res.orderNo + "\""
                + "&subject=\"" + res.subsTitle + "\""
                + "&body=\"" + res.parkName + "\""
                + "&total_fee=\"" + StringUtils.priceChange(String.valueOf(res.unpaidFee)) + "\""
                + "&notify_url=\"" + res.notifyUrl + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
    }
}
