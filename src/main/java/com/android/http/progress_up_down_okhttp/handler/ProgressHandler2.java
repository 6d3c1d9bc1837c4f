/*
 * A ResponseHandler whose success and failure callbacks both do nothing, so any response it
 * receives is ignored.
 */
package com.android.http.progress_up_down_okhttp.handler;

import com.android.http.ResponseHandler;

import okhttp3.Headers;

public class ProgressHandler2 extends ResponseHandler {

	@Override
	public void onSuccess(int statusCode, Headers headers, String responseString) {

	}

	@Override
	public void onFailure(int statusCode, Headers headers, String responseString) {

	}
}
