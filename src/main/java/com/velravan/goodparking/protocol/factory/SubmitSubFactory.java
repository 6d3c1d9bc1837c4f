/*
 * Builds a SubmitSubRes from a response whose data holds six '&'-separated fields: city code and
 * name, subscription code, park code, then a park name and post data that are both passed through
 * AES.getFromBASE64. Null or blank data gives null.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.SubmitSubRes;

public class SubmitSubFactory extends BaseFactory {

    public static SubmitSubRes toSubmitSubRes(DataResponse dataResponse) {
        if (dataResponse == null) {
            return null;
        }
        try {
            String dataStr = dataResponse.data;
            SubmitSubRes submitSubRes = null;
            if (dataResponse != null && StringUtils.isNotBlank(dataStr)) {
                submitSubRes = new SubmitSubRes();
                String[] datas = dataStr.split("\\&", -1);
                datas = StringUtils.clearNullstr(datas);
                // Fewer than six fields make the indexing below throw; the catch then turns the
                // result into null rather than a half-filled SubmitSubRes.
                if(datas.length>0){
                	submitSubRes.cityCode = datas[0];
                	submitSubRes.cityName = datas[1];
                	submitSubRes.subsCode = datas[2];
                	submitSubRes.parkCode = datas[3];
                	submitSubRes.parkName = AES.getFromBASE64(datas[4]);
                	submitSubRes.postData = AES.getFromBASE64(datas[5]);
                }
            }
            return submitSubRes;
        } catch (Exception e) {

        }
        return null;
    }

}
