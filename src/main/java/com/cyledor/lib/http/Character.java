/*
 * String constants for the delimiters of the &-separated request and response text that
 * CustomHttpResponseHandler splits. SEPARATOR_DATA_RESPONSE is the pipe escaped for regex use,
 * since a bare | means alternation in String.split.
 */
package com.cyledor.lib.http;

/**交互数据格式化通用字符
 */
public final class Character {

	public static final String EMPTYSTR = "";
	
	public static final String SPACE = " ";

	/** 请求数据的分割符 */
	public static final String SEPARATOR = "&";
	/** 数据请求分割符，分割不同的数据对象请求 */
	public static final String SEPARATOR_DATA = "|";
	/** 数据请求分割符 */
	public static final String SEPARATOR_DATA_$ = "$";
	/** 数据请求分割符，分割同一数据对象不同的请求参数 */
	public static final String SEPARATOR_DATA_PRE = "~";

	/** 字符逗号 , 请求数据多个参数之间的分割 例子：add,max,min */
	public static final String SEPARATOR_COMMA = ",";
	public static final String SEPARATOR_WELLS = "#";
	/** 在数据请求回复格式中，数据请求分割符为管道符号转义字符\\ */
	public static final String SEPARATOR_DATA_RESPONSE = "\\|";
	/** 数据请求分割符，分割同一数据对象不同的请求参数 */
	public static final String SEPARATOR_DATA_PRE_RESPONSE = "~";
	/** 回复数据的分割符 */
	public static final String SEPARATOR_RESPONSE = "&";
	/** 数据项编码类型 */
	public static final String ENCODING = "utf-8";

}
