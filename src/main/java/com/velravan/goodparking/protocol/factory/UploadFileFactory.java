/*
 * Turns an upload reply into an UploadFileRes with an id, an identity code and a file path, the
 * last decoded by AES.getFromBASE64.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.UploadFileRes;

public class UploadFileFactory extends BaseFactory {

	public static UploadFileRes toUploadFileRes(DataResponse dataResponse) {
		if (dataResponse == null) {
			return null;
		}
		try {
			String dataStr = dataResponse.data;
			LogUtil.e("", "data:" + dataStr);
			UploadFileRes uploadFileRes = null;
			if (dataResponse != null && StringUtils.isNotBlank(dataStr)) {
				uploadFileRes = new UploadFileRes();
				String[] datas = dataStr.split("\\&", -1);
				datas = StringUtils.clearNullstr(datas);
				// Each field falls back to "" when the data has too few parts, so short data does
				// not index past the array on these lines.
				uploadFileRes.id = datas.length > 0 ? datas[0] : "";
				uploadFileRes.identityCode = datas.length > 1 ? datas[1] : "";
				uploadFileRes.filepath = datas.length > 2 ? datas[2] : "";
				if(uploadFileRes.filepath != null)
					uploadFileRes.filepath = AES.getFromBASE64(uploadFileRes.filepath);
			}
			return uploadFileRes;
		} catch (Exception e) {
			// Failure yields an empty UploadFileRes rather than null, unlike the blank-data path,
			// which returns null.
			return new UploadFileRes();
		}

	}
}
