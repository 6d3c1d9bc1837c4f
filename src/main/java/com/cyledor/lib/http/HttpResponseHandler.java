package com.cyledor.lib.http;

/**
 * HTTP回复内容处理接口
 * 
 */
public interface HttpResponseHandler {

	/**
	 * 处理字符串返回类型
	 * 
	 * @param content
	 * @param t
	 * @return
	 */
	public <T> IResult<T> parseResponse(String content, Class<T> t);

}
