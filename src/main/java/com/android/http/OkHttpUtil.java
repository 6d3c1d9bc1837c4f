/*
 * Wraps one shared OkHttpClient behind a lazily created singleton, so every request shares its
 * timeouts and connection pool. The static helpers build GET, form POST, JSON POST and multipart
 * requests through builder(), which stamps on every header stored by addHeader. The asynchronous
 * helpers hand the request to enqueue(), which reads the reply on OkHttp's worker thread and
 * passes it to deliver() for posting to the main looper. The header map is shared state guarded by
 * its own monitor, so a header added later affects only requests built afterwards. postSyn is the
 * blocking path and returns the raw Response instead of using a ResponseHandler.
 */
package com.android.http;

import android.os.Handler;
import android.os.Looper;

import com.android.http.progress_up_down_okhttp.ProgressListener;
import com.cyledor.lib.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * OkHttp 封装：一个共用的 OkHttpClient，addHeader 加入的请求头用于之后的每个请求；
 * 异步请求的回调转到主线程执行。
 */
public class OkHttpUtil {

    private static final String TAG = "OkHttpUtil";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    private static OkHttpUtil mInstance;

    /**
     * Uploads get a 60 second write timeout, twice the 30 second connect and read limits, because
     * large multipart bodies take longer to send.
     */
    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery;
    /**
     * Headers applied to every later request; each access synchronizes on this map because helpers
     * may be called from several threads.
     */
    private final Map<String, String> mHeaders = new HashMap<String, String>();

    private OkHttpUtil() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so two threads calling at the same moment still create only one client and one
     * main-thread Handler.
     */
    public static synchronized OkHttpUtil getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpUtil();
        }
        return mInstance;
    }

    /**
     * 加入请求头，同名的覆盖旧值
     */
    public void addHeader(Map<String, String> headers) {
        // A null map is ignored, and a key that is already present keeps only the newest value.
        if (headers == null) return;
        synchronized (mHeaders) {
            mHeaders.putAll(headers);
        }
    }

    /**
     * 参数编码成 "?k1=v1&k2=v2"，没有参数时返回 ""
     */
    public static String encodedParams(Map<String, String> params) {
        if (params == null || params.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // The first pair gets '?' and each later pair gets '&', in the map's own iteration
            // order, for example {a="x y"} gives "?a=x+y" because URLEncoder turns spaces into
            // '+'.
            sb.append(sb.length() == 0 ? '?' : '&')
                    .append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    public static void getAsyn(String url, ResponseHandler handler) {
        getInstance().enqueue(getInstance().builder(url, null).get().build(), handler);
    }

    /**
     * 表单 POST
     */
    public static void postAsyn(String url, Map<String, String> params, ResponseHandler handler) {
        getInstance().enqueue(getInstance().builder(url, null).post(formBody(params)).build(), handler);
    }

    /**
     * JSON POST
     */
    public static void postAsyn(String url, String json, ResponseHandler handler) {
        // A null json string is sent as an empty body of type application/json.
        getInstance().enqueue(getInstance().builder(url, null)
                .post(RequestBody.create(JSON, json == null ? "" : json)).build(), handler);
    }

    /**
     * 上传一个文件（字段名 fileKey）和表单参数
     */
    public static void postAsynHasProgress(String url, String fileKey, String filePath, Map<String, String> params,
                                           ProgressListener listener, ResponseHandler handler, Object tag) {
        // A null path becomes a null File, which the multipart builder skips, so only the form
        // fields are posted.
        File file = filePath == null ? null : new File(filePath);
        postAysnHasProgressWithMulti(url, new String[]{fileKey}, new File[]{file}, params, listener, handler, tag);
    }

    /**
     * multipart 上传：表单参数加文件，files[i] 的字段名为 fileKeys[i]；listener 不为空时回调上传进度
     */
    public static void postAysnHasProgressWithMulti(String url, String[] fileKeys, File[] files, Map<String, String> params,
                                                   ProgressListener listener, ResponseHandler handler, Object tag) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        if (files != null && fileKeys != null) {
            // Files and keys are paired by index up to the shorter array, so three files with two
            // keys send only the first two files.
            for (int i = 0; i < files.length && i < fileKeys.length; i++) {
                // A slot with a null file or a null key is skipped instead of failing the whole
                // upload.
                if (files[i] == null || fileKeys[i] == null) continue;
                builder.addFormDataPart(fileKeys[i], files[i].getName(), RequestBody.create(STREAM, files[i]));
            }
        }
        RequestBody body = builder.build();
        // The wrapper is added only when a listener exists, so uploads without progress reporting
        // write straight to the socket.
        if (listener != null) body = new ProgressRequestBody(body, listener);
        getInstance().enqueue(getInstance().builder(url, tag).post(body).build(), handler);
    }

    /**
     * 同步表单 POST，不能在主线程调用；请求失败时返回 null
     */
    public static Response postSyn(String url, Map<String, String> params) {
        try {
            // Blocks the calling thread until the reply arrives; the caller owns the returned
            // Response and must close it to free the connection.
            return getInstance().mOkHttpClient.newCall(getInstance().builder(url, null).post(formBody(params)).build()).execute();
        } catch (IOException e) {
            LogUtil.e(TAG, "postSyn " + url, e);
            return null;
        }
    }

    private Request.Builder builder(String url, Object tag) {
        // The tag is null for every helper except the upload helpers, which pass theirs through.
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        synchronized (mHeaders) {
            for (Map.Entry<String, String> e : mHeaders.entrySet()) {
                // header() replaces any earlier value for the same name; null keys are skipped and
                // null values are sent as empty strings.
                if (e.getKey() != null) builder.header(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        return builder;
    }

    private static RequestBody formBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value becomes an empty field rather than being dropped, so the key is
                // still sent.
                builder.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        return builder.build();
    }

    private void enqueue(Request request, final ResponseHandler handler) {
        // Both callbacks run on OkHttp's background thread, which is why the body is read here and
        // only the finished string is handed to the main thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "request failed: " + call.request().url(), e);
                // No reply was received, so the status code is 0, headers are null and the
                // exception message takes the place of the body.
                deliver(handler, false, 0, null, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // string() reads the whole body into memory and decodes it; a missing body is
                    // treated as an empty string.
                    String body = response.body() == null ? "" : response.body().string();
                    // isSuccessful() is true only for codes 200 to 299, so a 404 still reaches
                    // onFailure, carrying the server's body text.
                    deliver(handler, response.isSuccessful(), response.code(), response.headers(), body);
                } catch (IOException e) {
                    LogUtil.e(TAG, "read response failed: " + call.request().url(), e);
                    // The status line arrived but the body could not be read, so the real status
                    // code goes to onFailure with the read error's message.
                    deliver(handler, false, response.code(), response.headers(), e.getMessage());
                } finally {
                    // Closing in finally releases the connection whether the read succeeded or
                    // threw.
                    response.close();
                }
            }
        });
    }

    private void deliver(final ResponseHandler handler, final boolean success, final int code,
                         final Headers headers, final String body) {
        // With no handler the result is dropped; failures were still logged by the caller.
        if (handler == null) return;
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    handler.onSuccess(code, headers, body);
                } else {
                    handler.onFailure(code, headers, body);
                }
            }
        });
    }

    private static String encode(String s) {
        try {
            // A null value is encoded as an empty string, so a null map value yields "k=".
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * 统计已写出字节数并回调进度的 RequestBody
     */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody body;
        private final ProgressListener listener;

        ProgressRequestBody(RequestBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The total is read once before writing starts; done becomes true only when the
            // running count reaches exactly this number.
            final long total = contentLength();
            // Bytes are counted as they leave the buffered sink, each chunk adding its byteCount
            // to the running total.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // The listener runs on the thread that writes the body, once per chunk.
                    listener.onProgress(written, total, written == total);
                }
            });
            body.writeTo(counting);
            // Bytes still held in the counting buffer reach the real sink only on flush, so
            // without it the last chunk, and with it done=true, would never be reported.
            counting.flush();
        }
    }
}
