/*
 * Wraps one string list, created empty when the object is built.
 */
package com.velravan.goodparking.protocol;

import java.util.ArrayList;
import java.util.List;

public class HistorySearchItem {
	
	public List<String> mList =new ArrayList<String>();
}
