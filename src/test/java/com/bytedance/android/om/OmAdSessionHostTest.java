/*
 * Follows one video ad session from start to release and reads back every message its
 * WebView-backed state publisher recorded. The host gets a script string, an ad with one vendor
 * verification, and reference data. startSession creates and registers the ad session, events go
 * out through the VideoEventListener the host returns once a session exists, and releaseSession
 * finishes and unregisters it. The script WebView's later destruction is then timed on the main
 * looper's shadowed clock.
 */
package com.bytedance.android.om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.bytedance.android.adsession.FriendlyObstructionPurpose;
import com.bytedance.android.adsession.InternalAdSession;
import com.bytedance.android.adsession.Partner;
import com.bytedance.android.registry.AdSessionRegistry;
import com.bytedance.android.vast.VastAd;
import com.bytedance.android.vast.VastResource;
import com.bytedance.android.vast.VastVerification;
import com.bytedance.android.webview2.JsWebViewSession;
import com.draratix.android.sdk.assert_.DefaultThreadAssert;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OmAdSessionHostTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aVideoSessionSendsItsEvents() throws Exception {
        // A resource whose URL does not parse is dropped; the others are kept.
        VastAd ad = new VastAd(Arrays.asList(new VastVerification("vendor",
                Arrays.asList(new VastResource("https://127.0.0.1/verify.js"), new VastResource("no url")), "p=1")), true, 5f);
        OmAdSessionHost host = new OmAdSessionHost(new Partner("DraraTix", "6.0"), "var om;", ad, "ref", new DefaultThreadAssert());
        // With no session started yet, the host returns a no-op listener.
        assertTrue(host.createVideoEventListener(10f, 0.5f) instanceof NoOpVideoEventListener);

        View adView = new View(app);
        View closeButton = new View(app);
        host.startSession(adView);
        host.addFriendlyObstruction(closeButton, FriendlyObstructionPurpose.OTHER, null);
        InternalAdSession session = (InternalAdSession) host.getAdSession();
        assertSame(adView, session.getAdView());
        assertEquals(Arrays.asList(closeButton), session.friendlyObstructions);
        assertTrue(AdSessionRegistry.instance.adSessions.contains(session));
        WebView scriptView = ((JsWebViewSession) session.statePublisher).webView;
        // The evaluated script carries the kept resource URL in JSON-quoted form.
        assertTrue(shadowOf(scriptView).getLastEvaluatedJavascript().contains(JSONObject.quote("https://127.0.0.1/verify.js")));

        VideoEventListener video = host.createVideoEventListener(10f, 0.5f);
        video.notifyStart();
        video.notifyFirstQuartile();
        video.notifyMidpoint();
        // notifyBufferStart sends no message; "bufferStart" is absent from the expected list
        // below.
        video.notifyBufferStart();
        video.notifyPause();
        video.notifyResume();
        video.notifyAdUserInteraction();
        video.notifyThirdQuartile();
        video.notifyComplete();
        // The video listener is still used after release, but the notifySkipped call below adds no
        // message.
        host.releaseSession();
        // After the end, events are logged and dropped.
        video.notifySkipped();

        List<String> messages = session.statePublisher.messages;
        // The first message is "startSession " followed by JSON, so the prefix is cut before
        // parsing.
        JSONObject start = new JSONObject(messages.get(0).substring("startSession ".length()));
        assertEquals("DraraTix", start.getString("partnerName"));
        assertEquals("ref", start.getString("customReferenceData"));
        JSONObject resources = start.getJSONObject("verificationResources");
        // Only one resource remains because the "no url" resource was dropped.
        assertEquals(1, resources.length());
        JSONObject resource = resources.getJSONObject(resources.keys().next());
        assertEquals("vendor https://127.0.0.1/verify.js p=1", resource.getString("vendorKey") + " "
                + resource.getString("resourceUrl") + " " + resource.getString("verificationParameters"));
        // loaded carries skippable true and skipOffset 5 from the VastAd's true and 5f; start
        // carries duration 10 and volume 0.5 from createVideoEventListener(10f, 0.5f).
        assertEquals(Arrays.asList(
                "loaded {\"skippable\":true,\"autoPlay\":true,\"position\":\"standalone\",\"skipOffset\":5}",
                "impression",
                "start {\"duration\":10,\"mediaPlayerVolume\":0.5}",
                "firstQuartile", "midpoint", "pause", "resume",
                "adUserInteraction {\"interactionType\":\"click\"}",
                "thirdQuartile", "complete", "finishSession"), messages.subList(1, messages.size()));
        assertSame(null, host.getAdSession());
        assertTrue(session.finished);
        assertFalse(AdSessionRegistry.instance.adSessions.contains(session));

        // The script WebView is destroyed 4 s after the start, and no sooner than 2 s after the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        // At 1900 ms the WebView has not been destroyed yet.
        assertFalse(shadowOf(scriptView).wasDestroyCalled());
        // 1900 + 2200 = 4100 ms, past the 4 s mark, so destroy has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        assertTrue(shadowOf(scriptView).wasDestroyCalled());
    }
}
