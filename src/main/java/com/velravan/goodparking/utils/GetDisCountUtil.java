/*
 * Decodes a Base64 string with AES.getFromBASE64 and parses it into discount entries. Entries are
 * separated by "~" and fields by "|", in the order type, discount, money, description.
 */
package com.velravan.goodparking.utils;

import com.cyledor.lib.utils.AES;
import com.velravan.goodparking.bean.DisCountBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 从base64字符串转为实体
 * 
 *
 */
public class GetDisCountUtil {

	/**
	 * 通过base64字符串解析出优惠活动实体类
	 */
	public static List<DisCountBean> getDisCount(String resultDetailStr) {
		List<DisCountBean> discounts = new ArrayList<DisCountBean>();
		try {
			String str = AES.getFromBASE64(resultDetailStr);
			// The -1 limit keeps empty fields, so "1|a||d" still yields four values and money
			// becomes "".
			String[] strs = str.split("\\~", -1);
			for (String temp : strs) {
				String[] values = temp.split("\\|", -1);
				DisCountBean disCount = new DisCountBean();
				// A non-numeric type or an entry with fewer than four fields throws here; the
				// catch then ends the loop and returns only the entries parsed before it.
				disCount.type = Integer.parseInt(values[0]);
				disCount.discount = values[1];
				disCount.money = values[2];
				disCount.discountDes = values[3];
				
				discounts.add(disCount);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return discounts;
	}
}
