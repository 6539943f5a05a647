/*
 * Runs ConsentControllerImpl against a WebViewEngine backed by a shadowed WebView and checks the
 * JavaScript it hands to the page. The controller is given MainScope, so the test idles the main
 * thread before reading the last script the shadow recorded. That script must build
 * HYPRConsentController from the status name.
 */
package com.bytedance.android.consent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.bytedance.android.ad.WebViewEngine;
import com.bytedance.android.testing.Coroutines;
import com.draratix.android.sdk.consent.ConsentStatus;

import kotlinx.coroutines.CoroutineScopeKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConsentControllerImplTest {
    @Test
    public void handsTheConsentStatusToTheCoreJs() {
        Context context = RuntimeEnvironment.getApplication();
        WebViewEngine engine = new WebViewEngine(context);
        // The webview field is set by hand so the evaluation lands on a view whose shadow records
        // scripts.
        engine.webview = new WebView(context);

        new ConsentControllerImpl(engine, ConsentStatus.CONSENT_STATUS_UNKNOWN, CoroutineScopeKt.MainScope()).initialize();
        Coroutines.idleMain();
        assertEquals("var HYPRConsentController = new ConsentController(\"CONSENT_STATUS_UNKNOWN\");",
                shadowOf(engine.webview).getLastEvaluatedJavascript());
    }
}
