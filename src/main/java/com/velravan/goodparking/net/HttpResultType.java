package com.velravan.goodparking.net;

/**
 * 
 * <p>
 * Title:HttpResultType.java
 * </p>
 * <p>
 * Description: 已过期，请勿继续使用
 * </p>
 */
@Deprecated
public enum HttpResultType {
	/**
	 * 字符串
	 */
	STRING,
	
	/**
	 * byte数组
	 */
	BYTES
}
