/*
 * Holds one monthly card entry with record id, area, park, status, start and end times and fee as
 * Strings; it is Serializable as well as IKeySort, so it can travel inside a Serializable
 * GetMonthlyListRes.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

import java.io.Serializable;

public class ParkMonthlyCPBean implements IKeySort, Serializable {
    public String monthlyRecordId;
    public String areaCode;
    public String areaName;
    public String parkName;
    public String status;
    public String startTime;
    public String endTime;
    public String monthlyFee;



    @Override
    public String[] getKeySort() {
        return new String[]{"monthlyRecordId", "areaCode", "areaName", "parkName", "status", "startTime", "endTime", "monthlyFee"};
    }

}
