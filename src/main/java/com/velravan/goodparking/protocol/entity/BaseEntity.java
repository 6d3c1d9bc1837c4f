/*
 * Shared base for request entities: holds the wire-format separator characters and a helper that
 * turns null into the empty string.
 */
package com.velravan.goodparking.protocol.entity;

public class BaseEntity {
	public static final String EMPTYSTR = "";// 空字符串
	public static final char SEPARATOR = '&';// 属性间分隔符
	public static final char SEPARATOR_DATA_PRE = '~';// 数据预处理分隔符
	public static final char SEPARATOR_DATA = '|';// 数据处理分隔符
	public static final char SEPARATOR_WELLS = '#';// 数据处理分隔符
	public static final char SEPARATOR_COMMA = ',';// 数据处理分隔符
	
	/**
	 * Returns the argument unchanged unless it is null, which becomes the empty string.
	 */
	public String isNull(String source) {
		return (source == null ? EMPTYSTR : source);
	}
}
