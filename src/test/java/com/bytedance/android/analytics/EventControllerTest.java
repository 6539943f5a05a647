/*
 * Robolectric tests that drive EventController against a RecordingServer and a WebView engine and
 * check what each event sends. setUp points the SDK base URL at the server. It then wires
 * PlatformData, a ClientErrorController and the EventController with the same "d1"/"u1" ids and
 * one DefaultThreadAssert, so error reports reach the same server as the events. Requests are read
 * back in arrival order with server.next(), so a test must consume every request, error reports
 * included, before it can inspect the next one. Web events go to the core JS instead and are read
 * from the shadow WebView's last evaluated script.
 */
package com.bytedance.android.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private RecordingServer server;
    private WebViewEngine engine;
    private EventController events;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer();
        // Relative endpoints such as /offer_completion/complete and /sharings resolve against this
        // URL, which is why the tests can assert bare paths.
        DraraTixProperties.INSTANCE.setBaseUrl(server.url());
        DefaultThreadAssert threadAssert = new DefaultThreadAssert();
        engine = new WebViewEngine(context);
        // A real WebView replaces the engine's view so that scripts evaluated on it can be read
        // back through its Robolectric shadow.
        engine.webview = new WebView(context);
        HttpNetworkController network = new HttpNetworkController(context);
        PlatformData platformData = new PlatformData(context, "d1", "u1", threadAssert);
        ClientErrorController errors = new ClientErrorController(platformData, engine, network, threadAssert,
                CoroutineScopeKt.MainScope());
        // The error controller is attached only after it exists, because it also takes this thread
        // assert; the two depend on each other.
        threadAssert.setClientErrorController(errors);
        events = new EventController(engine, "d1", "u1", platformData, errors, network, threadAssert);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Requests are recorded as "METHOD path {json}", so parsing starts at the first brace. For
     * example, "POST /sharings {\"viewing_id\":\"v1\"}" yields {"viewing_id":"v1"}. A request with
     * no brace makes substring throw.
     */
    private static JSONObject body(String request) throws Exception {
        return new JSONObject(request.substring(request.indexOf('{')));
    }

    private CompletionResult complete() throws Exception {
        // Runs the suspending completion call to its end, passing the continuation c, and returns
        // its CompletionResult. The user, reward token, token and viewing id are fixed values that
        // the tests assert on.
        return Coroutines.run((s, c) -> events.sendOfferCompletionRequest("u1", "reward-1", "token-1", "v1", c));
    }

    @Test
    public void offerCompletionIsPostedWithThePlatformParameters() throws Exception {
        assertSame(CompletionResult.Success.INSTANCE, complete());
        String request = server.next();
        assertTrue(request, request.startsWith("POST /offer_completion/complete {"));
        JSONObject sent = body(request);
        assertEquals("reward-1", sent.getString("reward_token"));
        assertEquals("token-1", sent.getString("token"));
        assertEquals("v1", sent.getString("viewing_id"));
        assertEquals("d1", sent.getString("distributorid"));
    }

    @Test
    public void durationUpdatesAndSharingsGoToTheirEndpoints() throws Exception {
        events.setDurationUpdateEndpoint(server.url() + "/durations");
        events.sendDurationUpdateTracking("token-1", "v1", "12.5");
        // The duration update is not awaited, so the main looper is idled to let the queued send
        // run before the request is read.
        Coroutines.idleMain();
        String request = server.next();
        // The viewing id is added to the configured endpoint as a path segment: "/durations"
        // becomes "/durations/v1".
        assertTrue(request, request.startsWith("PUT /durations/v1 {"));
        JSONObject sent = body(request);
        assertEquals("12.5", sent.getString("duration"));
        assertEquals("d1", sent.getString("distributorid"));
        assertEquals("u1", sent.getString("uid"));

        SharingTrackingSender sharing = new SharingTrackingSender(events, new JSONObject().put("viewing_id", "v1"));
        Coroutines.run((s, c) -> sharing.sendSharingTracking(c));
        assertEquals("POST /sharings {\"viewing_id\":\"v1\"}", server.next());
    }

    @Test
    public void completionAnswersAndInvalidEndpointsAreReported() throws Exception {
        // A 202 answer still gives Success, but it also causes an error report with severity 5,
        // which arrives as the second request.
        server.answer("/offer_completion/complete", 202, "");
        assertSame(CompletionResult.Success.INSTANCE, complete());
        // Drops the completion request itself so that the next request read is the report.
        server.next();
        Coroutines.idleMain();
        JSONObject report = body(server.next());
        assertEquals("HYPRErrorTypePostOfferQuestionsNotSupported", report.getString("error_type"));
        assertEquals(5, report.getInt("error_severity"));

        server.answer("/offer_completion/complete", 500, "down");
        CompletionResult failure = complete();
        // A 500 answer becomes a Failure that carries the status code and a message containing the
        // body "down".
        assertEquals(500, ((CompletionResult.Failure) failure).getCode());
        assertTrue(((CompletionResult.Failure) failure).getMessage().contains("down"));
        server.next();

        // An unparsable endpoint is reported, and the completion that follows still posts to the
        // default path, so the invalid value is never used.
        events.setCompletionEndpoint("not a url");
        Coroutines.idleMain();
        report = body(server.next());
        assertEquals("HYPRErrorInvalidEndpoint", report.getString("error_type"));
        assertEquals("Invalid Endpoint: not a url", report.getString("error_description"));
        complete();
        assertTrue(server.next().startsWith("POST /offer_completion/complete "));
    }

    @Test
    public void webEventsAreHandedToTheCoreJs() {
        // The quote in "v'1" and the slashes in the URL test escaping: arguments are written as
        // JSON-style strings, so "/" appears as "\/" and the single quote is left as it is.
        events.sendTrackWebImpression("https://shop.example/p", "v'1");
        Coroutines.idleMain();
        assertEquals("HYPREventController.sendWebTrafficVisitEvent(\"https:\\/\\/shop.example\\/p\", \"v'1\")",
                shadowOf(engine.webview).getLastEvaluatedJavascript());

        // Double quotes inside the markup are escaped as \" in the generated call.
        events.sendPixelTrackingEvents("<img src=\"a\">");
        Coroutines.idleMain();
        assertEquals("HYPREventController.sendPixelTrackingEvents(\"<img src=\\\"a\\\">\")",
                shadowOf(engine.webview).getLastEvaluatedJavascript());
    }
}
