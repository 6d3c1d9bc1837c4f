/*
 * Holds one unpaid parking record in a batch list, with local selection flags, a departure time
 * and an order type code.
 */
package com.velravan.goodparking.bean;

import com.cyledor.lib.http.IKeySort;

public class ParkrecordBatchBean implements IKeySort {
    /**
     * These are the two String codes for orderType: "1" for a common order and "2" for a
     * reservation.
     */
    public static final String ordertype_common = "1";
    public static final String ordertype_subbuy = "2";//预约订单
    /**
     * isChecked and isClicked start as true and false and are left out of getKeySort, so they are
     * local state only.
     */
    public boolean isChecked = true;//默认选中
    public boolean isClicked = false;//默认不可点击
    public String cityCode;
    public String cityName;
    public String parkRecordId;
    public String parkId;
    public String parkModel;
    public String parkName;
    public String unpaidFee;
    public String arriveTime;
    public String departureTime;
    public String parkDuration;
    public String orderType;

    @Override
    public String[] getKeySort() {
        return new String[]{"cityCode", "cityName", "parkRecordId", "parkId", "parkModel", "parkName", "unpaidFee", "arriveTime", "departureTime", "parkDuration", "orderType"};
    }
}
