/*
 * Receives the outcome of one OkHttpUtil request; on a network error onFailure gets status 0 and
 * the exception message as responseString.
 */
package com.android.http;

import okhttp3.Headers;

/**
 * OkHttpUtil 的回调，在主线程执行。
 * 2xx 回复走 onSuccess；其他状态码走 onFailure；请求没有得到回复（网络错误）时状态码为 0。
 */
public abstract class ResponseHandler {

    public abstract void onSuccess(int statusCode, Headers headers, String responseString);

    public abstract void onFailure(int statusCode, Headers headers, String responseString);
}
