/*
 * Holds one plate's unpaid parking summary across cities: totals and counts as strings, a list of
 * cities, and a flat list of records that each carry their own city code and name. The counts sit
 * beside the lists as separate strings, so nothing in code ties them to the list sizes.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @ClassName: BatchParkRecordListResponse
 * @Description: 批量停车记录
 */
public class BatchParkRecordListResponse extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    public String cityCode;
    public String cityName;
    public String plateNo;
    public String unpaidFee;// 总待缴
    public String totalCount;// 城市总数
    public String cityCount;// 城市数
    public String recordCount;// 停车记录数
    public List<City> cityList;
    public List<BatchParkParkRecord> recordList;

    /**
     * Non-static inner class, so each city entry refers to its enclosing response.
     */
    public class City implements Serializable {
        private static final long serialVersionUID = 1L;
        public String cityCode;
        public String cityName;
    }

    /**
     * Same fields as the record type nested in BatchParkRecordList but a distinct type, so values
     * must be copied field by field to move between them.
     */
    public class BatchParkParkRecord implements Serializable {
        private static final long serialVersionUID = 1L;

        public String arriveTime;

        public String cityCode;// 城市编码

        public String cityName;// 城市名称

        public String palteNo;// 车牌

        public String parkDuration;// 停车时间,单位小时分钟

        public String parkFee;// 应收金额,单位分

        public String parkId;// 停车记录ID

        public String parkName;// 停车场名称

        public String parkrecordId;

        public String unpaidFee;

    }

}
