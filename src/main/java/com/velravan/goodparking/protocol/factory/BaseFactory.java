/*
 * Regex-escaped forms of the '&', '~' and '|' separators from BaseEntity, for use with
 * String.split.
 */
package com.velravan.goodparking.protocol.factory;

public class BaseFactory {

	public static final String SEPARATOR = "\\&";
	public static final String SEPARATOR_DATA_PRE = "\\~";
	public static final String SEPARATOR_DATA = "\\|";
}
