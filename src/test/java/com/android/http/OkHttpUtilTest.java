package com.android.http;

import android.app.Application;
import android.os.Looper;

import com.android.http.progress_up_down_okhttp.UIProgressListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Headers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 表单 POST 与 multipart 上传发到本机服务器，回复在主线程交给 ResponseHandler
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String base;
    /** 服务器收到的 Content-Type、clientinfo 头和请求体 */
    private volatile String contentType, clientInfo, body;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            clientInfo = ex.getRequestHeaders().getFirst("clientinfo");
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = "200&ok&&".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/fail") ? 500 : 200, reply.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void formPostSendsFieldsAndHeaderAndRepliesOnMainThread() throws Exception {
        OkHttpUtil.getInstance().addHeader(new HashMap<>(Collections.singletonMap("clientinfo", "1|330100|")));
        Map<String, String> params = new HashMap<>();
        params.put("service", "velravan.public.login.v2.0");
        params.put("data", "13800000000|1||密码&=");

        Reply ok = await(h -> OkHttpUtil.postAsyn(base + "/api", params, h));
        assertEquals("200 true 200&ok&&", ok.text);
        assertSame(Looper.getMainLooper().getThread(), ok.thread);
        assertTrue(contentType.startsWith("application/x-www-form-urlencoded"));
        assertEquals("1|330100|", clientInfo);
        Map<String, String> sent = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            sent.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals(params, sent);

        assertEquals("500 false 200&ok&&", await(h -> OkHttpUtil.postAsyn(base + "/fail", params, h)).text);
    }

    @Test
    public void multipartUploadSendsFileAndFieldsWithProgress() throws Exception {
        File file = tmp.newFile("plate.jpg");
        Files.write(file.toPath(), "JPEG-BYTES".getBytes(StandardCharsets.UTF_8));
        final AtomicReference<long[]> finish = new AtomicReference<>();
        UIProgressListener progress = new UIProgressListener() {
            @Override
            public void onUIProgress(long currentBytes, long contentLength, boolean done) {
            }

            @Override
            public void onUIFinish(long currentBytes, long contentLength, boolean done) {
                finish.set(new long[]{currentBytes, contentLength});
            }
        };

        Reply reply = await(h -> OkHttpUtil.postAsynHasProgress(base + "/api", "file", file.getPath(),
                Collections.singletonMap("service", "velravan.upload.file"), progress, h, null));
        assertEquals("200 true 200&ok&&", reply.text);
        assertTrue(contentType.startsWith("multipart/form-data"));
        assertTrue(body.contains("name=\"file\"; filename=\"plate.jpg\""));
        assertTrue(body.contains("JPEG-BYTES"));
        assertTrue(body.contains("name=\"service\"") && body.contains("velravan.upload.file"));
        assertNotNull(finish.get());
        assertEquals(body.length(), finish.get()[0]);
        assertEquals(body.length(), finish.get()[1]);
    }

    private static class Reply {
        String text;
        Thread thread;
    }

    private interface Call {
        void send(ResponseHandler handler);
    }

    /** 发出请求后空转主线程 Looper，直到回调到达（最多 10 秒） */
    private static Reply await(Call call) throws InterruptedException {
        final AtomicReference<Reply> ref = new AtomicReference<>();
        call.send(new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString) {
                done(statusCode + " true " + responseString);
            }

            @Override
            public void onFailure(int statusCode, Headers headers, String responseString) {
                done(statusCode + " false " + responseString);
            }

            private void done(String text) {
                Reply r = new Reply();
                r.text = text;
                r.thread = Thread.currentThread();
                ref.set(r);
            }
        });
        for (long end = System.currentTimeMillis() + 10000; ref.get() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no reply", ref.get());
        return ref.get();
    }
}
