/*
 * Holds nine list filters, from user and paging to city, status, plate and deletion flags, in
 * private fields that only toString reads, rendering them pipe-joined.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.entity.BaseEntity;

public class ParkRecordListRequest extends BaseEntity {
    private String userId;
    private String loginKey;
    private String pageIndex;
    private String cityCode;
    private String parkStatus;
    private String plateNo;
    private String isAll;
    private String isDeleteParkrecord;
    /**
     * plateColor is the only int; it prints as a decimal, e.g. 2 becomes "2", and never as "null".
     */
    private int plateColor;

    public ParkRecordListRequest(String userId, String loginKey, String pageIndex, String cityCode, String parkStatus, String plateNo, String isAll, String isDeleteParkrecord, int plateColor) {
        this.userId = userId;
        this.loginKey = loginKey;
        this.pageIndex = pageIndex;
        this.cityCode = cityCode;
        this.parkStatus = parkStatus;
        this.plateNo = plateNo;
        this.isAll = isAll;
        this.isDeleteParkrecord = isDeleteParkrecord;
        this.plateColor = plateColor;
    }

    @Override
    public String toString() {
        // All nine values are joined in constructor order, giving eight pipes; null strings appear
        // as "null".
        return userId + "|" + loginKey + "|" + pageIndex + "|" + cityCode + "|" + parkStatus + "|" + plateNo + "|" + isAll + "|" + isDeleteParkrecord + "|" + plateColor;
    }


}
