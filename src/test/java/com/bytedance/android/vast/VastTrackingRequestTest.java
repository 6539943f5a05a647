/*
 * Checks that a VastTrackingRequest sends one GET to its URL through the network controller that
 * the open-measurement controller holds. An error is logged only when the server answers with a
 * failure. A local JDK HTTP server records each request line and answers 204 for /impression and
 * 500 for any other path. send runs each request's suspend function to completion with
 * runBlocking, so all requests and logs exist before the asserts.
 */
package com.bytedance.android.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.android.adsession.Partner;
import com.bytedance.android.om.DefaultOpenMeasurementController;
import com.draratix.android.sdk.assert_.DefaultThreadAssert;
import com.draratix.android.sdk.network.HttpNetworkController;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VastTrackingRequestTest {
    /**
     * The server's handler thread writes this list and the test thread reads it, so a
     * copy-on-write list is used.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @After
    public void tearDown() {
        // Runs even when the test fails, so the port is freed.
        server.stop(0);
    }

    @Test
    public void aTrackingPingIsSentAndAFailureLogged() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The raw URI is recorded, so the query string stays in the assertion.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            // A length of -1 sends no response body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/impression") ? 204 : 500, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        VastNetworkHolder holder = new DefaultOpenMeasurementController(app, new Partner("DraraTix", "6.0"),
                new HttpNetworkController(app), new DefaultThreadAssert());

        send(new VastTrackingRequest(holder, base + "/impression?ad=1"));
        send(new VastTrackingRequest(holder, base + "/broken"));
        // Both requests arrive in order, with the query string kept.
        assertEquals(List.of("GET /impression?ad=1", "GET /broken"), requests);
        assertEquals(1, ShadowLog.getLogsForTag("DraraTix").stream()
                .filter(log -> log.msg.equals("Error sending vast tracking for url " + base + "/broken")).count());
        // The successful ping logs nothing that mentions its URL.
        assertTrue(ShadowLog.getLogsForTag("DraraTix").stream().noneMatch(log -> log.msg.contains("/impression")));
    }

    private static void send(VastTrackingRequest request) throws InterruptedException {
        // The lambda is the suspend block: request.send receives runBlocking's continuation, and
        // runBlocking blocks this thread until it finishes.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> request.send(continuation));
    }
}
