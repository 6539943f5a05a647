package com.bytedance.android.webview2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.bytedance.android.adsession.AdSession;
import com.bytedance.android.adsession.AdSessionConfiguration;
import com.bytedance.android.adsession.AdSessionContext;
import com.bytedance.android.adsession.AdSessionContextType;
import com.bytedance.android.adsession.CreativeType;
import com.bytedance.android.adsession.ImpressionOwner;
import com.bytedance.android.adsession.ImpressionType;
import com.bytedance.android.adsession.InternalAdSession;
import com.bytedance.android.adsession.Partner;
import com.bytedance.android.adsession.VerificationScriptResource;

import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsWebViewSessionTest {
    private final AdSessionConfiguration configuration = new AdSessionConfiguration(CreativeType.VIDEO,
            ImpressionType.BEGIN_TO_RENDER, ImpressionOwner.NATIVE, ImpressionOwner.NATIVE, false);

    @Test
    public void sessionsRunTheirScriptsInAWebView() throws Exception {
        // A session on an ad's own WebView reports into it, with JavaScript turned on.
        WebView adWebView = new WebView(RuntimeEnvironment.getApplication());
        adWebView.getSettings().setJavaScriptEnabled(false);
        InternalAdSession htmlSession = (InternalAdSession) AdSession.createAdSession(configuration, new AdSessionContext(
                new Partner("DraraTix", "6.0"), adWebView, "var om;", Collections.emptyList(), null, null, AdSessionContextType.NATIVE));
        assertTrue(htmlSession.statePublisher instanceof JsWebView);
        assertTrue(adWebView.getSettings().getJavaScriptEnabled());
        assertSame(adWebView, htmlSession.statePublisher.scriptWebView);

        // Any other session runs the measurement script, then each verification script, in its own WebView.
        AdSessionContext context = new AdSessionContext(new Partner("DraraTix", "6.0"), null, "var om;",
                Arrays.asList(new VerificationScriptResource("vendor", new URL("https://127.0.0.1/v.js"), null)), null, null,
                AdSessionContextType.NATIVE);
        JsWebViewSession session = new JsWebViewSession(context.scriptResources, context.omJs);
        session.start();
        String id = context.scriptResources.keySet().iterator().next();
        String injected = shadowOf(session.webView).getLastEvaluatedJavascript();
        assertTrue(injected, injected.contains("s.id=\"" + id + "\";s.src=" + JSONObject.quote("https://127.0.0.1/v.js")));
        session.sendMessage((InternalAdSession) AdSession.createAdSession(configuration, context), context);
        String started = session.messages.get(0);
        JSONObject resources = new JSONObject(started.substring(started.indexOf(' ') + 1)).getJSONObject("verificationResources");
        assertEquals("https://127.0.0.1/v.js", resources.getJSONObject(id).getString("resourceUrl"));

        // Stopped before it started, a session has no WebView to destroy later.
        JsWebViewSession unstarted = new JsWebViewSession(Collections.emptyMap(), "var om;");
        unstarted.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(unstarted.webView);
    }
}
