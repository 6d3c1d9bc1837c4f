/*
 * Describes one subscription order and is the element type of SubListRes.Orders; start and end
 * times and all fees are longs, while arrival, departure and park time stay strings.
 */
package com.velravan.goodparking.protocol.response;

public class Order {

    public String cityCode;
    public String parkCode;
    public String parkName;
    public String subsCode;
    public String cityName;
    public String parkTime;
    public String arriveTime;
    public long startTime;
    public long endTime;
    public long parkTotalFee;
    public long paidFee;
    public long unPaidFee;
    public String plate;
    public String userAccount;
    public String orderStatus;
    public String departureTime;


}
