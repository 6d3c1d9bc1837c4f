/*
 * Builds a complaint payload from user credentials, a driving id, remark and image, plus plate
 * number and colour copied out of a PlateNo.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.protocol.data.PlateNo;
import com.velravan.goodparking.protocol.entity.BaseEntity;

/**
 * Desc   :
 * 个人车辆投诉公示
 */
public class PublicBindPlateComplainReq extends BaseEntity {

    public String userId;
    public String loginKey;
    public String drivingId;
    public String remark;
    public String drivingImage;
    public String plateNo;
    public int     plateColor;

    public PublicBindPlateComplainReq(String userId, String loginKey, PlateNo plateBean
                                    , String drivingId, String remark, String drivingImage) {
        super();
        this.userId = userId;
        this.loginKey = loginKey;
        this.drivingId = drivingId;
        this.remark = remark;
        this.drivingImage = drivingImage;
        // With a null plateBean, plateNo stays null and plateColor stays 0, so output shows "null"
        // and "0".
        if (plateBean != null) {
            plateNo = plateBean.plateNo;
            plateColor = plateBean.plateColor;
        }

    }

    @Override
    public String toString() {
        // Only remark is null-guarded to an empty string; plate fields come before drivingId,
        // unlike the constructor's parameter order.
        return userId+"|"+loginKey+"|"+plateNo+"|"+plateColor+"|"+drivingId+"|"+(remark==null?"":remark)+"|"+drivingImage;
    }
}
