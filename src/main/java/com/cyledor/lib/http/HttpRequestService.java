/*
 * Sends form posts, GETs and progress-reporting file uploads to one host URL through
 * HttpRequestUtil, and reports each outcome to an Android Handler. Every request method draws a
 * number from generateViewId, returns it to the caller at once, and later sends a Message with
 * that number as what and an IResult as obj, so callers match replies to requests by what. Success
 * bodies go through paresResult and the configured HttpResponseHandler; failures either carry the
 * HTTP status with a network-error string or are parsed the same way, depending on the method.
 * Before each call the instance's header map is pushed into the shared OkHttpUtil instance.
 */
package com.cyledor.lib.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.cyledor.lib.R;
import com.cyledor.lib.cfg.AppCfg;
import com.cyledor.lib.utils.LogUtil;
import com.android.http.TextResponseHandler;
import com.android.http.progress_up_down_okhttp.UIProgressListener;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Headers;

/**
 * HTTP请求服务
 *
 */
public class HttpRequestService  {

	/**
	 * May be null when passed so or after setResponseHandler(null); paresResult then answers with
	 * an unknown-error result instead of parsing.
	 */
	private HttpResponseHandler responseHandler;
	// url
	private String url;
	// 上下文
	private Context ctx;
	// jsonstreamer
	private boolean useJsonStreamer;

	/**
	 * Entries from the constructor and addHeader are copied in here and pushed out before every
	 * later request; a repeated key keeps the newest value.
	 */
	private HashMap<String, String> headerMap=new HashMap<>();
	/**
	 * Rejects a null Context or a null or empty url with NullPointerException; the passed header
	 * map is copied entry by entry with putAll, so later changes to it have no effect here.
	 */
	public HttpRequestService(Context ctx, String url, HashMap<String, String> headerMap, HttpResponseHandler responseHandler){
		this.ctx = ctx;
		if(this.ctx == null){
			throw new NullPointerException("*** Context is null! ***");
		}
		this.url = url;
		if(TextUtils.isEmpty(this.url)){
			throw new NullPointerException("*** url is null! ***");
		}

		if(headerMap!=null&& headerMap.size()>0){
			this.headerMap.putAll(headerMap);
		}

		this.responseHandler = responseHandler;
	}

	/**
	 * @param ctx
	 * @param headerMap
     */
	public HttpRequestService(Context ctx, HashMap<String, String> headerMap,HttpResponseHandler responseHandler) {
		this(ctx, AppCfg.getInstance().getReqServerUrl(),headerMap,responseHandler);
	}

	/**
	 * @param ctx
     */
	public HttpRequestService(Context ctx,HttpResponseHandler responseHandler) {
		this(ctx, AppCfg.getInstance().getReqServerUrl(), null,responseHandler);
	}
	/**
	 * 构造方法
	 * 
	 * @param ctx
	 */
	public HttpRequestService(Context ctx) {
		// The only constructor that supplies a default parser, a CustomHttpResponseHandler; the
		// others keep whatever handler is passed, null included. All three shorter constructors
		// take the host from AppCfg.
		this(ctx, AppCfg.getInstance().getReqServerUrl(), null,new CustomHttpResponseHandler(ctx));
	}

	/**
	 * 设置请求地址
	 * 
	 * @param url
	 */
	public void setHostUrl(String url) {
		// The field is assigned before the check, so an empty url still replaces the previous one
		// even though the exception is thrown.
		this.url = url;
		if(TextUtils.isEmpty(this.url)){
			throw new NullPointerException("url is null!");
		}
	}

	/**
	 * @param headerMap
     */
	public void addHeader(HashMap<String,String> headerMap){
		if(headerMap!=null&& headerMap.size()>0){
			this.headerMap.putAll(headerMap);
		}
	}

	/**
	 * @param key
	 * @param value
     */
	public void addHeader(String key,String value){
		this.headerMap.put(key, value);
	}
	/**
	 * Static, so request numbers are shared by all instances and stay distinct process-wide until
	 * the counter wraps.
	 */
	final static AtomicInteger sNextGeneratedId = new AtomicInteger(0x64);


	/**
	 * Lock-free increment: reads the current value, computes the next and retries if another
	 * thread changed it first. It returns the value before incrementing, so the first number is
	 * 0x64; when 0x00FFFFFF is returned the stored value becomes 1, so numbers repeat after a
	 * wrap.
	 */
	private static int generateViewId() {
		for (;;) {
			final int result = sNextGeneratedId.get();
			// aapt-generated IDs have the high byte nonzero; clamp to the range under that.
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF) newValue = 0x0001;
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}

	/**
	 * 异步提交请求
	 * 
	 * @param reqParams
	 *            请求的参数
	 * @param handler
	 *            返回处理
	 * @param clazz
	 *            T 类型
	 * @return 返回本次请求生成的编号
	 */
	public <T> int doRequestAsync(final ReqParams reqParams,
								  final Handler handler, final Class<T> clazz) {
		// The number is taken before the network check so even the offline reply carries a what
		// the caller already holds.
		final int what = generateViewId();
		LogUtil.i("HttpRequestService", "params:" + reqParams.toString());
		final long sTime=System.currentTimeMillis();
		// When offline, isNetAvailable has already scheduled the error message, so only the number
		// is returned.
		if(!isNetAvailable(handler,what)){
			return what;
		}


		// Copies this instance's headers into the OkHttpUtil singleton, which every instance
		// writes to.
		HttpRequestUtil.addHeaderForAsync(headerMap);

		// useJsonStreamer is passed as the flag, so when it is true the ReqParams fields are sent
		// as one JSON string instead of form fields.
		HttpRequestUtil.postAsync(ctx, url,
				reqParams, new com.android.http.TextResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Headers headers, String responseString) {
						LogUtil.i("Request_Time(ms):"+(System.currentTimeMillis()-sTime));
						// The outer sTime times the round trip; this one shadows it to time
						// parsing separately.
						long sTime=System.currentTimeMillis();
						if (handler != null) {
							LogUtil.i("HttpRequestService", "返回==" + responseString);
							IResult<T> result =paresResult(responseString, clazz);
							android.os.Message msg = handler.obtainMessage(
									what, result);
							msg.sendToTarget();
							LogUtil.i("Parse_Time(ms):"+(System.currentTimeMillis()-sTime));
						}
					}


					@Override
					public void onFailure(int statusCode, Headers headers, String responseString) {
						if (handler != null) {
							// Failures are not parsed: the result carries the HTTP status code and
							// a fixed network-error string.
							IResult<T> result = new RespResult<T>();
							result.setRespCode(statusCode);
							result.setRespMsg(ctx.getResources().getString(R.string.response_neterror));
							android.os.Message msg = handler.obtainMessage(
									what,result);
							msg.sendToTarget();
						}
					}
				}, useJsonStreamer);

		return what;
	}

	/**
	 * 文件异步提交请求
	 *
	 * @param reqParams
	 *            请求的参数
	 * @param handler
	 *            返回处理
	 * @param clazz
	 *            T 类型
	 * @return 返回本次请求生成的编号
	 */
	public <T> int uploadFileToServer(final Handler handler, final String fileKeyName, final String filePath,
									  final ReqParams reqParams,
									  final UIProgressListener uiProgressListener,
									  final Class<T> clazz) {
		// Uploads skip the network check, so the returned number is only used by the callbacks
		// below.
		final int what = generateViewId();
		HttpRequestUtil.addHeaderForAsync(headerMap);

		HttpRequestUtil.postAysncFile(ctx, url,
				fileKeyName,
				filePath,
				reqParams, uiProgressListener, new com.android.http.TextResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Headers headers, String responseString) {
						if (handler != null) {
							LogUtil.i("HttpRequestService", "返回==" + responseString);
							IResult<T> result =paresResult(responseString, clazz);
							android.os.Message msg = handler.obtainMessage(
									what, result);
							msg.sendToTarget();
						}
					}

					@Override
					public void onFailure(int statusCode, Headers headers, String responseString) {
						if (handler != null) {
							IResult<T> result = new RespResult<T>();
							result.setRespCode(statusCode);
							result.setRespMsg(ctx.getResources().getString(R.string.response_neterror));
							android.os.Message msg = handler.obtainMessage(
									what,result);
							msg.sendToTarget();
						}
					}
				});

		return what;
	}

	/**
	 * @param handler
	 * @param fileKeyNames
	 * @param files
	 * @param reqParams
	 * @param uiProgressListener
	 * @param clazz
     * @param <T>
	 * @return
     */
	public <T> int uploadFilesToServer(final Handler handler, final String[] fileKeyNames, final File[] files,
									  final ReqParams reqParams,
									  final UIProgressListener uiProgressListener,
									  final Class<T> clazz) {
		// fileKeyNames and files are forwarded in parallel to postAysncFileMulti;
		// AbsHttp.uploadFiles builds one key per file.
		final int what = generateViewId();
		HttpRequestUtil.addHeaderForAsync(headerMap);

		HttpRequestUtil.postAysncFileMulti(ctx, url,
				fileKeyNames,
				files,
				reqParams, uiProgressListener, new com.android.http.TextResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Headers headers, String responseString) {
						if (handler != null) {
							LogUtil.i("HttpRequestService", "返回==" + responseString);
							IResult<T> result =paresResult(responseString, clazz);
							android.os.Message msg = handler.obtainMessage(
									what, result);
							msg.sendToTarget();
						}
					}

					@Override
					public void onFailure(int statusCode, Headers headers, String responseString) {
						if (handler != null) {
							IResult<T> result = new RespResult<T>();
							result.setRespCode(statusCode);
							result.setRespMsg(ctx.getResources().getString(R.string.response_neterror));
							android.os.Message msg = handler.obtainMessage(
									what,result);
							msg.sendToTarget();
						}
					}
				});

		return what;
	}

	//=====================================================================================

	/**
	 * 设置请求的ResponseHandler
	 * @param responseHandler
	 */
	public void setResponseHandler(HttpResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
	}

	/**
	 * 响应数据处理
	 * 
	 * @param responseString
	 *            请求响应字符串
	 * @param clazz
	 *            T 类型
	 * @return
	 */
	public <T> IResult<T> paresResult(String responseString,
			Class<T> clazz) {
		// Delegates parsing to the configured handler; with none set, returns
		// RESULT_CODE_ERROR_UNKNOWN and the response_8888 message without reading the text.
		if (this.responseHandler != null) {
			return this.responseHandler.parseResponse(responseString, clazz);
		} else {
			IResult<T> result = new RespResult<T>();
			result.setRespCode(ResponseConstant.RESULT_CODE_ERROR_UNKNOWN);
			result.setRespMsg(ctx.getResources().getString(R.string.response_8888));
		    return result;
		}
	}

	/**
	 * 取消等待的HTTP请求
	 */
	public void cancelRequests() {
		HttpRequestUtil.cancelRequests(ctx, true);
	}

	/**
	 * 开启日志模式
	 * @param enabled
     */
	public void setLoggingEnabled(boolean enabled){
		HttpRequestUtil.setLoggingEnabled(enabled);
	}

	/**
	 * 设置JsonStreamerEnabled
	 * @param useJsonStreamer
     */
	public void setUseJsonStreamer(boolean useJsonStreamer){
		// Read by both doRequestAsync overloads and passed as the flag that picks a JSON body over
		// form fields; doRequest, the GET and the uploads ignore it.
		this.useJsonStreamer = useJsonStreamer;
	}

	/**
	 * 提交请求
	 * @param reqParams
	 * @param handler
	 * @param clazz
	 * @param <T>
	 * @return 返回本次请求生成的编号
	 */
	public <T> int doRequest(ReqParams reqParams, final Handler handler, final Class<T> clazz) {
		// Same flow as doRequestAsync with ReqParams, but through the postAsync overload without a
		// flag, so the body is always form fields, and without timing logs; the result still
		// arrives later through handler.
		final int what = generateViewId();
		if(!isNetAvailable(handler, what)){
			return what;
		};

		HttpRequestUtil.addHeaderForAsync(headerMap);
		HttpRequestUtil.postAsync(ctx, url, reqParams, new TextResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Headers headers, String responseString) {
				if (handler != null) {
					LogUtil.i("HttpRequestService", "返回==" + responseString);
					IResult<T> result =paresResult(responseString, clazz);
					android.os.Message msg = handler.obtainMessage(
							what, result);
					msg.sendToTarget();
				}
			}

			@Override
			public void onFailure(int statusCode, Headers headers, String responseString) {
				if (handler != null) {
					IResult<T> result = new RespResult<T>();
					result.setRespCode(statusCode);
					result.setRespMsg(ctx.getResources().getString(R.string.response_neterror));
					android.os.Message msg = handler.obtainMessage(
							what,result);
					msg.sendToTarget();
				}
			}

		});

		return what;
	}

	/**
	 * 异步提交请求
	 *
	 * @param params
	 *            请求的参数
	 * @param handler
	 *            返回处理
	 * @param clazz
	 *            T 类型
	 * @return 返回本次请求生成的编号
	 */
	public <T> int doGetRequestAsync(HashMap<String, String> params,
									 final Handler handler, final Class<T> clazz) {
		final int what = generateViewId();
		if(!isNetAvailable(handler, what)){
			return what;
		};
		
		HttpRequestUtil.addHeaderForAsync(headerMap);
		// params are URL-encoded by HttpRequestUtil and appended to the host URL.
		HttpRequestUtil.getAsync(ctx, url,
				params, new TextResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Headers headers,
										  String responseString) {
						if (handler != null) {
							LogUtil.i("HttpRequestService", "返回==" + responseString);
							IResult<T> result =paresResult(responseString, clazz);
							android.os.Message msg = handler.obtainMessage(
									what, result);
							msg.sendToTarget();
						}
					}

					@Override
					public void onFailure(int statusCode, Headers headers,
										  String responseString) {
						if (handler != null) {
							// Unlike the ReqParams methods, a failed GET has its error body parsed
							// like a success, so the IResult code comes from the body rather than
							// the HTTP status.
							IResult<T> result =paresResult(responseString,clazz);
							android.os.Message msg = handler.obtainMessage(
									what, result);
							msg.sendToTarget();
						}
					}
				});

		return what;
	}

	/**
	 * Checks the active network through ConnectivityManager. When there is none or it is
	 * unavailable, returns false and, on a new thread after a 500 ms sleep, sends an IResult with
	 * RESULT_CODE_ERROR_NETINVALID and the response_444444 text to handler under what, so offline
	 * calls still get one reply through the same channel.
	 */
	private <T> boolean isNetAvailable(final Handler handler, final int what){
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if(networkInfo == null || !networkInfo.isAvailable()){
			//444444无网络
			new Thread(new Runnable(){
				@Override
				public void run(){
					try {
						Thread.sleep(500);
					}catch (InterruptedException e){
						e.printStackTrace();
					}
					IResult<T> result1 = new RespResult<T>();
					result1.setRespCode(ResponseConstant.RESULT_CODE_ERROR_NETINVALID);
					result1.setRespMsg(ctx.getResources().getString(R.string.response_444444));
					LogUtil.i("HttpRequestService", "返回== statusCode444444 responseString"+result1.getRespMsg());
					if (handler != null) {
						android.os.Message msg = handler.obtainMessage(
								what, result1);
						msg.sendToTarget();
					}
				}
			}).start();
			return false;
		}
		return true;
	}

	/**
	 * 异步提交请求
	 *
	 * @param params
	 *            请求的参数
	 * @param handler
	 *            返回处理
	 * @param clazz
	 *            T 类型
	 * @return 返回本次请求生成的编号
	 */
	public <T> int doRequestAsync(final HashMap<String, String> params,
								  final Handler handler, final Class<T> clazz) {
		// Takes raw form fields instead of ReqParams; both callbacks log the status and body and
		// run the body through paresResult, so success and failure are handled alike.
		final int what = generateViewId();
		if(!isNetAvailable(handler, what)){
			return what;
		}

		HttpRequestUtil.addHeaderForAsync(headerMap);
		HttpRequestUtil.postAsync(ctx, url,
				params, new TextResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Headers headers,
										  String responseString) {
						LogUtil.i("HttpRequestService", "返回== statusCode"+statusCode+" responseString"+responseString);
						if (handler != null) {
							IResult<T> result =paresResult(responseString, clazz);
							android.os.Message msg = handler.obtainMessage(
									what, result);
							msg.sendToTarget();
						}
					}

					@Override
					public void onFailure(int statusCode, Headers headers,
										  String responseString) {
						LogUtil.i("HttpRequestService", "返回== statusCode"+statusCode+" responseString"+responseString);
						if (handler != null) {
							IResult<T> result =paresResult(responseString, clazz);
							android.os.Message msg = handler.obtainMessage(
									what, result);
							msg.sendToTarget();
						}
					}
				}, useJsonStreamer);

		return what;
	}
}
