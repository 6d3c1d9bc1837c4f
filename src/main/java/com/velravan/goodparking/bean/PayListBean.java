/*
 * Pairs a payment date with its fee, both as Strings, in the order getKeySort lists them.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

public class PayListBean implements IKeySort {

    public String payDate;
    public String payfee;

    @Override
    public String[] getKeySort() {
        return new String[]{"payDate", "payfee"};
    }
}
