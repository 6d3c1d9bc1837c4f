/*
 * Plain holder for one reservation order. Its public fields are assigned directly and read back
 * through getters, with no validation or derived values. The reservation window is stored as
 * numbers, while arrival, departure and parking duration stay as strings, so callers format or
 * parse them themselves.
 */
package com.velravan.goodparking.protocol.data;

/**
 * 预约订单(SubListFactory 按 cityCode|cityName|subsCode|parkCode|parkName|plate|orderStatus|startTime|endTime|
 * arriveTime|departureTime|parkTime|paidFee|unPaidFee|parkTotalFee|userAccount 填充)
 */
public class SubsDataItem {
    public String cityCode;
    /**
     * cityName has no getter, so it is read through the field.
     */
    public String cityName;
    public String subsCode;// 订购编码
    public String parkCode;
    public String parkName;
    public String plate;
    public String orderStatus;// 订单状态
    public long startTime;// 预约起始时间(ms)
    public long endTime;// 预约结束时间(ms)
    public String arriveTime;
    public String departureTime;
    public String parkTime;
    public long paidFee;// 已付(分)
    /**
     * unPaidFee and parkTotalFee have no getters and are read directly from the fields; their unit
     * is not stated here.
     */
    public long unPaidFee;
    public long parkTotalFee;
    public String userAccount;

    public String getCityCode() {
        return cityCode;
    }

    public String getSubsCode() {
        return subsCode;
    }

    public String getParkCode() {
        return parkCode;
    }

    public String getParkName() {
        return parkName;
    }

    public String getPlate() {
        return plate;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getParkTime() {
        return parkTime;
    }

    public long getPaidFee() {
        return paidFee;
    }

    public String getUserAccount() {
        return userAccount;
    }

    @Override
    public String toString() {
        // Only the order identity, place, plate, status and reservation window are printed. City,
        // arrival and departure data, fees and account are left out.
        return "SubsDataItem [subsCode=" + subsCode + ", parkName=" + parkName + ", plate=" + plate
                + ", orderStatus=" + orderStatus + ", startTime=" + startTime + ", endTime=" + endTime + "]";
    }
}
