/*
 * Abstract base for HttpResponseHandler implementations that gives subclasses the Context and a
 * default Gson, plus parseInt, which logs a bad number and returns the given default.
 */
package com.cyledor.lib.http;

import android.content.Context;

import com.cyledor.lib.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON请求结果处理类
 * 
 * 
 */
public abstract class JsonHttpResponseHandler implements HttpResponseHandler {
	
	protected Context ctx;
	protected Gson gson;
	
	public JsonHttpResponseHandler(Context ctx) {
		this.ctx = ctx;
		gson = new GsonBuilder().create();
	}

	public int parseInt(String value, int defaultValue) {
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			LogUtil.e(e.getMessage(), e);
		}
		return defaultValue;
	}
	
}
