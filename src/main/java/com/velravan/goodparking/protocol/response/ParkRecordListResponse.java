/*
 * Holds a page of ParkRecord entries with batch payment settings and the cities whose records were
 * deleted.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.data.DeleteRecordCity;
import com.velravan.goodparking.protocol.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 停车记录列表
 */
public class ParkRecordListResponse extends BaseEntity implements Serializable {

    public List<DeleteRecordCity> deleteRecordCityList; // 删除记录的城市列表

    /**
     * This and maxBatchPayCount are strings, so compare this flag with "1" and parse the count
     * before using it as a limit.
     */
    public String isBatchPay;// 是否可以批量缴费（0：否；1：是）

    public String maxBatchPayCount;// 批量缴费最大数量

    public String recordCount;

    public String totalCount;// 停车记录总数

    public List<ParkRecord> recordList;

}
