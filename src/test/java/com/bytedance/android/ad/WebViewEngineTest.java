/*
 * Drives WebViewEngine against a Robolectric WebView shadow, which records the HTML, URLs and
 * scripts the engine hands it. Page-load events are fired by hand through the shadow's
 * WebViewClient. Console messages are fed in through ConsoleClient to exercise listener fan-out
 * and error reporting. The tests cover loading the core script, evaluating scripts and closing the
 * engine.
 */
package com.bytedance.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.bytedance.android.testing.Coroutines;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlinx.coroutines.Deferred;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewEngineTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The engine's webview field is replaced with a fresh WebView so that shadowOf can inspect
     * every call made on it.
     */
    private WebViewEngine newEngine() {
        WebViewEngine engine = new WebViewEngine(context);
        engine.webview = new WebView(context);
        return engine;
    }

    @Test
    public void loadsTheCoreJsAndReportsItsUncaughtErrors() {
        WebViewEngine engine = newEngine();
        List<String> reported = new ArrayList<>();
        // Each report is flattened to "type severity message" so it can be compared as one string
        // later in the test.
        engine.setClientErrorController((type, message, severity) -> reported.add(type + " " + severity + " " + message));
        ShadowWebView web = shadowOf(engine.webview);

        // Coroutines.start returns a Deferred that stays incomplete until the page-finished event
        // below completes the load.
        Deferred<Boolean> loaded = Coroutines.start((s, c) -> engine.loadSharedJs("var core = 1;", c));
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<script>var core = 1;</script>"));
        assertEquals("file://", web.getLastLoadDataWithBaseURL().baseUrl);
        // Robolectric never finishes a page by itself, so the finish event is fired here to
        // complete the pending load.
        web.getWebViewClient().onPageFinished(engine.webview, "file://");
        assertTrue(loaded.getCompleted());

        // The first listener removes itself while the listeners are being told, as the
        // initialisation handshake does; the second must still hear the error.
        List<String> heard = new ArrayList<>();
        engine.addListener(new MessageSink() {
            @Override
            public void onMessage(String message) {
                heard.add("first");
                engine.removeListener(this);
            }
        });
        engine.addListener(message -> heard.add("second"));
        ConsoleClient console = new ConsoleClient(engine);
        console.onConsoleMessage(new ConsoleMessage("loaded", "file://", 1, ConsoleMessage.MessageLevel.LOG));
        // A LOG-level message reaches no listener and does not set the error flag.
        assertTrue(heard.isEmpty());
        assertFalse(engine.getErrorReported());

        // The padding makes the message longer than 1000 characters, so the truncation checked
        // below is visible.
        String error = "Uncaught TypeError: core.start is not a function " + "x".repeat(1000);
        console.onConsoleMessage(new ConsoleMessage(error, "file://", 9, ConsoleMessage.MessageLevel.ERROR));
        assertEquals(List.of("first", "second"), heard);
        assertTrue(engine.getErrorReported());
        // The error is reported once, with severity 4, and only the first 800 characters of the
        // message are kept.
        assertEquals(List.of("HYPRErrorCollectionTypeJavaScriptEvaluation 4 " + error.substring(0, 800)), reported);

        Deferred<Boolean> reloaded = Coroutines.start((s, c) -> engine.loadSharedJs("var core = 2;", c));
        web.getWebViewClient().onPageFinished(engine.webview, "file://");
        // Once an error has been reported, a later page finish does not complete the new load.
        assertFalse(reloaded.getCompleted());
    }

    @Test
    public void evaluatesScriptsOnOneLineAndClosesTheWebView() {
        WebViewEngine engine = newEngine();
        Coroutines.start((s, c) -> engine.evaluate("HYPRA.start();\nHYPRA.go(1);", null, c));
        // The script is only recorded as evaluated after queued main-looper work has run.
        Coroutines.idleMain();
        // The newline in the script has been replaced by a space before evaluation.
        assertEquals("HYPRA.start(); HYPRA.go(1);", shadowOf(engine.webview).getLastEvaluatedJavascript());

        List<Object> values = new ArrayList<>();
        // The Kotlin lambda must return Unit.INSTANCE when written in Java; the adapter passes the
        // raw string "42" through unchanged.
        new CallbackAdapter(value -> {
            values.add(value);
            return Unit.INSTANCE;
        }).onReceiveValue("42");
        assertEquals(List.of("42"), values);

        // close() is expected to load about:blank, destroy the view and turn JavaScript off, as
        // the three assertions below check.
        engine.close();
        assertEquals("about:blank", shadowOf(engine.webview).getLastLoadedUrl());
        assertTrue(shadowOf(engine.webview).wasDestroyCalled());
        assertFalse(engine.webview.getSettings().getJavaScriptEnabled());
    }
}
