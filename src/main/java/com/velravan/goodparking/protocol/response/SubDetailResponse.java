/*
 * Holds subscription detail with capitalised field names, longs for fees and times, an int cancel
 * flag and a list of event entries.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

import java.util.ArrayList;

/**
 * @Description: 查询订阅详情返回参数
 */

public class SubDetailResponse extends BaseEntity {
    public String NotifyUrl;
    public String OrderStatus; // 订单状态(可参照表5.1.10-3)
    public long DepartureTime;
    public long CreateTime;
    public String CityCode;
    public long UnPaidFee;
    public long PaidFee;
    public long OrderId;
    public String ParkCode;
    public long StartTime;
    public long ArrivalTime;
    public String SubsTitle; // 订阅标题
    public String UserAccount;
    public long ParkTotalFee;
    public long Amount;// 订阅金额（元）
    public long SubsFee;// 挂账停车费
    public String CityName;
    public long EndTime;
    public String ParkName;
    public String OrderNo;
    public String SubsDetailCount;// 消费明细个数
    public String Plate;
    public String SubsCode;// 订阅编号
    public int IsCancel;// 是否可以取消（0-不可以，1-可以）
    /**
     * Declared as ArrayList rather than List, so any assignment must supply an ArrayList.
     */
    public ArrayList<SubsDetail> SubsDetails; // 消费明细

    /**
     * Static nested, so entries need no enclosing response; its CreateTime is a formatted string,
     * unlike the outer long CreateTime.
     */
    public static class SubsDetail {
        public String Opeartor;
        public String Note;
        public String EventType;// (TOP-只有TOP和中控才能查看)：1、事件类型由中控返回（可参照表5.1.9-2） 2、事件类型由TOP的状态查询接口返回（可参照表5.1.9-3）
        public String CreateTime; // 事件时间（时间格式：yyyy-MM-dd HH:mm:ss）
    }
}
