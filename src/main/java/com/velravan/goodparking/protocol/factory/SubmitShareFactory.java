/*
 * Turns the '&'-separated data string of a DataResponse into a SubmitShareRes with six text fields
 * in fixed order: share id, activity name, description, share URL, image and count.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.SubmitShareRes;

public class SubmitShareFactory extends BaseFactory {
	public static SubmitShareRes  toSubmitShareRes(DataResponse dataResponse) {
        if (dataResponse == null) {
            return null;
        }
        SubmitShareRes submitShareRes = null;
        try {
            String dataStr = dataResponse.data;
            if (StringUtils.isNotBlank(dataStr) ) {
            	SubmitShareRes share = new SubmitShareRes();
                // The -1 limit keeps trailing empty fields, so "a&b&&&&" still yields six entries.
                String[] datas = dataStr.split("\\&", -1);
                datas = StringUtils.clearNullstr(datas);
                share.userShareId = datas[0];
                share.activityName = datas[1];
                share.activityDesc = datas[2];
                share.shareUrl= datas[3];
                share.shareImage= datas[4];
                share.getCount= datas[5];
                // Assigned only after all six reads succeed; a short string throws, the catch
                // takes it, and the method returns null rather than a partly filled object.
                submitShareRes = share;
            } 

        }catch (Exception e) {
        }
        return submitShareRes;
    }
}
