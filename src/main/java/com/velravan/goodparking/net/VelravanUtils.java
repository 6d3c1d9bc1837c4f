/*
 * Signs a map of request parameters and posts it as a URL-encoded form with the Apache HttpClient.
 * executeRequest first calls buildRequestPara. That drops empty and signature entries through
 * paraFilter, joins the rest sorted by key through createLinkString, signs the string through
 * buildMysignByMD5, and adds sign and sign_type. The signed map is then wrapped in an HttpRequest
 * and posted by execute, which reports the status and body in an HttpResultContent. executeRequest
 * is synchronized on the class, so only one signed request runs at a time. Each execute call
 * builds its own client and shuts its connection manager down afterwards.
 */
package com.velravan.goodparking.net;

import com.cyledor.lib.utils.LogUtil;
import com.cyledor.lib.utils.MD5Util;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * @description 该类已被废弃，不在使用
 */
@Deprecated
public abstract class VelravanUtils {

    /**
     * 连接超时
     */
    public static final int TIME_CONNECTTIMEOUT = 30 * 1000;
    /**
     * 响应超时
     */
    public static final int TIME_SOTIMEOUT = 20 * 1000;

    /**
     * With this private constructor on an abstract class, no instance or outside subclass can
     * exist, so the class is used only through its static members.
     */
    private VelravanUtils() {
    }


    /**
     * 签名参数后发送请求
     *
     * @param paraFilter 参数
     * @return 响应内容，状态码不是200时返回null
     */
    @Deprecated
    public static synchronized String executeRequest(String url, String partner, String key,
                                                     String sign_type, String input_charset, Map<String, String> paraFilter, String request_url) throws Exception {
        // The signed map is used twice: as name-value pairs on the HttpRequest, and passed to
        // execute, which builds the posted body from it.
        Map<String, String> sPara = buildRequestPara(paraFilter, key, sign_type, input_charset);

        HttpRequest aliHttpReq = new HttpRequest(HttpResultType.BYTES);
        aliHttpReq.setCharset(input_charset);
        aliHttpReq.setParameters(generatNameValuePair(sPara));
        aliHttpReq.setUrl(request_url);
        LogUtil.i("test", "executeRequest innotekutils execute begin");
        HttpResultContent result = execute(aliHttpReq, url, partner, sPara);
        LogUtil.i("test", "executeRequest innotekutils execute end");
        // Any status other than 200 gives null, including the -1 and -2 codes that execute sets
        // when the post throws.
        if (result.getStatusCode() != HttpStatus.SC_OK) {
            return null;
        }
        return result.getContent();
    }

    /**
     * 生成要请求给聚合接口的参数数组
     *
     * @param paraTemp 参数
     * @return 请求给聚合接口的参数数组
     */
    public static Map<String, String> buildRequestPara(
            Map<String, String> paraTemp, String key, String sign_type, String input_charset) throws NoSuchAlgorithmException {
        // 除去数组中的空值和签名参数
        Map<String, String> sPara = paraFilter(paraTemp);
        // 生成签名结果
        String mysign = buildMysignByMD5(sPara, key, sign_type, input_charset);

        // 签名结果与签名方式加入请求提交参数组中
        sPara.put("sign", mysign);
        // sign_type is added only after signing, so neither it nor sign is part of the signed
        // string. paraFilter also strips any incoming copies before signing.
        sPara.put("sign_type", sign_type);
        return sPara;
    }

    /**
     * 除去数组中的空值和签名参数
     *
     * @param sArray 签名参数组
     * @return 去掉信息中空值和签名参数来之后的新信息
     */
    public static Map<String, String> paraFilter(Map<String, String> sArray) {
        // Returns a new map and leaves the caller's map unchanged. Null or empty input gives an
        // empty map.
        Map<String, String> result = new HashMap<String, String>();
        if (sArray == null || sArray.size() <= 0) {
            return result;
        }
        for (String key : sArray.keySet()) {
            String value = sArray.get(key);
            // Key matching is case-insensitive, so "SIGN" is dropped too. For example, {a:"1",
            // b:"", sign:"x"} becomes {a:"1"}.
            if (value == null || value.equals("") || key.equalsIgnoreCase("sign")
                    || key.equalsIgnoreCase("sign_type")) {
                continue;
            }
            result.put(key, value);
        }
        return result;
    }

    private static NameValuePair[] generatNameValuePair(Map<String, String> properties) {
        // The array has one slot per map entry and is filled in the map's iteration order.
        NameValuePair[] nameValuePair = new NameValuePair[properties.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            nameValuePair[i++] = new BasicNameValuePair(entry.getKey(), entry
                    .getValue());
        }
        return nameValuePair;
    }

    /**
     * 把数组所有元素安装ASCII排序（字典序）,并按照"参数=参数值"的模式用"&"字符拼接成字符串
     *
     * @param params 需要排序并参与字符拼接的参数组
     * @return 拼接后字符串
     */
    public static String createLinkString(Map<String, String> params) {
        // Keys are sorted in natural String order and the values are not URL-encoded. For example,
        // {b:"2", a:"1"} gives "a=1&b=2", and an empty map gives "".
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        String prestr = "";
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            if (i == keys.size() - 1) {// 拼接时，不包括最后一个&字符
                prestr = prestr + key + "=" + value;
            } else {
                prestr = prestr + key + "=" + value + "&";
            }
        }
        return prestr;
    }

    /**
     * 生成签名结果
     *
     * @param sPara         要签名的数组
     * @param keyVelravan    密钥
     * @param signType      签名类型
     * @param input_charset 该类型的签名方式下自定义的编码方式
     * @return 签名结果字符串
     */
    public static String buildMysignByMD5(Map<String, String> sPara, String keyVelravan, String signType, String input_charset) throws NoSuchAlgorithmException {
        String prestr = createLinkString(sPara);
        String mysign = null;
        // A signature is made only when signType is exactly "MD5Util". Any other type returns
        // null.
        if ("MD5Util".equals(signType)) {
            mysign = MD5Util.sign(prestr, keyVelravan, input_charset);
        }
        return mysign;
    }

    @Deprecated
    public static HttpResultContent execute(HttpRequest aliHttpReq, String url, String partner, Map<String, String> sPara)
            throws HttpException, IOException {
        // Sets the timeouts by parameter name in milliseconds: 30000 to connect and 20000 for the
        // socket read.
        DefaultHttpClient httpTool = new DefaultHttpClient();
        /**
         * 设置超时时间
         */
        httpTool.getParams().setIntParameter("http.connection.timeout", TIME_CONNECTTIMEOUT);
        httpTool.getParams().setIntParameter("http.socket.timeout", TIME_SOTIMEOUT);

        // Starts as status 0 with empty content. Every path through the try below overwrites it.
        HttpResultContent resultContent = new HttpResultContent(0, "");

        httpTool.setHttpRequestRetryHandler(new HttpRequestRetryHandler() {
            @Override
            public boolean retryRequest(IOException exception, int count,
                                        HttpContext context) {
                // Returns true only when count is zero or less, and false for every higher count.
                if (count <= 0) {
                    return true;
                }
                return false;
            }
        });
        // The finally block shuts down this client's connection manager whether the post succeeds
        // or throws, since each call creates its own client.
        try {
            HttpPost post = new HttpPost(aliHttpReq.getUrl());
            post.addHeader("charset", "UTF-8");
            // The form body comes from sPara through HttpClientUtil.getParames and is encoded in
            // the charset stored on the HttpRequest. The URL is also read from the HttpRequest.
            post.setEntity(new UrlEncodedFormEntity(HttpClientUtil.getParames(sPara), aliHttpReq.getCharset()));
            // 得到执行后返回的结果
            LogUtil.i("test", "executeRequest innotekutils network execute begin");
            HttpResponse resp = httpTool.execute(post);
            LogUtil.i("test", "executeRequest innotekutils network execute end");
            // Only a 200 reply has its body read. Other statuses are recorded with empty content.
            if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 获得Entity
                HttpEntity entity = resp.getEntity();
                String content = EntityUtils.toString(entity);
                resultContent.Set(HttpStatus.SC_OK, content);
            } else {
                resultContent.Set(resp.getStatusLine().getStatusCode(), "");
            }
        } catch (ClientProtocolException e) {
            // ClientProtocolException is a subclass of IOException, so it must be caught first. It
            // maps to -1, and any other IOException maps to -2.
            resultContent.Set(-1, "");
        } catch (IOException e) {
            resultContent.Set(-2, "");
        } finally {
            // 释放连接
            httpTool.getConnectionManager().shutdown();
        }
        return resultContent;
    }


}
