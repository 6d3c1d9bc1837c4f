/*
 * Adapts request data to OkHttpUtil calls. Methods taking ReqParams copy its five fields service,
 * app_id, req_time, data and sign into a map, then post it as form fields or, when flag is true,
 * as one JSON string built by map2Json; the file variants send the same map beside the upload with
 * a progress listener. The HashMap overloads pass caller maps straight through, and getAsync with
 * a map is the only path here that issues an HTTP GET.
 */
package com.cyledor.lib.http;

import android.content.Context;

import com.android.http.OkHttpUtil;
import com.android.http.ResponseHandler;
import com.android.http.progress_up_down_okhttp.UIProgressListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP请求工具类
 */
public class HttpRequestUtil {
    /**
     * Sends through OkHttpUtil.postAsyn, the same call as the four-argument postAsync; no GET is
     * issued.
     */
    public static void getAsync(Context ctx, String url,
                                ReqParams params, ResponseHandler responseHandler) {

        // Fields are copied by name; a null field is still put into the map, as a null value.
        HashMap<String,String> mapParams = new HashMap<>();
        mapParams.put("service",params.service);
        mapParams.put("app_id",params.app_id);
        mapParams.put("req_time",params.req_time);
        mapParams.put("data",params.data);
        mapParams.put("sign",params.sign);

        OkHttpUtil.postAsyn(url,mapParams,responseHandler);
    }

    public static void getAsync(Context ctx, String url,
                                ReqParams params, ResponseHandler responseHandler,boolean flag) {

        HashMap<String,String> mapParams = new HashMap<>();
        mapParams.put("service",params.service);
        mapParams.put("app_id",params.app_id);
        mapParams.put("req_time",params.req_time);
        mapParams.put("data",params.data);
        mapParams.put("sign",params.sign);

        // flag true sends the map as a JSON string, false as form fields.
        if(flag) {
            OkHttpUtil.postAsyn(url, map2Json(mapParams),responseHandler);
        } else {
            OkHttpUtil.postAsyn(url, mapParams, responseHandler);
        }
    }

    public static void postAsync(Context ctx, String url,
                                 ReqParams params, ResponseHandler responseHandler) {

        HashMap<String,String> mapParams = new HashMap<>();
        mapParams.put("service",params.service);
        mapParams.put("app_id",params.app_id);
        mapParams.put("req_time",params.req_time);
        mapParams.put("data",params.data);
        mapParams.put("sign",params.sign);

        OkHttpUtil.postAsyn(url,mapParams,responseHandler);
    }

    public static void postAsync(Context ctx, String url,
                                 ReqParams params, ResponseHandler responseHandler,boolean flag) {

        HashMap<String,String> mapParams = new HashMap<>();
        mapParams.put("service",params.service);
        mapParams.put("app_id",params.app_id);
        mapParams.put("req_time",params.req_time);
        mapParams.put("data",params.data);
        mapParams.put("sign",params.sign);

        if(flag) {
            OkHttpUtil.postAsyn(url,map2Json(mapParams),responseHandler);
        } else {
            OkHttpUtil.postAsyn(url, mapParams, responseHandler);
        }

    }

    /**
     * Uploads the single file at filePath under form key fileKeyName, with the ReqParams fields
     * alongside.
     */
    public static void postAysncFile(Context ctx, String url, String fileKeyName, String filePath,
                                     ReqParams params, UIProgressListener uiProgressListener,
                                     ResponseHandler responseHandler) {

        HashMap<String,String> mapParams = new HashMap<>();
        mapParams.put("service",params.service);
        mapParams.put("app_id",params.app_id);
        mapParams.put("req_time",params.req_time);
        mapParams.put("data",params.data);
        mapParams.put("sign",params.sign);

        OkHttpUtil.postAsynHasProgress(url,fileKeyName,filePath,mapParams,uiProgressListener,responseHandler,null);
    }

    public static void postAysncFileMulti(Context ctx, String url, String[] fileKeyNames, File[] files,
                                     ReqParams params, UIProgressListener uiProgressListener,
                                     ResponseHandler responseHandler) {

        HashMap<String,String> mapParams = new HashMap<>();
        mapParams.put("service",params.service);
        mapParams.put("app_id",params.app_id);
        mapParams.put("req_time",params.req_time);
        mapParams.put("data",params.data);
        mapParams.put("sign",params.sign);

        // Both arrays are forwarded unchanged, nulls included.
        OkHttpUtil.postAysnHasProgressWithMulti(url, fileKeyNames, files, mapParams,uiProgressListener, responseHandler, null);
    }

    public static void getAsync(Context ctx, String url,
                                HashMap<String, String> params, ResponseHandler responseHandler) {
        // The encoded string is appended to url directly, with nothing added between them here.
        String p = OkHttpUtil.encodedParams(params);
        OkHttpUtil.getAsyn(url+p, responseHandler);
    }

    public static void postAsync(Context ctx, String url,
                                 HashMap<String, String> params, ResponseHandler responseHandler) {
        OkHttpUtil.postAsyn(url, params, responseHandler);
    }

    /**
     * Returns the Response from OkHttpUtil.postSyn to the caller unchanged, with no handler
     * involved.
     */
    public static Response postSync(String url, Map<String, String> params) {
        return OkHttpUtil.postSyn(url,params);
    }

    public static void postAsync(Context ctx, String url,
                                 HashMap<String, String> params, ResponseHandler responseHandler,boolean flag) {
        if(flag) {
            OkHttpUtil.postAsyn(url,map2Json(params),responseHandler);
        } else {
            OkHttpUtil.postAsyn(url, params, responseHandler);
        }
    }

    /**
     * Hands the whole map to the OkHttpUtil singleton, so the headers are shared by every caller
     * of that instance.
     */
    public static void addHeaderForAsync(HashMap<String, String> headers){
        OkHttpUtil.getInstance().addHeader(headers);
    }

    public static void addHeaderForAsync(String key, String value){
    }

    public static void cancelRequests(Context ctx, boolean isMayInterruptIfRunning){
    }

    public static void setLoggingEnabled(boolean enabled){
    }

    /**
     * Builds a flat JSON object with string values; a null value makes JSONObject drop that key,
     * e.g. {service=a, sign=null} becomes {"service":"a"}. On JSONException, such as a null key,
     * it returns an empty string, and an empty map gives {}.
     */
    static String map2Json(Map<String, String> map) {
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}
