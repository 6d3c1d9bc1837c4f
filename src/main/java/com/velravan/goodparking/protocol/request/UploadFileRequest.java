/*
 * Builds the metadata for a file upload as cityCode|userId|busiType|identityCode. identityCode is
 * not passed in; the constructor reads it from the application instance.
 */
package com.velravan.goodparking.protocol.request;

import com.velravan.goodparking.App;
import com.velravan.goodparking.protocol.entity.BaseEntity;

public class UploadFileRequest extends BaseEntity {
    public String cityCode;// 城市编码|userId|busiType|identityCode
    public String userId;
    public String identityCode;//身份证号码
    private int busiType;// 业务分类(1 用户信息上传；2 行车认证上传）

    public UploadFileRequest(String cityCode, String userId, int busiType) {
        // A null cityCode is stored as "", so the first field is empty instead of the text null.
        if (cityCode == null) {
            this.cityCode = "";
        } else {
            this.cityCode = cityCode;
        }
        this.busiType = busiType;
        this.userId = userId;
        // The value is captured once, at construction. A later change in App is not reflected in
        // this request.
        this.identityCode = App.instance().getIdentityCode();
    }

    @Override
    public String toString() {
        return cityCode + '|' + userId + '|' + busiType + '|' + identityCode;
    }
}
