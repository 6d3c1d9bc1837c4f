/*
 * Serializes a single plate operation. The plate's own fields are separated by '|', so the whole
 * payload reads userId|loginKey|plateId|plateNo|plateColor|isDefault|handle.
 */
package com.velravan.goodparking.protocol.request;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.data.PlateNo;
import com.velravan.goodparking.protocol.entity.BaseEntity;

public class UserBindPlateNoReqV3 extends BaseEntity {
    public String userId;
    public String loginKey;

    public String safeCode = "AUU58";
    public int handle;
    public PlateNo plateNo;

    public UserBindPlateNoReqV3(String userId, String loginKey, int handle, PlateNo plateNo) {
        this.userId = userId;
        this.loginKey = loginKey;
        this.handle = handle;
        this.plateNo = plateNo;
    }

    @Override
    public String toString() {
        return userId + "|" + loginKey + "|" + getUserPlateNoStr() + "|" + handle;
    }

    /**
     * A null plateNo returns "", collapsing the payload to four fields: userId|loginKey||handle.
     */
    private String getUserPlateNoStr() {
        StringBuffer buf = new StringBuffer();
        if (plateNo != null) {
            // When StringUtils.isEmpty reports plateId as empty, an empty slot is written, e.g.
            // |A1|blue|1. The other plate fields are appended as they are.
            return buf.append(!StringUtils.isEmpty(plateNo.plateId) ? plateNo.plateId : "")
                    .append('|')
                    .append(plateNo.plateNo)
                    .append('|')
                    .append(plateNo.plateColor)
                    .append('|')
                    .append(plateNo.isDefault)
                    .toString();
        }
        return "";
    }
}
