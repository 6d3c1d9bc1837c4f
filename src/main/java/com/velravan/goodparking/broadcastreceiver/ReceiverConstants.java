/*
 * Holds the broadcast action strings for plate number edits and plate cache refreshes.
 */
package com.velravan.goodparking.broadcastreceiver;

public class ReceiverConstants {

    public static final String	ACTION_PLATENO_EDIT	        = "gczb_action_plateno_edit";

    public static final String  ACTION_PLATENO_CACHE_REFRESH         = "action_plateno_cache_refresh";
	
}
