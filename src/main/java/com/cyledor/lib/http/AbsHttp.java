/*
 * Wraps one HttpRequestService per instance and forwards every request, header and setting call to
 * it, so a subclass only builds ReqParams and picks a result class. The constructors all funnel
 * into init, which stores the Context and Handler, creates the service, lets generatHeader add
 * headers and sets logging from the app debug flag. Each request call returns the number the
 * service generates, and the parsed IResult later arrives on mHandler as a Message whose what
 * equals that number.
 */
package com.cyledor.lib.http;

import android.content.Context;
import android.os.Handler;

import com.cyledor.lib.base.IBaseInterface;
import com.cyledor.lib.cfg.AppCfg;
import com.android.http.progress_up_down_okhttp.UIProgressListener;

import java.io.File;
import java.util.HashMap;

public abstract class AbsHttp {

	protected Context mCtx; 
	
	/**
	 * Target for every result Message; it may be null, and then requests are still sent but no
	 * result is delivered back.
	 */
	private Handler mHandler;
	
	private HttpRequestService httpService;
	
	public AbsHttp(IBaseInterface baseIntf) {
		init(baseIntf.getCurrentContext(), baseIntf.getHandler(),null);
	}

	public AbsHttp(IBaseInterface baseIntf,
			HttpResponseHandler httpResponseHandler) {
		init(baseIntf.getCurrentContext(), baseIntf.getHandler(),
				httpResponseHandler);
	}
	
	public AbsHttp(Context ctx,Handler handler, HttpResponseHandler httpResponseHandler) {
		init(ctx, handler, httpResponseHandler);
	}

	/**
	 * Runs from every constructor, so an overriding generatHeader executes before subclass field
	 * initializers have run; headers it adds go into the service created just above it.
	 */
	protected void init(Context ctx, Handler handler ,HttpResponseHandler httpResponseHandler) {
		this.mCtx = ctx;
		this.mHandler = handler;
		if (httpResponseHandler == null) {
			httpService = new HttpRequestService(mCtx);
		}else {
			httpService = new HttpRequestService(mCtx, httpResponseHandler);
		}
		// 初始化Header
		generatHeader();
		setLoggingEnabled(AppCfg.getInstance().isDebug());
	}

	/**
	 * 创建Http请求Header内容,子类可以开放此接口
	 */
	public void generatHeader() {

	}
	
	
	// ============================= 常用的封装方法 ==================================
	/**
	 * 设置请求的Host地址
	 * 
	 * @param url
	 */
	public void setHostUrl(String url) {
		httpService.setHostUrl(url);
	}

	public void setHttpResponseHandler(HttpResponseHandler httpResponseHandler) {
		httpService.setResponseHandler(httpResponseHandler);
	}

	/**
	 * 取消请求
	 */
	public void cancelRequests() {
		httpService.cancelRequests();
	}

	/**
	 * 发起http请求
	 *
	 * @param reqParams
	 * @param clazz
	 * @return 返回请求码
	 */
	public <T> int exe(ReqParams reqParams,
			Class<T> clazz) {
		return httpService.doRequestAsync(reqParams, mHandler, clazz);
	}

	public <T> int upload(String postUrl, ReqParams reqParams,
			UIProgressListener uiProgressListener,
			Class<T> clazz) {
		// postUrl is handed to uploadFileToServer as its file path, under the fixed form key
		// "uploadFile"; the request itself goes to the service host URL.
		return httpService.uploadFileToServer(mHandler, "uploadFile", postUrl, reqParams, uiProgressListener, clazz);
	}

	public <T> int uploadFiles(
			File[] files,
			ReqParams reqParams,
			UIProgressListener uiProgressListener,
			Class<T> clazz) {
		// Each file gets key "uploadFile" plus its index, e.g. three files give uploadFile0,
		// uploadFile1, uploadFile2; a null array passes null keys.
		String[] fileKeys = null;
		if (files != null) {
			fileKeys = new String[files.length];
			for (int i = 0; i < files.length; i++) {
				fileKeys[i] = "uploadFile" + i;
			}
		}
		return httpService.uploadFilesToServer(mHandler, fileKeys, files, reqParams, uiProgressListener, clazz);
	}

	/**
	 * @param reqParams
	 * @param clazz
	 * @return 返回请求码
	 */
	public <T> int exeSync(ReqParams reqParams,
								Class<T> clazz) {
		// doRequest also posts asynchronously, so the result still comes through mHandler; unlike
		// exe it ignores the JSON streamer setting.
		return httpService.doRequest(reqParams, mHandler, clazz);
	}

	public void setLoggingEnabled(boolean enabled){
		httpService.setLoggingEnabled(enabled);
	}

	public void setUseJsonStreamer(boolean useJsonStreamer){
		httpService.setUseJsonStreamer(useJsonStreamer);
	}
	/**
	 * 添加请求头参数
	 * @param key
	 * @param value
     */
	public void addHeader(String key,String value){
		httpService.addHeader(key, value);
	}

	/**
	 * 添加请求头参数
	 * @param headers
     */
	public void addHeader(HashMap<String, String> headers){
		httpService.addHeader(headers);
	}
}
