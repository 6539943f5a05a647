/*
 * Runs HttpRequestTask against an in-process HttpServer on the loopback address, which records
 * each request's method, path, Content-Type, Cookie and body as one line. The Task subclass keeps
 * the code and body passed to onResponse and counts down a latch, so each test waits on the latch
 * rather than on the request thread. The tests cover a POST with a body, a 404 that still reaches
 * onResponse, a retry after a refused connection, and the mapping from region to hosts in
 * HostConfig.
 */
package com.bytedance.android.l3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest {
    /**
     * Written from the server's handler threads and read on the test thread, hence a copy-on-write
     * list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    private static final class Task extends HttpRequestTask {
        final CountDownLatch answered = new CountDownLatch(1);
        int code;
        byte[] body;

        Task(String url) {
            // The "s1" given here reaches the server as the cookie sessionid=s1.
            super(RuntimeEnvironment.getApplication(), "s1");
            this.url = url;
            // A 300 ms timeout keeps a failing attempt short; the retry test raises it to 1000.
            timeoutMs = 300;
        }

        @Override
        public boolean onResponse(int responseCode, byte[] response) {
            code = responseCode;
            body = response;
            answered.countDown();
            return true;
        }
    }

    private String serve(int port) throws Exception {
        // Port 0 lets the OS pick a free port; the retry test passes the earlier port to bind
        // again after a stop.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // The recorded line is method, path, Content-Type, Cookie and body joined by
                // spaces, with null printed for a missing header.
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                        + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                        + exchange.getRequestHeaders().getFirst("Cookie") + " "
                        + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] answer = "ok".getBytes(StandardCharsets.UTF_8);
            // Only /missing answers 404; every other path gets 200, and both always send the
            // two-byte body ok.
            int status = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void postsOnItsOwnThreadAndHandsBackTheResponse() throws Exception {
        Task task = new Task(serve(0) + "/report");
        // With a body the request goes out as a POST with a JSON content type, as the expected
        // recorded line shows.
        task.start(1, 1, "{\"a\":1}".getBytes(StandardCharsets.UTF_8));
        assertTrue(task.answered.await(5, TimeUnit.SECONDS));
        assertEquals(200, task.code);
        assertArrayEquals("ok".getBytes(StandardCharsets.UTF_8), task.body);
        assertEquals("POST /report application/json; charset=utf-8 sessionid=s1 {\"a\":1}", requests.get(0));
    }

    @Test
    public void anErrorStatusStillCompletesWithoutABody() throws Exception {
        Task task = new Task(serve(0) + "/missing");
        task.start(0, 0, null);
        assertTrue(task.answered.await(5, TimeUnit.SECONDS));
        assertEquals(404, task.code);
        // The server wrote ok with the 404, but onResponse receives only the code and a null body.
        assertNull(task.body);
    }

    @Test
    public void retriesOnceAfterAFailedAttempt() throws Exception {
        String base = serve(0);
        // The port is kept and the server stopped, so the first attempt cannot connect.
        int port = server.getAddress().getPort();
        server.stop(0);
        Task task = new Task(base + "/later");
        task.timeoutMs = 1000;
        // With a null body the request is a GET, as the recorded line below shows.
        task.start(0, 2, null);
        // Gives the first attempt time to fail before the server comes back.
        Thread.sleep(200);
        // Binding the same port again lets the retried URL reach the new server.
        serve(port);
        // The retry is a delayed message: move the shadowed clock past timeoutMs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(task.answered.await(5, TimeUnit.SECONDS));
        assertEquals(200, task.code);
        // The failed attempt never arrived, so the retried GET is the first recorded request, with
        // an octet-stream type and an empty body.
        assertEquals("GET /later application/octet-stream sessionid=s1 ", requests.get(0));
    }

    @Test
    public void regionSelectsTheHosts() {
        // Region 3 selects the api-two and fp-two hosts, while region 7 has no mapping and yields
        // an empty base URL.
        HostConfig.setRegion(3);
        assertEquals("https://api-two.service.example", HostConfig.getApiBaseUrl());
        assertEquals("https://fp-two.service.example", HostConfig.getSdfpBaseUrl());
        HostConfig.setRegion(7);
        assertEquals("", HostConfig.getApiBaseUrl());
    }
}
