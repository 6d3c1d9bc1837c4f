/*
 * Decodes a response body as UTF-8 text and drops one leading byte order mark; a null body gives
 * null.
 */
package com.android.http;

import java.io.UnsupportedEncodingException;

public abstract class TextResponseHandler extends ResponseHandler {
	
	public static final String UTF8_BOM = "\uFEFF";
	
	public static String getString(byte[] response) {
		String text = null;
		try {
			if (response != null) {
				text = new String(response, "UTF-8");
			}
			// strip a leading UTF-8 byte order mark
			if (text != null && text.startsWith(UTF8_BOM)) {
				// The mark is a single char, so cutting one char removes it.
				return text.substring(1);
			}
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		return text;
	}
}
