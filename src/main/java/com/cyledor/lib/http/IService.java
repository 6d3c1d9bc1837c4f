package com.cyledor.lib.http;

import android.os.Handler;

import java.util.HashMap;

/**
 * IService 接口说明：（）
 * 
 */
public interface IService {

	/**
	 * 异步提交http下载请求
	 * 
	 * @param reqParams
	 * @param handler
	 * @param cls
	 * @return
	 */
	public <T> int doRequestAsync(ReqParams reqParams, Handler handler,
                                  Class<T> cls);

	/**
	 * 同步提交http下载请求
	 * 
	 * @param reqParams
	 * @param handler
	 * @param cls
	 * @return
	 */
	public <T> int doRequest(ReqParams reqParams, Handler handler, Class<T> cls);

	/**
	 * 异步提交http下载请求
	 * 
	 * @param reqParams
	 * @param handler
	 * @param cls
	 * @return
	 */
	public <T> int doGetRequestAsync(ReqParams reqParams,
			Handler handler, Class<T> cls);

	/**
	 * 异步提交http下载请求
	 * 
	 * @param map
	 * @param handler
	 * @param cls
	 * @return
	 */
	public <T> int doGetRequestAsync(HashMap<String, String> map,
			Handler handler, Class<T> cls);

	/**
	 * 异步提交http下载请求
	 * 
	 * @param map
	 * @param handler
	 * @param cls
	 * @return
	 */
	public <T> int doRequestAsync(HashMap<String, String> map, Handler handler,
			Class<T> cls);
}
