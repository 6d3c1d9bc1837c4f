/*
 * Static helpers for plain HTTP work that share no state between calls. doPost sends a
 * form-encoded POST through a retrying Apache client and returns the body, or an empty string on
 * failure; getParames turns the map into the name/value pairs its entity needs. downFile streams a
 * GET response from getInputStreamFromUrl into a file unless that file already exists.
 * openWebbrowser hands a URL to whichever activity handles ACTION_VIEW.
 */
package com.velravan.goodparking.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyledor.lib.utils.LogUtil;
import com.velravan.goodparking.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 
 * <p>
 * Title:HttpClientUtil.java
 * </p>
 * <p>
 * Description: 已过期，请勿继续使用
 * </p>
 */
@Deprecated
public class HttpClientUtil {

	/**
	 * 连接超时时间
	 */
	public static final int TIME_CONNECTTIMEOUT = 5000;

	/**
	 * 读取超时时间
	 */
	public static final int TIME_SOTIMEOUT = 5000;

	/**
	 * POST请求
	 * @param url
	 * @param params 请求参数
	 * @return string 请求失败时返回空字符串
	 */
	public static String doPost(String url, Map<String, String> params) {
		// The empty string is the single failure value: a non-200 status, a protocol error and an
		// I/O error all leave it.
		String responseString = "";
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, TIME_CONNECTTIMEOUT);
		httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, TIME_SOTIMEOUT);
		// The handler is consulted after each failed execution, starting with executionCount 1, so
		// returning true up to 3 allows three retries (four attempts in all) for any IOException.
		httpClient.setHttpRequestRetryHandler(new HttpRequestRetryHandler() {
			public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
				if (executionCount <= 3)
					return true;
				else
					return false;
			}
		});
		try {
			HttpPost httpPost = new HttpPost(url);
			httpPost.addHeader("charset", "UTF-8");
			// Parameters are form-encoded in UTF-8; a null map gives an empty body, since
			// getParames then returns an empty list.
			httpPost.setEntity(new UrlEncodedFormEntity(getParames(params), "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			final int Status = httpResponse.getStatusLine().getStatusCode();
			if (Status != HttpStatus.SC_OK) {
				responseString = "";
			} else {
				// The body is read only for 200; any other status, including other 2xx codes,
				// counts as failure.
				responseString = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (ClientProtocolException e) {
			responseString = "";
		} catch (IOException e) {
			responseString = "";
		} finally {
			// 当httpClient实例不再需要使用的时候，便需要将其关闭掉，释放所占用的系统资源 
			httpClient.getConnectionManager().shutdown();  
		}
		return responseString;
	}
	
	/**
	 * 
	* @Title: getParames 
	* @Description: Map<String, String> 转 List<NameValuePair>
	* @param params
	* @return List<NameValuePair>
	 */
	public static List<NameValuePair> getParames(Map<String, String> params) {
		// Each key is looked up again in the map, so the order follows the map's iteration order,
		// and a null value becomes a pair with a null value.
		List<NameValuePair> newParames = new ArrayList<NameValuePair>();
		if (params != null) {
			Set<String> keys = params.keySet();
			for (String key : keys) {
				newParames.add(new BasicNameValuePair(key, params.get(key)));
			}
		}
		return newParames;
	}

	/**
	 * @Title: downFile
	 * @Deprecated 已过期，请勿继续使用
	 * @Description: 下载文件
	 * @param urlString url
	 * @param savePath 保存路径
	 * @param filename 文件名称
	 * @return 0 成功，1 文件已存在，-1 失败
	 */
	public static int downFile(String urlString, String savePath, String filename) {
		// Return codes: 0 when written, 1 when the target already exists, -1 for every failure,
		// including exceptions.
		int failed = -1;
		int exist = 1;

		InputStream SrvIn = null;
		try {
			// The existence check joins savePath and filename with no separator, so savePath must
			// end with one; a hit returns 1 before any network request.
			FileUtil fileUtil = new FileUtil();
			//如果文件已经存在
			if (fileUtil.isFileExist(savePath + filename))
				return exist;
			// A null stream means the connection failed, because getInputStreamFromUrl swallows
			// its errors; it maps to -1.
			SrvIn = getInputStreamFromUrl(urlString);
			if (SrvIn == null) {
				return failed;
			}
			// A null File from the writer counts as failure; the finally block closes the stream
			// on every path once it was opened.
			File ret = fileUtil.write2SDFromInput(savePath, filename, SrvIn);
			if (ret == null) {
				return failed;
			} else {
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return failed;
		} finally {
			try {
				if (SrvIn != null)
					SrvIn.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	* @Title: getInputStreamFromUrl 
	* @Deprecated 已过期，请勿继续使用
	* @Description: get 请求 获取 InputStream
	* @param url url
	* @return InputStream 源文件，失败时返回null
	* @throws MalformedURLException
	* @throws IOException
	 */
	public static InputStream getInputStreamFromUrl(String url) throws MalformedURLException, IOException {
		try {
			// Only a 6 s connect timeout is set, and no read timeout. Any exception, including
			// error statuses that make getInputStream throw, yields null, so the declared
			// exceptions never leave this body.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			return conn.getInputStream();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 
	* @Title: openWebbrowser 
	* @Description: 调用浏览器
	* @param context Context
	* @param url 地址
	 */
	public static void openWebbrowser(Context context, String url) {
		// Since no FLAG_ACTIVITY_NEW_TASK is added, context should be an Activity; if no app
		// handles the URI, startActivity throws ActivityNotFoundException.
		LogUtil.d(HttpClientUtil.class.getSimpleName(), "HttpClientUtil -- url=" + url);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}
}
