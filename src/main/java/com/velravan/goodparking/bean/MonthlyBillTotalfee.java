/*
 * Wraps a single list of PayListBean entries, each of which pairs a pay date with a fee.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

import java.util.List;

public class MonthlyBillTotalfee implements IKeySort {
    public List<PayListBean> payList;

    @Override
    public String[] getKeySort() {
        return new String[]{"payList"};
    }
}
