/*
 * Holds a page of complaint summaries, each with id, plate, type, status and time, plus a string
 * total count.
 */
package com.velravan.goodparking.protocol.response;

import com.velravan.goodparking.protocol.entity.BaseEntity;

import java.util.List;

public class OrderComplainListRes extends BaseEntity {
    public class Record{
        public String complainTime;
        public String complainStatus;
        public String complainType;
        public String complainId;
        public String plateNo;
    }
    public List<Record> recordList;
    public String totalCount;
}
