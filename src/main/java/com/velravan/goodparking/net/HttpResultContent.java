package com.velravan.goodparking.net;

/**
 * 
 * <p>
 * Title:HttpResultContent.java
 * </p>
 * <p>
 * Description: 已过期，请勿继续使用
 * </p>
 */
@Deprecated
public class HttpResultContent {
	/**
	 * 状态
	 */
	private int StatusCode = 0;
	
	/**
	 * 内容
	 */
	private String Content = "";

	/**
	 * @param statusCode
	 * @param content
	 */
	HttpResultContent(int statusCode, String content) {
		this.StatusCode = statusCode;
		this.Content = content;
	}

	public int getStatusCode() {
		return StatusCode;
	}

	public String getContent() {
		return Content;
	}
	
	/**
	 * Lets a result start as (0, "") and be filled in after the request. Callers also store -1 and
	 * -2 here.
	 */
	public void Set(int statusCode, String content){
		this.StatusCode = statusCode;
		this.Content = content;
	}
}
