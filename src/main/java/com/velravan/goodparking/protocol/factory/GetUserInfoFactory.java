/*
 * Parses the user-profile response, split on '&', into a GetUserInfoRes held as strings; the
 * portrait field goes through AES.getFromBASE64. An index failure inside the inner try is only
 * logged, so a short payload still returns the fields filled before the missing one. A blank
 * payload yields null.
 */
package com.velravan.goodparking.protocol.factory;

import android.text.TextUtils;

import com.cyledor.lib.utils.AES;
import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.StringUtils;
import com.velravan.goodparking.protocol.entity.DataResponse;
import com.velravan.goodparking.protocol.response.GetUserInfoRes;

public class GetUserInfoFactory extends BaseFactory {

	/**
	 * 
	 * 获取用户信息 [功能说明]
	 * 
	 * @param response
	 * @return
	 */
	public static GetUserInfoRes toGetUserInfoRes(DataResponse response) {
		if (response == null) {
			return null;
		}

		try {
			String data = response.data;
			GetUserInfoRes res = null;
			if (StringUtils.isNotBlank(data)) {
				res = new GetUserInfoRes();
				String[] dataSplit = StringUtils.clearNullstr(data.split("\\&", -1));
				// Each assignment runs in order, so if the array ends at index k, every field from
				// index k onward keeps its default.
				try{
				res.userAccount = dataSplit[0];
				res.portrait = AES.getFromBASE64(dataSplit[1]);
				res.nickName = dataSplit[2];
				res.mobile = dataSplit[3];
				res.plateNo = dataSplit[4];
				res.IsExistPayPassWord = dataSplit[5];
				res.level = dataSplit[6];
				res.balance = dataSplit[7];
				res.point = dataSplit[8];
				res.plateCount = dataSplit[9];
					
//				推荐码与推荐数量,判空处理避免空指针
				if(!TextUtils.isEmpty(dataSplit[10]))
//				推荐码
				res.regerCode = dataSplit[10];
				// The referral count is read only when there are exactly twelve fields; eleven, or
				// more than twelve, leaves regerNum unset.
				if(dataSplit.length == 12){
				if(!TextUtils.isEmpty(dataSplit[11]))
//				推荐数量
				res.regerNum = dataSplit[11];
				}
				}catch(Exception e){
					LogUtil.e("数组越界:"+e.getMessage());
				}
			}

			return res;
		} catch (Exception e) {

		}

		return null;
	}

}
