/*
 * Checks that a DefaultThreadAssert wired to a ClientErrorController posts one client error report
 * when a thread check fails. The report carries the distributor and user ids from PlatformData.
 * The base URL points at a local RecordingServer, which captures requests as strings. The test
 * reads the first request and then waits to confirm that no second one arrives.
 */
package com.bytedance.android.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.WebView;

import com.bytedance.android.ad.WebViewEngine;
import com.bytedance.android.parameters.PlatformData;
import com.bytedance.android.testing.Coroutines;
import com.bytedance.android.testing.RecordingServer;
import com.draratix.android.sdk.assert_.DefaultThreadAssert;
import com.draratix.android.sdk.network.HttpNetworkController;
import com.draratix.android.sdk.utility.DraraTixProperties;

import kotlinx.coroutines.CoroutineScopeKt;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClientErrorControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private RecordingServer server;

    @After
    public void stopServer() {
        // Closes the server the test opened, so its listener does not outlive the test.
        server.close();
    }

    @Test
    public void wrongThreadsAreReportedWithThePlatformData() throws Exception {
        server = new RecordingServer();
        // Points the report at the recording server, which has to be started before this call.
        DraraTixProperties.INSTANCE.setBaseUrl(server.url());
        DefaultThreadAssert threadAssert = new DefaultThreadAssert();
        WebViewEngine engine = new WebViewEngine(context);
        engine.webview = new WebView(context);
        PlatformData platformData = new PlatformData(context, "d1", "u1", threadAssert);
        // The controller is handed back to the same threadAssert, so the two refer to each other.
        // This must happen before the checks below, or a failed check has nowhere to report.
        threadAssert.setClientErrorController(new ClientErrorController(platformData, engine,
                new HttpNetworkController(context), threadAssert, CoroutineScopeKt.MainScope()));

        // On the test's main thread, the main check passes and the background check fails. On a
        // new thread the background check passes, so exactly one report is expected.
        threadAssert.runningOnMainThread();
        threadAssert.runningOnBackgroundThread();
        Thread background = new Thread(threadAssert::runningOnBackgroundThread);
        background.start();
        background.join();
        // Sending runs in the main scope, so it only happens once the main looper idles.
        Coroutines.idleMain();

        String request = server.next();
        // The recorded request is the method, the path and the JSON body in one string, so the
        // body is cut out from the first brace.
        assertTrue(request, request.startsWith("POST /client_errors {"));
        JSONObject report = new JSONObject(request.substring(request.indexOf('{')));
        assertEquals("HYPRErrorTypeSDKInternalError", report.getString("error_type"));
        assertTrue(report.getString("error_description").contains("background thread"));
        // A wrong-thread report carries severity 3 along with the internal error type checked
        // above.
        assertEquals(3, report.getInt("error_severity"));
        assertEquals("d1", report.getString("distributorid"));
        assertEquals("u1", report.getString("uid"));
        // poll waits briefly and returns null when nothing arrives, which shows the passing checks
        // sent no report.
        assertNull(server.poll(300));
    }
}
