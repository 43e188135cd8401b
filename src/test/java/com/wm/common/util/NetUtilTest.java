/*
 * Tests NetUtil and HttpUtil against an in-process HttpServer on a free local port. Three paths
 * answer with success JSON, refusal JSON, and HTTP 500 while counting hits. The get helper sends a
 * request, then sleeps and advances the main looper in turn until the callback fills result.
 */
package com.wm.common.util;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.wm.common.CommonConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class NetUtilTest {
    private HttpServer server;
    /**
     * Counts requests to /api/v1/broken, which shows how many attempts NetUtil made.
     */
    private final AtomicInteger failHits = new AtomicInteger();
    private String result;

    @Before
    public void setUp() throws Exception {
        CommonConfig.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, read back later from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v1/info", exchange -> reply(exchange, 200, "{\"succ\":true,\"data\":{\"name\":\"mic\"}}"));
        server.createContext("/api/v1/refused", exchange -> reply(exchange, 200, "{\"succ\":false,\"msg\":\"refused\"}"));
        server.createContext("/api/v1/broken", exchange -> {
            failHits.incrementAndGet();
            reply(exchange, 500, "oops");
        });
        server.start();
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int code, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length is the byte count of the UTF-8 body, not its character count, as the header
        // needs.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String get(String path) throws InterruptedException {
        // Cleared before each call so a value left by a previous request cannot end the wait
        // early.
        result = null;
        NetUtil.get("http://127.0.0.1:" + server.getAddress().getPort() + path, null, new NetUtil.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                result = "success " + data;
            }

            @Override
            public void onError(String msg) {
                result = "error " + msg;
            }
        });
        // Up to 300 rounds of 20 ms sleep plus 250 ms of looper time, about six seconds of real
        // waiting, so delayed work posted to the main looper can also elapse.
        for (int i = 0; i < 300 && result == null; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        return result;
    }

    @Test
    public void answersReachTheCallbackOnTheMainThread() throws Exception {
        assertEquals("success {\"succ\":true,\"data\":{\"name\":\"mic\"}}", get("/api/v1/info"));
        // A 200 reply whose succ is false is reported through onError with the msg field, here
        // "refused".
        assertEquals("error refused", get("/api/v1/refused"));
    }

    @Test
    public void aFailingUrlIsRetriedOnceThenReported() throws Exception {
        assertEquals("error Network error, please try again later", get("/api/v1/broken"));
        // Two hits means one first try and exactly one retry before the generic error message.
        assertEquals(2, failHits.get());
    }

    @Test
    public void theOldClientReachesTheSameServer() throws Exception {
        result = null;
        // HttpUtil's onError takes no message, so only success is checked against the same
        // endpoint.
        HttpUtil.get("http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/info", null, new HttpUtil.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                result = "success " + data;
            }

            @Override
            public void onError() {
                result = "error";
            }
        });
        for (int i = 0; i < 300 && result == null; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertEquals("success {\"succ\":true,\"data\":{\"name\":\"mic\"}}", result);
    }
}
