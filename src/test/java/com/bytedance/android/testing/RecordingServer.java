/*
 * Runs a local JDK HTTP server that queues every request as one string and answers with a status
 * and body chosen by path. Handlers run on the server's own threads and write into thread-safe
 * collections. The test thread reads through next or poll, which block on the queue. answer may be
 * called at any time and affects later requests for that exact path. Requests are taken in arrival
 * order, so each next returns a different one.
 */
package com.bytedance.android.testing;

import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** An HTTP server on 127.0.0.1 that records each request as "METHOD /path body". */
public final class RecordingServer implements AutoCloseable {
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private final Map<String, Integer> statuses = new ConcurrentHashMap<>();
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    private final HttpServer server;

    public RecordingServer() throws IOException {
        // Port 0 asks the system for a free port, which url reads back. A backlog of 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The body is read in full before answering, so the recorded string includes it; an
            // empty body leaves a trailing space, as in "GET /path ".
            try (InputStream in = exchange.getRequestBody()) {
                requests.add(exchange.getRequestMethod() + " " + path + " "
                        + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            // Only the path picks the answer, so a query string makes no difference.
            byte[] answer = bodies.getOrDefault(path, "ok").getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count of the UTF-8 body, not its character count.
            exchange.sendResponseHeaders(statuses.getOrDefault(path, 200), answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    /** Answers requests for path with status and body (default 200 "ok"). */
    public void answer(String path, int status, String body) {
        statuses.put(path, status);
        bodies.put(path, body);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The next request, waiting up to 5 s for it. */
    public String next() throws InterruptedException {
        String request = requests.poll(5, TimeUnit.SECONDS);
        // A timeout fails the test with this message instead of returning null.
        assertNotNull("no request arrived", request);
        return request;
    }

    /** The next request, or null when none arrives within ms. */
    public String poll(long ms) throws InterruptedException {
        return requests.poll(ms, TimeUnit.MILLISECONDS);
    }

    @Override
    public void close() {
        // A delay of zero stops at once, without waiting for exchanges in progress.
        server.stop(0);
    }
}
