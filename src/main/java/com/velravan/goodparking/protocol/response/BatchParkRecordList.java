/*
 * Carries a batch of parking records for one city code, with the record count kept as a separate
 * string that nothing ties to the list size.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 批量支付记录
 */
public class BatchParkRecordList extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    public String cityCode;

    public String recordCount;

    public List<BatchParkParkRecord> recordList;

    /**
     * Non-static inner class, so each record keeps a reference to its enclosing list, and
     * serializing a record also serializes that list.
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
