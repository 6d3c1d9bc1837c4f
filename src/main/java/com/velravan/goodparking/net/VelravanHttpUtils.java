/*
 * Signed request helpers for server calls. Parameters pass through paraFilter, which drops empty
 * values and existing sign fields, then buildRequestPara signs four of them with MD5Util via
 * createLinkString and adds the result as sign. executeRequest posts that map through
 * HttpRequestUtil with charset and clientinfo headers from createHeader. executeRequestHasFile
 * instead hand-builds a multipart body with postBody and readFile and sends it with its own Apache
 * client. The rest build Apache requests, headers and an HTTPS scheme from a certificate in the
 * app's assets.
 */
package com.velravan.goodparking.net;

import android.text.TextUtils;

import com.cyledor.lib.base.BaseApp;
import com.cyledor.lib.cfg.AppCfg;
import com.cyledor.lib.http.HttpRequestUtil;
import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.MD5Util;
import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.protocol.DataService;
import com.velravan.goodparking.protocol.entity.HeaderRequest;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 
 * <p>
 * Title:VelravanHttpUtils.java
 * </p>
 */
public abstract class VelravanHttpUtils {

	/**
	 * 超时时间
	 */
	public static final int TIME_CONNECTTIMEOUT = 30000;

	/**
	 * Connect (30 s) and read (20 s) timeouts in milliseconds, applied only to the Apache clients
	 * built in execute and executeRequestHasFile; executeRequest does not use them.
	 */
	public static final int TIME_SOTIMEOUT = 20000;
	
	/**
     * 私有化构造，只提供静态方法
     */
    private VelravanHttpUtils() {

    }

	/**
	 * 添加 head 头
	 * @param httpBase 通过此方法添加header到base
     */
	public static void addHeader(HttpRequestBase httpBase) {
		// Here clientinfo comes from HeaderRequest, not from createHeader, so the Apache-based
		// execute path and the HttpRequestUtil path build this header through different classes.
		HeaderRequest header = new HeaderRequest();
		
        httpBase.addHeader("charset", "UTF-8");
        httpBase.addHeader("clientinfo", header.generatHeader());
	}
	
	/**
	 * 生成 httpheader
	 * @return
	 */
	private static HashMap<String, String> createHeader() {
		// A fresh map is built on each call, so the city code and login phone are read at request
		// time. The builder fills in the other fields from defaults, giving clientinfo as
		// sysType|cityCode|phone~deviceId|model|sysVersion|appVersion|channel, with the device id
		// and model passed through AES.getBase64.
		HashMap<String, String> _hashHeader = new HashMap<String, String>();
        
        _hashHeader.put("charset", "UTF-8");
		String cityCode = DataService.instance().getCurrentCityCode(false);
		String phone = AppData.getLoginPhone();
        
        HttpRequestHeaderBuilder header = new HttpRequestHeaderBuilder.Builder(cityCode, phone).build();
        _hashHeader.put("clientinfo", header.generatHeader());
        
        return _hashHeader;
	}
	
	/**
	 * 
	* Description: 主动查询 以Post方式提交请求
	* @param service 未使用
	* @param partner 商户id 已废弃，可传任意值
	* @param key 加密key
	* @param signType 加密方法：MD5
	* @param inputCharset 字符编码：UTF-8
	* @param para_temp 参数
	* @param url 路径
	* @return 请求失败时返回null
	* @throws Exception 
	 */
    public static synchronized String executeRequest(String service, String partner, String key, String signType, String inputCharset, Map<String, String> para_temp,
			final String url) throws Exception {
		//待请求参数数组
		Map<String, String> sParaTemp = buildRequestPara(para_temp, key, signType, inputCharset);
		// Headers are handed to HttpRequestUtil before the post; the method is synchronized on the
		// class, so concurrent callers register headers and post one at a time.
		HttpRequestUtil.addHeaderForAsync(createHeader());

        Response response = null;
        try {
		    response = HttpRequestUtil.postSync(url, sParaTemp);
			LogUtil.i("test", "executeRequest connect server end");
		    // Only a successful response returns its body, read whole into memory; a null
		    // response, an unsuccessful status or any exception falls through to null.
		    if ((null != response) && (response.isSuccessful())){
                String str = response.body().string();
                return str;
            }

		} catch (Exception e) {
		    e.printStackTrace();
		} finally {
		    // The response is closed in finally on every path, including after its body was read.
		    if (null != response) {
		    	try {
					response.close();
				} catch (Exception e) {}
			}
		}
		
		return null;
	}
    
	/**
	 * 生成要请求的参数数组
	 * @param sParaTemp 请求前的参数数组
	 * @return 要请求的参数数组
	 * @throws NoSuchAlgorithmException 
	 */
	public static Map<String, String> buildRequestPara(Map<String, String> sParaTemp, String key, String signType, String inputCharset) throws NoSuchAlgorithmException {
		//除去数组中的空值和签名参数
		Map<String, String> sPara = paraFilter(sParaTemp);
		//生成签名结果
		String mysign = buildMysignByMD5(sPara, key, signType, inputCharset);

		//签名结果加入请求提交参数组中
		sPara.put("sign", mysign);

		// The returned map is the filtered copy plus sign; the caller's map is left unmodified.
		return sPara;
	}

	/**
	 * 除去数组中的空值和签名参数
	 * @param sArray 签名参数组
	 * @return 去掉空值与签名参数后的新签名参数组
	 */
	public static Map<String, String> paraFilter(Map<String, String> sArray) {

		Map<String, String> result = new HashMap<String, String>();

		// Null or empty input yields a new, mutable empty map, so buildRequestPara can still add
		// sign to it.
		if (sArray == null || sArray.size() <= 0) {
			return result;
		}

		for (String key : sArray.keySet()) {
			String value = sArray.get(key);
			// Null or empty values and sign/sign_type keys in any letter case are dropped; e.g.
			// {service=a, SIGN=x, data=} becomes {service=a}.
			if (value == null || value.equals("") || key.equalsIgnoreCase("sign")
					|| key.equalsIgnoreCase("sign_type")) {
				continue;
			}
			result.put(key, value);
		}

		return result;
	}
	
	/**
	 * 把请求参数拼接成待签名字符串
	 * @param para 请求参数集合
	 * @return service、app_id、req_time、data 用“&”拼接成的字符串
	 */
	public static String createLinkString(Map<String, String> para) {
		String prestr = "";
		
		// Only these four keys are signed, in this fixed order, and a missing key is concatenated
		// as the text null. Example: service=s, app_id=7, req_time=t, data=d gives s&7&t&d. Other
		// parameters are sent but not covered by the signature.
		prestr = para.get("service") + VelravanHttpUtils.SEPARATOR + para.get("app_id") + VelravanHttpUtils.SEPARATOR +
				 para.get("req_time") + VelravanHttpUtils.SEPARATOR + para.get("data");
		
		return prestr;
	}

	/**
	 * 生成签名结果
	 * @param sPara 要签名的数组
	 * @return 签名结果字符串，签名方式不是MD5Util时返回null
	 * @throws NoSuchAlgorithmException 
	 */
	public static String buildMysignByMD5(Map<String, String> sPara, String key, String signType, String inputCharset) throws NoSuchAlgorithmException {
		String prestr = createLinkString(sPara); //把指定参数值用“&”字符拼接成字符串
		String mysign = null;
        // signType must equal MD5Util's simple class name, "MD5Util"; any other value, including
        // "MD5", leaves mysign null, and buildRequestPara then stores a null sign.
        if(MD5Util.class.getSimpleName().equals(signType)) {
            mysign = MD5Util.signData(prestr, key, inputCharset);
        }
		return mysign;
	}
	
	/** 分隔符 */
	private final static char SEPARATOR = '&';
	
	/**
	 * 方式已过期，请勿继续使用
	 * @param req
	 * @param partner
	 * @param key
	 * @param para_temp
	 * @return HttpResultContent
	 * @throws HttpException
	 * @throws IOException
	 */
	@Deprecated
	public static HttpResultContent execute(HttpRequest req, String partner, String key, Map<String, String> para_temp) throws HttpException, IOException {
		//待请求参数数组
		Map<String, String> sParaTemp = para_temp;

		// Each call builds its own client and shuts its connection manager down in finally, so no
		// connection is reused across calls.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIME_CONNECTTIMEOUT);
		httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, TIME_SOTIMEOUT);
		// Result codes: the HTTP status with the body only for 200, the HTTP status with an empty
		// string otherwise, -1 for a protocol error and -2 for other I/O errors.
		HttpResultContent content = new HttpResultContent(0, "");
		// 请求重试 
        HttpRequestRetryHandler handler = new HttpRequestRetryHandler() {  
            @Override  
            public boolean retryRequest(IOException exception,  
                    int executionCount, HttpContext context) {  
                // executionCount is at least 1 whenever the handler is consulted, so this returns
                // false every time and a failed request is not retried.
                if (executionCount <= 0)  
                    return true;  
                else  
                    return false;  
            }  
        };  
        httpClient.setHttpRequestRetryHandler(handler);
        
		try {
			HttpPost httpPost = new HttpPost(req.getUrl());
			
			addHeader(httpPost);
			
			// These parameters are sent unsigned; the form entity is encoded in the charset taken
			// from req.
			httpPost.setEntity(new UrlEncodedFormEntity(HttpClientUtil.getParames(sParaTemp),req.getCharset()));

			HttpResponse httpResponse = httpClient.execute(httpPost);

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				content.Set(HttpStatus.SC_OK, EntityUtils.toString(httpResponse.getEntity()));
			} else {
				content.Set(httpResponse.getStatusLine().getStatusCode(), "");
			}
		} catch (ClientProtocolException e) {
			// ClientProtocolException extends IOException, so its catch must stay before the
			// IOException one for -1 and -2 to remain distinct.
			content.Set(-1, "");
		} catch (IOException e) {
			content.Set(-2, "");
		} finally {
			// 当httpClient实例不再需要使用的时候，便需要将其关闭掉，释放所占用的系统资源
			httpClient.getConnectionManager().shutdown();
		}
		
		return content;
	}

	/**
	 * Builds a PKCS12 key store from the BouncyCastle provider holding the asset certificate as
	 * the trusted entry "trust", wraps it in an SSLSocketFactory and registers it for https on
	 * port 443. Any exception is swallowed, so on failure the client keeps its existing https
	 * scheme.
	 */
	@Deprecated
	public static void setSSL(DefaultHttpClient httpClient){
		InputStream is = null;
		try{
    		// The certificate file name comes from AppCfg; when it is null or empty, is stays
    		// null.
    		String sslFileName = AppCfg.getInstance().getSslCerFile();
    		if ((sslFileName != null) && (sslFileName.length() > 0)){
    			is = getCerStrToInputStream(sslFileName);
    		}
    		
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            
            Certificate ca = cf.generateCertificate(is);

            KeyStore keystore = KeyStore.getInstance("PKCS12", "BC");
            keystore.load(null, null);
			keystore.setCertificateEntry("trust", ca);
            
	        SSLSocketFactory socketFactory = new SSLSocketFactory(keystore);
	        
	        Scheme sch = new Scheme("https", socketFactory, 443);
	        httpClient.getConnectionManager().getSchemeRegistry().register(sch);
	        
		}catch(Exception e){
		}finally{
			try{
				// The asset stream is closed whether or not registration succeeded.
				if(is!=null)is.close();
			}catch(Exception e){
			}
		}
	}

	/**
	 * Opens an asset by name, returning null on IOException; the caller owns the stream and must
	 * close it.
	 */
	public static InputStream getCerStrToInputStream(String filename) {
		try {
			return BaseApp.instance().getAssets().open(filename);  
		} catch (IOException e) {  
			e.printStackTrace();
			return null;  
		}
	} 


	/**
	 * 以multipart方式上传参数与文件
	 * @param fieldName 文件的表单字段名
	 * @param filePath 文件路径
	 * @param key
	 * @param signType
	 * @param inputCharset
	 * @param para_temp
	 * @param url
	 * @return 请求失败时返回null
	 * @throws Exception
	 */
	public static synchronized String executeRequestHasFile(String fieldName, String filePath, String key, String signType, String inputCharset, Map<String, String> para_temp, final String url) throws Exception {
		//待请求参数数组
		Map<String, String> sParaTemp = buildRequestPara(para_temp, key, signType, inputCharset);
		
		// Here req only carries the URL and charset; the multipart body below is built by hand and
		// does not use that charset.
		HttpRequest req = new HttpRequest(HttpResultType.BYTES);
		 
		req.setCharset(inputCharset);
		req.setUrl(url);
		 
		
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIME_CONNECTTIMEOUT);
		httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, TIME_SOTIMEOUT);
		// Same status convention as execute; afterwards anything but 200 is mapped to null.
		HttpResultContent content = new HttpResultContent(0, "");
		// 请求重试 
        HttpRequestRetryHandler handler = new HttpRequestRetryHandler() {  
            @Override  
            public boolean retryRequest(IOException exception,  
                    int executionCount, HttpContext context) {  
                // As in execute, this never allows a retry.
                if (executionCount <= 0)  
                    return true;  
                else  
                    return false;  
            }  
        };  
        httpClient.setHttpRequestRetryHandler(handler);
        
		try {
			HttpPost httpPost = new HttpPost(req.getUrl());
			
			//设置字符集
		    httpPost.addHeader("charset", "UTF-8"); 
			//设置连接
			httpPost.addHeader("connection", "keep-alive");
			//设置上送数据格式
			httpPost.addHeader("Content-Type", 
					"multipart/form-data;boundary=****************fD4fH3gL0hK7aI6");

			//先把Post内容写入到ByteArrayOutputStream中去
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream(51200);
			// The whole body, file included, is built in memory before sending; the boundary in
			// postBody must match the one in the Content-Type header above.
			postBody(outputstream, sParaTemp, fieldName, filePath);

			byte[] buff = outputstream.toByteArray();
			outputstream.close();

			ByteArrayEntity baEntity = new ByteArrayEntity(buff);
			httpPost.setEntity(baEntity);

			HttpResponse httpResponse = httpClient.execute(httpPost);

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				content.Set(HttpStatus.SC_OK, EntityUtils.toString(httpResponse.getEntity()));
			} else {
				content.Set(httpResponse.getStatusLine().getStatusCode(), "");
			}
		} catch (ClientProtocolException e) {
			content.Set(-1, "");
		} catch (IOException e) {
			content.Set(-2, "");
		} finally {
			// 当httpClient实例不再需要使用的时候，便需要将其关闭掉，释放所占用的系统资源
			httpClient.getConnectionManager().shutdown();
		}

		// A missing file ends up here too: postBody throws IOException, which is caught as -2, so
		// the method returns null.
		if (content.getStatusCode() != HttpStatus.SC_OK) {
			return null;
		} else {
			return content.getContent();
		}
	}
	
	/**
	 * 写入multipart请求体
	 * @param os
	 * @param parameters
	 * @param fieldName 文件的表单字段名
	 * @param filePath 文件路径
	 * @throws IOException
	 */
	private static void postBody(OutputStream os, Map<String, String> parameters, String fieldName, String filePath) throws IOException {
		// Each text part is written as CRLF, boundary line, Content-Disposition, blank line,
		// value; the leading CRLF ends the previous part. Strings are encoded with the platform
		// default charset.
		if(parameters != null && parameters.size() > 0){
			for(String key : parameters.keySet()){
				StringBuilder sb = new StringBuilder(10);
				String value = parameters.get(key);
				sb.setLength(0);
				sb.append("\r\n--****************fD4fH3gL0hK7aI6\r\n");//boundary分割符
				sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"\r\n\r\n");//内容描述
				sb.append(value);

				String param = sb.toString();

				os.write(param.getBytes());
			}
		}
		
		// The file is read only after the text parts are in the stream; a null from readFile
		// aborts the whole request with an IOException.
		byte[] data = readFile(filePath);
		if (data == null) throw new IOException("Media data can't be null");

		StringBuilder sb = new StringBuilder(10);

		sb.setLength(0);
		sb.append("\r\n--****************fD4fH3gL0hK7aI6\r\n");//boundary分割符

		// The file name is the text after the last slash or backslash; when neither is present,
		// max(-1,-1)+1 is 0 and the whole path is used.
		String name = filePath.substring(Math.max(filePath.lastIndexOf("\\"), filePath.lastIndexOf("/"))+1);
		String suffix = "";
		// Examples: /a/photo becomes photo.jpg, /a/p.png stays p.png, and /a/ gives newFile.jpg;
		// the part is labelled image/jpeg in every case.
		if(TextUtils.isEmpty(name)||!name.contains("."))
			suffix = ".jpg";
		if(TextUtils.isEmpty(name))name = "newFile";

		sb.append("Content-Disposition: form-data;")//内容描述
		.append("name=\"").append(fieldName).append("\";")
		.append("filename").append("=\"").append(name+suffix).append("\"\r\n")
		.append("Content-Type: ").append("image/jpeg").append("\r\n")
		.append("Content-Transfer-Encoding: binary").append("\r\n\r\n");

		String param = sb.toString();

		os.write(param.getBytes());
		// After the raw file bytes, the closing boundary with trailing -- ends the multipart body.
		os.write(data);

		//最终的小尾巴
		os.write("\r\n--****************fD4fH3gL0hK7aI6--\r\n".getBytes());
	}
	
	/**
	 * 读取文件内容
	 * @param filename
	 * @return byte[] 文件名为空或文件不存在时返回null
	 * @throws IOException
	 */
	private static byte[] readFile(String filename) throws IOException {
		// Null is returned for an empty name or a missing file, and postBody turns that null into
		// an IOException.
		if (filename == null || filename.equals("")) return null;
		LogUtil.e("VelravanHttpUtils","readFile: filename=" + filename );
		File f = new File(filename);
		if (!f.exists()) return null;
		FileInputStream fs = null;
		ByteArrayOutputStream baos = null;
		BufferedInputStream bis = null;
		try{
			fs = new FileInputStream(f);
			baos = new ByteArrayOutputStream();
			// Copies in 8192-byte chunks until read returns -1; read errors are logged and
			// rethrown.
			bis = new BufferedInputStream(fs,8192); 
			byte[] b = new byte[8192]; 
			int i = 0;
			while ((i = bis.read(b)) != -1) {
				baos.write(b, 0, i);
			}
			baos.flush();
			return baos.toByteArray();
		}catch(IOException e){
			LogUtil.e("VelravanHttpUtils", e.getMessage(), e);
			throw e;
		}finally{
			try{
				// Closing bis also closes fs beneath it; closing baos does not affect the array
				// already returned.
				if(bis!=null)bis.close();
			}catch(Exception e){
			}
			try{
				if(baos!=null)baos.close();
			}catch(Exception e){
			}
		}
	} 
}
