/*
 * Checks under Robolectric how a session that runs JavaScript is tied to a WebView. An ad session
 * created over an ad's own WebView must publish its state through a JsWebView that drives that
 * same WebView, with JavaScript switched on. A JsWebViewSession stopped before it ever started
 * must still have a null webView after the main looper has run for three seconds.
 */
package com.bytedance.android.webview2;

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

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsWebViewSessionTest {
    /**
     * One configuration shared by the test: a video creative, impression at begin-to-render, both
     * owners native and a false flag. It is passed unchanged to createAdSession.
     */
    private final AdSessionConfiguration configuration = new AdSessionConfiguration(CreativeType.VIDEO,
            ImpressionType.BEGIN_TO_RENDER, ImpressionOwner.NATIVE, ImpressionOwner.NATIVE, false);

    @Test
    public void sessionsRunTheirScriptsInAWebView() throws Exception {
        // A session on an ad's own WebView reports into it, with JavaScript turned on.
        WebView adWebView = new WebView(RuntimeEnvironment.getApplication());
        // JavaScript is switched off first, so the later check proves that creating the session
        // turned it on and that the WebView's default played no part.
        adWebView.getSettings().setJavaScriptEnabled(false);
        // The cast to InternalAdSession exposes statePublisher. The context hands over the WebView
        // and the script text "var om;" together with an empty list and two nulls.
        InternalAdSession htmlSession = (InternalAdSession) AdSession.createAdSession(configuration, new AdSessionContext(
                new Partner("DraraTix", "6.0"), adWebView, "var om;", Collections.emptyList(), null, null, AdSessionContextType.NATIVE));
        assertTrue(htmlSession.statePublisher instanceof JsWebView);
        assertTrue(adWebView.getSettings().getJavaScriptEnabled());
        // assertSame compares identity, so the publisher must use the very WebView passed in and
        // not a new one.
        assertSame(adWebView, htmlSession.statePublisher.scriptWebView);

        // Stopped before it started, a session has no WebView to destroy later.
        JsWebViewSession unstarted = new JsWebViewSession(Collections.emptyMap(), "var om;");
        unstarted.stop();
        // Running the main looper for three seconds lets any delayed work from stop run, so the
        // null check also covers what stop may have posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(unstarted.webView);
    }
}
