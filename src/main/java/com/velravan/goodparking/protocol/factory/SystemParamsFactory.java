/*
 * Decodes the system-parameter response into a SystemParamsRes holding a record count and a list
 * of Params, each built from one '~'-separated record.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.SystemParamsRes;

import java.util.ArrayList;
import java.util.List;

public class SystemParamsFactory extends BaseFactory {

	/**
	 * Layout is count&params, where params holds '~'-separated records of name|value|desc. Blank
	 * data gives null, and any short record makes the whole result null.
	 */
	public static SystemParamsRes toGetSystemParams(DataResponse dataResponse) {
		if (dataResponse == null) {
			return null;
		}
		try {
			String dataStr = dataResponse.data;
			SystemParamsRes systemParamsRes = null;
			if (dataResponse != null && StringUtils.isNotBlank(dataStr)) {
				systemParamsRes = new SystemParamsRes();
				String[] datas = dataStr.split("\\&", -1);
				datas = StringUtils.clearNullstr(datas);
				List<SystemParamsRes.Params> params = new ArrayList<SystemParamsRes.Params>();
				if (datas.length > 0) {
					systemParamsRes.recordCount = datas[0];
					// An empty params field leaves paramList untouched, so the caller gets a
					// result with a count but no list assigned here.
					if (datas[1].length() > 0) {
						String[] paramlist = datas[1].split("\\~", -1);
						paramlist = StringUtils.clearNullstr(paramlist);
						for (int i = 0; i < paramlist.length; i++) {
							// Example: the record "X|Y|Z" gives paramName X, paramValue
							// AES.getFromBASE64("Y") and paramDesc Z; the -1 limit keeps an empty
							// description as "".
							String[] mParams = paramlist[i].split("\\|", -1);
							mParams = StringUtils.clearNullstr(mParams);
							// Params is an inner (non-static) class, so each instance must be
							// created through the outer systemParamsRes.
							SystemParamsRes.Params p = systemParamsRes.new Params();
							p.paramName = mParams[0];
							p.paramValue = AES.getFromBASE64(mParams[1]);
							p.paramDesc = mParams[2];
							// The list is assigned only after the loop, so one bad record discards
							// every record already parsed.
							params.add(p);
						}
						systemParamsRes.paramList = params;
					}
				}
			}
			return systemParamsRes;
		} catch (Exception e) {

		}
		return null;
	}

}
