/*
 * Holds one complaint's details: the order's plate, times, fee and charge rate, the complaint
 * type, status and description, and a list of handling steps.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

import java.util.List;

public class OrderComplainDetailRes extends BaseEntity {

    /**
     * Each entry records one handling step as its event description, time and handler, all
     * strings.
     */
    public class Record{
        public String enventDesc;
        public String handleTime;
        public String handleUser;
    }
    public List<Record> recordList;
    public String complainStatus;
    public String totalCount;
    public String address;
    public String parkDuration;
    public String plateNo;
    public String arriveTime;
    public String parkFee;
    public String complainType;
    public String complainDesc;
    public String departureTime;
    public String chargeRate;
    public String orderStatus;
    public String parkName;
}
