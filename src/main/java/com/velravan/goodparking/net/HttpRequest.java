/*
 * Holds the settings of one HTTP request: a target URL, name-value parameters, a charset that
 * starts as UTF-8 and a result type fixed at construction. The class only stores and returns these
 * values.
 */
package com.velravan.goodparking.net;

import org.apache.http.NameValuePair;

/**
 * 
 * <p>
 * Title:HttpRequest.java
 * </p>
 * <p>
 * Description: 已过期，请勿继续使用
 * </p>
 */
@Deprecated
public class HttpRequest {
	/**
	 * 请求地址
	 */
	private String url;

	/**
	 * 请求参数
	 */
	private NameValuePair[] parameters;

	/**
	 * 编码
	 */
	private String charset = "UTF-8";

	/**
	 * 返回类型
	 */
	private HttpResultType resultType;

	public HttpRequest(HttpResultType resultType) {
		this.resultType = resultType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setParameters(NameValuePair[] parameters) {
		this.parameters = parameters;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}
}
