/*
 * Builds an AdHandler through AdHandlerFactory against a local HttpServer that serves a script at
 * /omsdk.js and answers 404 everywhere else. When the script downloads, a session host started on
 * a View evaluates it in the session's WebView. When the download fails, the script stays empty
 * and no ad session is created. The create helper polls because the download finishes
 * asynchronously and ends on the main looper.
 */
package com.bytedance.android.om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.bytedance.android.adsession.InternalAdSession;
import com.bytedance.android.vast.VastAd;
import com.bytedance.android.webview2.JsWebViewSession;
import com.draratix.android.sdk.assert_.DefaultThreadAssert;
import com.draratix.android.sdk.network.HttpNetworkController;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdHandlerFactoryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @After
    public void tearDown() {
        // The server is created inside the test, so tearDown expects it to have been assigned by
        // then.
        server.stop(0);
    }

    @Test
    public void theControllerDownloadsTheScriptAndMeasuresWithIt() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/omsdk.js");
            // Any other path answers 404 with a body, which the handler must not take as the
            // script.
            byte[] body = (found ? "var omsdk = 1;" : "missing").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        VastAd ad = new VastAd(Collections.emptyList(), false, 0f);

        AdHandler handler = create(base + "/omsdk.js");
        assertEquals("var omsdk = 1;", handler.getOmSdkJs());
        SessionHost host = handler.createSessionHost(ad, "");
        host.startSession(new View(app));
        // Casting the state publisher to JsWebViewSession exposes the WebView the script was
        // evaluated in.
        JsWebViewSession publisher = (JsWebViewSession) ((InternalAdSession) host.getAdSession()).statePublisher;
        assertEquals("var omsdk = 1;", shadowOf(publisher.webView).getLastEvaluatedJavascript());
        host.releaseSession();

        // Without a script, no session is made.
        handler = create(base + "/gone.js");
        // The 404 leaves the script empty, so the poll in create runs all 200 rounds, about 2 s,
        // before returning.
        assertEquals("", handler.getOmSdkJs());
        host = handler.createSessionHost(ad, "");
        host.startSession(new View(app));
        assertNull(host.getAdSession());
    }

    private AdHandler create(String url) throws InterruptedException {
        AdHandler handler = AdHandlerFactory.INSTANCE.create(app, "DraraTix", "6.0", url, new HttpNetworkController(app),
                new DefaultThreadAssert());
        // The download runs on the IO threads and ends on the main thread.
        for (int i = 0; i < 200 && handler.getOmSdkJs().isEmpty(); i++) {
            // The sleep gives the IO threads time, and idling the main looper runs the completion
            // posted there.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns after 200 rounds even if the script never arrives; the failure case relies on
        // that.
        return handler;
    }
}
