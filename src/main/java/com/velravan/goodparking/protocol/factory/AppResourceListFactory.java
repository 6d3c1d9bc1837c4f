/*
 * Parses the app-resource payload into a GetMainTitleRes. The data string holds records separated
 * by '~'. Each record has five '|'-separated fields: name, type, file, URL and description. Any
 * failure while parsing, such as a record with fewer than five fields, discards the whole result
 * and returns null.
 */
package com.velravan.goodparking.protocol.factory;

import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.data.AppResource;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.GetMainTitleRes;

import java.util.ArrayList;
import java.util.List;

public class AppResourceListFactory extends BaseFactory{
	public static GetMainTitleRes toGetMainTitleRes(DataResponse dataResp) {
		
		if (dataResp == null) {
			return null;
		}
		
		GetMainTitleRes getMainTitleRes = null;

		String data = dataResp.data;
		try {
			LogUtil.e("", "data:" + data);
			// Blank data yields null rather than an empty result, so null means either no data or
			// a parse failure.
			if (dataResp == null || StringUtils.isBlank(data)) {
				return getMainTitleRes;
			}

			// 预解析
			getMainTitleRes = new GetMainTitleRes();

			List<AppResource> lists = new ArrayList<AppResource>();

			// A limit of -1 keeps trailing empty strings, so a record that ends in empty fields
			// still fills all five positions.
			String[] splitArr = data.split(SEPARATOR_DATA_PRE, -1);
			splitArr = StringUtils.clearNullstr(splitArr);
			if (splitArr != null && splitArr.length > 0) {

				int length = splitArr.length;

				String[] subSplit;
				for (int i = 0; i < length; i++) {

					subSplit = splitArr[i].split(SEPARATOR_DATA, -1);
					subSplit = StringUtils.clearNullstr(subSplit);
					AppResource appResource = new AppResource();
					appResource.resourceName = subSplit[0];
					appResource.resourceType = subSplit[1];
					appResource.resourceFile= subSplit[2];
					appResource.resourceUrl = subSplit[3];
					appResource.resourceDesc = subSplit[4];
					lists.add(appResource);
				}
				getMainTitleRes.appResourceList = lists;
			}
		} catch (Exception e) {
			getMainTitleRes = null;
		}

		return getMainTitleRes;
	
	}
}
