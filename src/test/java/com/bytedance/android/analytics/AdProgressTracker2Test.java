/*
 * Checks that AdProgressTracker2 turns progress and close events into JavaScript calls on the
 * engine's WebView, addressed to the controller name given to its constructor. Each call is a
 * suspend function started through Coroutines and run by idling the main looper, so the last
 * evaluated script shows what each step sent. Calls made before startAdProgressTracking, or after
 * the first close, send nothing.
 */
package com.bytedance.android.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.bytedance.android.ad.WebViewEngine;
import com.bytedance.android.testing.Coroutines;
import com.draratix.android.sdk.analytics.AdClosedAction;
import com.draratix.android.sdk.analytics.AdProgressState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AdProgressTracker2Test {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void reportsProgressBetweenStartAndTheFirstClose() {
        WebViewEngine engine = new WebViewEngine(context);
        engine.webview = new WebView(context);
        ShadowWebView web = shadowOf(engine.webview);
        // The last argument names the JavaScript object that every script calls. d1, u1 and vast
        // go into the start call.
        AdProgressTracker2 tracker = new AdProgressTracker2(engine, "d1", "u1", "vast", "HYPRPresentationController");

        Coroutines.start((s, c) -> tracker.updateAdProgressState(AdProgressState.BACKGROUNDED, c));
        Coroutines.idleMain();
        // A state update made before tracking starts evaluates no script at all.
        assertNull(web.getLastEvaluatedJavascript());

        Coroutines.start((s, c) -> tracker.startAdProgressTracking("v'1", c));
        Coroutines.idleMain();
        String started = web.getLastEvaluatedJavascript();
        // The viewing id is put inside double quotes, so its single quote stays within the string
        // literal.
        assertTrue(started, started.startsWith("HYPRPresentationController.startAdProgressTracking({ 'viewingID': \"v'1\","));
        assertTrue(started, started.contains("'distributorID': \"d1\"") && started.contains("'offerType':\"vast\""));

        Coroutines.start((s, c) -> tracker.updateAdProgressState(AdProgressState.INPROGRESS, c));
        Coroutines.idleMain();
        // States are sent in lowercase, with the viewing id from the start call as the second
        // argument.
        assertEquals("HYPRPresentationController.updateAdProgressState(\"inprogress\", \"v'1\")",
                web.getLastEvaluatedJavascript());

        Coroutines.start((s, c) -> tracker.updateAdClosedAction(AdClosedAction.NATIVE_CLOSE_BUTTON, c));
        Coroutines.idleMain();
        String closed = "HYPRPresentationController.updateAdClosedAction(\"native_close_button\", \"v'1\")";
        assertEquals(closed, web.getLastEvaluatedJavascript());

        // After the first close, neither a second close nor a state update changes the last
        // script, so both were dropped.
        Coroutines.start((s, c) -> tracker.updateAdClosedAction(AdClosedAction.UNKNOWN, c));
        Coroutines.start((s, c) -> tracker.updateAdProgressState(AdProgressState.BACKGROUNDED, c));
        Coroutines.idleMain();
        assertEquals(closed, web.getLastEvaluatedJavascript());
    }
}
