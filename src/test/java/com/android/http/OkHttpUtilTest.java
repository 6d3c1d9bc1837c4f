/*
 * Checks that OkHttpUtil.postAsyn hands a 500 reply, with its status code and body, to
 * ResponseHandler.onFailure on the main thread. A local JDK HttpServer on a free port answers
 * every request with 500 and "busy". The test thread then pumps the Robolectric main looper until
 * a callback records a result or ten seconds pass. Both callbacks write one string, so a single
 * assertion covers outcome, body and thread.
 */
package com.android.http;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Headers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 服务器回 500 时, 回复(状态码和正文)在主线程交给 ResponseHandler.onFailure; 成功的路径由各页面的测试走过
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpUtilTest {

    @Test
    public void serverErrorReachesOnFailure() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The request body is drained before replying so the client finishes sending its form
            // before the response starts.
            ex.getRequestBody().readAllBytes();
            byte[] reply = "busy".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, reply.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        final AtomicReference<String> ref = new AtomicReference<>();
        try {
            OkHttpUtil.postAsyn("http://127.0.0.1:" + server.getAddress().getPort() + "/api",
                    Collections.singletonMap("service", "velravan.public.login.v2.0"), new ResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Headers headers, String responseString) {
                            ref.set("success " + statusCode);
                        }

                        @Override
                        public void onFailure(int statusCode, Headers headers, String responseString) {
                            // Recording the main-thread check inside the string lets the final
                            // assertEquals also fail when the callback ran off the main thread.
                            ref.set("failure " + statusCode + " " + responseString + " " + (Looper.myLooper() == Looper.getMainLooper()));
                        }
                    });
            // Posted callbacks run only when the paused main looper is idled. The sleep gives the
            // network thread time to answer. If nothing arrives in ten seconds, ref stays null and
            // the assertion fails.
            for (long end = System.currentTimeMillis() + 10000; ref.get() == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // The server is stopped in finally so its port is released even if postAsyn throws.
            server.stop(0);
        }
        assertEquals("failure 500 busy true", ref.get());
    }
}
