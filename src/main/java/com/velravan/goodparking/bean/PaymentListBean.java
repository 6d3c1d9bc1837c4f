/*
 * Pairs a payment String with a fee String, in the order getKeySort lists them.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

public class PaymentListBean implements IKeySort {
    public String payment;
    public String payfee;

    @Override
    public String[] getKeySort() {
        return new String[]{"payment", "payfee"};
    }
}
