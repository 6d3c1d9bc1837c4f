/*
 * Serializes a list of plates to bind as userId|loginKey|plates. Each plate becomes
 * plateNo#safeCode#isDefault, and entries are joined by ','.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.data.PlateNo;
import com.velravan.goodparking.protocol.entity.BaseEntity;

import java.util.List;

public class UserBindPlateNoReq extends BaseEntity {
    public String userId;
    public String loginKey;
    public List<PlateNo> listPlateList;

    /**
     * Set by the field initializer rather than the constructor. The same value is appended after
     * every plate number.
     */
    public String safeCode = "AUU58";

    public UserBindPlateNoReq(String userId, String loginKey, List<PlateNo> listPlateList) {
        this.userId = userId;
        this.loginKey = loginKey;
        this.listPlateList = listPlateList;
    }

    @Override
    public String toString() {
        return userId + "|" + loginKey + "|" + getUserPlateNoStr();
    }

    private String getUserPlateNoStr() {
        StringBuffer buf = new StringBuffer();
        if (listPlateList != null && listPlateList.size() > 0) {
            for (PlateNo plate : listPlateList) {
                // Each plate field sits between '#' marks, so one entry never adds a '|'. The
                // outer three-field layout stays intact.
                buf.append(plate.getPlateNo()) // 车牌号
                        .append('#').append(safeCode) // 防砍鉴权码
                        .append('#').append(plate.getIsDefault()) // 是否默认车牌
                        .append(',');
            }
            // Removes the final ',', so A1#s#1,B2#s#0, becomes A1#s#1,B2#s#0. A null or empty list
            // gives userId|loginKey|.
            return buf.toString().substring(0, buf.toString().length() - 1);
        }
        return "";
    }
}
