/*
 * Serves fixed byte arrays over HTTP for download tests and counts requests per path. A handler
 * thread from the cached pool serves each request. At most one path can be held: it sends half its
 * body, signals halfSent, then waits up to 5 s for release before sending the rest. Callers put
 * bodies, use url for addresses, optionally hold a path, and close when done.
 */
package com.bytedance.android.testing;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An HTTP server on 127.0.0.1 that serves bytes by path (404 for any other path) and counts the
 * requests per path. A held path sends half its body, then waits for release().
 */
public final class FileServer implements AutoCloseable {
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    /**
     * Both latches fire only once, so only the first held request signals halfSent. After release,
     * later held requests send their whole body without pausing.
     */
    private final CountDownLatch halfSent = new CountDownLatch(1);
    private final CountDownLatch released = new CountDownLatch(1);
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final HttpServer server;
    private volatile String heldPath;

    public FileServer() throws IOException {
        // Port 0 picks a free port; url() reads the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(executor);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Requests are counted before the lookup, so requests that get a 404 are counted too.
            hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            byte[] body = files.get(path);
            if (body == null) {
                // A length of -1 sends the status with no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // The header declares the full length even for a held path, so the client sees a short
            // body until the rest arrives.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // For a held 2000-byte body, 1000 bytes go out first and the other 1000 after
                // release.
                int half = path.equals(heldPath) ? body.length / 2 : body.length;
                out.write(body, 0, half);
                if (half < body.length) {
                    out.flush();
                    halfSent.countDown();
                    // If release never comes, the handler sends the rest after 5 s anyway.
                    released.await(5, TimeUnit.SECONDS);
                    out.write(body, half, body.length - half);
                }
            } catch (IOException | InterruptedException e) {
                // the client went away
            }
            exchange.close();
        });
        server.start();
    }

    public String put(String path, byte[] body) {
        files.put(path, body);
        return url(path);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public int hits(String path) {
        AtomicInteger count = hits.get(path);
        return count == null ? 0 : count.get();
    }

    public void hold(String path) {
        heldPath = path;
    }

    /** Waits until the held path has sent half its body. */
    public void awaitHalfSent() throws InterruptedException {
        if (!halfSent.await(5, TimeUnit.SECONDS)) {
            throw new AssertionError("the held request did not arrive");
        }
    }

    public void release() {
        released.countDown();
    }

    @Override
    public void close() {
        // Releasing first lets a held handler finish at once; stop(0) then closes without delay,
        // and shutdownNow interrupts any thread still running.
        released.countDown();
        server.stop(0);
        executor.shutdownNow();
    }
}
