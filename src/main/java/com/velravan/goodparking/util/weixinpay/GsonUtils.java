/*
 * Thin static wrappers that turn JSON text into an object of a given class, and an object back
 * into JSON, using Gson.
 */
package com.velravan.goodparking.util.weixinpay;

import com.google.gson.Gson;

public class GsonUtils {
	
	/**
	 * Any parse error is printed and swallowed, so callers get null instead of an exception and
	 * must check for it.
	 */
	public static <T> T json2Bean(String json,Class<T> clazz) {
		T t = null;
		try {
			t = new Gson().fromJson(json, clazz);
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
	
	public static String bean2Json(Object obj) {
		String json = new Gson().toJson(obj);
		return json;
	}
}
