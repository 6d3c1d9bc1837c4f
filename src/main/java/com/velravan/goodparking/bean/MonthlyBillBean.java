/*
 * Holds a monthly card bill: a total fee String and its PaymentListBean entries, which getKeySort
 * names in that order.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

import java.util.List;

/**
 * 月卡账单界面
 */
public class MonthlyBillBean implements IKeySort {

    public String totalFee;
    //paymentList
    public List<PaymentListBean> paymentList;

    @Override
    public String[] getKeySort() {
        return new String[]{"totalFee", "paymentList"};
    }
}
