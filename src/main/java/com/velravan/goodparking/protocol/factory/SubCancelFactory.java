/*
 * Parses a subscription-cancel reply of four '&' fields into a SubCancelRes. The fee is parsed as
 * a long, and the note is passed through AES.getFromBASE64. Any exception, including one from a
 * null response, results in null.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.SubCancelRes;

public class SubCancelFactory extends BaseFactory {

    /**
     * Has no separate null check on the response. Reading response.data inside the try means a
     * null response throws and is caught, so the method returns null.
     */
    public static SubCancelRes toSubCancelRes(DataResponse response) {
        SubCancelRes subCancelRes = null;
        try {
            String data = response.data;

            if (response != null && StringUtils.isNotBlank(data)) {
                subCancelRes = new SubCancelRes();
                String[] res = StringUtils.clearNullstr(data.split("\\&", -1));
                if (res.length > 0){
                    subCancelRes.cityCode = res[0];
                    subCancelRes.cityName = res[1];
                    // A non-numeric fee or a missing field throws, and the whole result becomes
                    // null.
                    subCancelRes.breakFee = Long.parseLong(res[2]);
                    subCancelRes.breakNote = AES.getFromBASE64(res[3]);
                }
            }

        } catch (Exception e){
            // Drops any partly filled result on failure.
            subCancelRes = null;
        }
        return subCancelRes;
    }
}
