/*
 * Holds one parking record with city, park, status, arrival time, duration, and parked, unpaid and
 * paid fees, all as Strings.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

public class ParkRecordsBean implements IKeySort {
    public String cityCode;
    public String parkRecordId;
    public String parkId;
    public String parkName;
    public String parkStatus;
    public String arriveTime;
    public String parkDuration;
    public String parkFee;
    public String unpaidFee;
    public String paidFee;

    /**
     * These four fields also follow the first ten in getKeySort, so the key list matches the
     * declaration order throughout.
     */
    public String cityName;
    public String  plateNo;
    public String parkDesc;
    public String oldCityCode;

    @Override
    public String[] getKeySort() {
        return new String[]{"cityCode", "parkRecordId", "parkId", "parkName", "parkStatus", "arriveTime", "parkDuration", "parkFee", "unpaidFee", "paidFee","cityName","plateNo","parkDesc","oldCityCode"};
    }
}
