/*
 * Holds one plate's monthly card list reply: the plate number and colour, a record count kept as a
 * String, and the ParkMonthlyCPBean entries, which getKeySort names in declaration order.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

import java.io.Serializable;
import java.util.List;

/**
 * @描述: 月卡列表
 */
public class GetMonthlyListRes implements IKeySort,Serializable {

    public String plateNo;
    public String plateColor;
    public String recordCount;
    public List<ParkMonthlyCPBean> parkMonthlyList;

    @Override
    public String[] getKeySort() {
        return new String[]{"plateNo", "plateColor", "recordCount", "parkMonthlyList"};
    }
}
