package com.velravan.goodparking.protocol.response;

/**
 * 支付信息
 */
public class Payment {

    public String paymentId;//支付Id
    public String paymentName;//支付后台名称
    /**
     * A String flag, so compare with "1", not with true.
     */
    public String isDefault;//是否默认支付方式0：否 1:是
}
