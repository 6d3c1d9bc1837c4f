/*
 * Builds an UpdateApkRes from seven '&'-separated fields: force flag, app version, download URL,
 * app description, then source version, source URL and source description.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.UpdateApkRes;

public class UpdateApkResFactory extends BaseFactory {
	public static UpdateApkRes toUpdateApkResponse(
			DataResponse dataResponse) {
		if (dataResponse == null) {
			return null;
		}
		try {
			String dataStr = dataResponse.data;
			UpdateApkRes updateApkRes = null;
			if (dataResponse != null && StringUtils.isNotBlank(dataStr)) {
				updateApkRes = new UpdateApkRes();
				String[] datas = dataStr.split("\\&", -1);
				datas = StringUtils.clearNullstr(datas);
				updateApkRes.isForce = datas[0];
				updateApkRes.appVersion = datas[1];
				updateApkRes.appDownloadUrl = datas[2];
				updateApkRes.appDes= datas[3];
				// The description may carry escape sequences as literal text; each two-character
				// backslash-n, backslash-t or backslash-r becomes a real newline, so
				// "Fixes\nFaster" written with a literal backslash shows on two lines.
				if(updateApkRes.appDes.contains("\\n")){
					updateApkRes.appDes=updateApkRes.appDes.replace("\\n", "\n");
				}
				if(updateApkRes.appDes.contains("\\t")){
					updateApkRes.appDes=updateApkRes.appDes.replace("\\t", "\n");
				}
				if(updateApkRes.appDes.contains("\\r")){
					updateApkRes.appDes=updateApkRes.appDes.replace("\\r", "\n");
				}
				// Fewer than seven fields throw here or above, and the method returns null,
				// discarding the partly filled object.
				updateApkRes.sourceVersion = datas[4];
				updateApkRes.sourceDownloadUrl = datas[5];
				updateApkRes.sourceDes = datas[6];
			}
			return updateApkRes;
		} catch (Exception e) {

		}
		return null;
	}

}
