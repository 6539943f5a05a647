/*
 * Stands in for the page script in tests of an SDK session. Robolectric's WebView runs no
 * JavaScript, so this class finishes the page load by hand and polls the last evaluated script. It
 * answers by calling the Java objects the session registered as JavaScript interfaces. initialise
 * chains the steps in the order the session needs: page load, then the initialize call, then the
 * placements reply, then presentation setup.
 */
package com.bytedance.android.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.bytedance.android.ad.DraraTixController2;
import com.bytedance.android.ad.WebViewEngine;
import com.bytedance.android.update.InitializationController;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowWebView;

/**
 * Plays the core script's part for an SDK session (a WebView under Robolectric runs none): it
 * finishes the script's page load, reads what the session evaluated and answers through the
 * interfaces the session registered.
 */
public final class CoreScript {
    public final DraraTixController2 session;
    public final WebView webView;
    public final ShadowWebView web;

    public CoreScript(DraraTixController2 session) {
        // Works only for sessions whose JS engine is a WebViewEngine; the cast fails otherwise.
        this(session, ((WebViewEngine) session.getJsEngine()).webview);
    }

    /** The script of a session that the SDK made itself, such as an upgrade's, reached by its WebView. */
    public CoreScript(WebView webView) {
        this(null, webView);
    }

    private CoreScript(DraraTixController2 session, WebView webView) {
        this.session = session;
        this.webView = webView;
        web = shadowOf(webView);
    }

    @SuppressWarnings("unchecked")
    public <T> T listener(String name) {
        // The cast is unchecked, so a wrong type argument fails only when the caller uses the
        // result; an unregistered name gives null.
        return (T) web.getJavascriptInterface(name);
    }

    public InitializationController initListener() {
        return listener("HYPRInitListener");
    }

    /** Waits for the core script's page and finishes its load; returns the page. */
    public String loadPage() {
        await(() -> web.getLastLoadDataWithBaseURL() != null);
        // No page lifecycle runs under Robolectric, so onPageFinished is called by hand to let the
        // session go on to its next step.
        web.getWebViewClient().onPageFinished(webView, "file://");
        return web.getLastLoadDataWithBaseURL().data;
    }

    /** Waits until the last script the session evaluated contains part, and returns it. */
    public String evaluated(String part) {
        // String.valueOf turns a missing script into the text "null", so contains does not throw
        // before anything has been evaluated.
        await(() -> String.valueOf(web.getLastEvaluatedJavascript()).contains(part));
        return web.getLastEvaluatedJavascript();
    }

    /** Loads the page and answers the initialisation with these placements, as the script does. */
    public void initialise(String placements) {
        loadPage();
        evaluated("HYPRInitializationController.initialize(");
        initListener().initializationSuccessWithPlacements(placements, 1);
        // Waiting for the presentation setup ensures the session has acted on the placements
        // before the caller continues.
        evaluated("new PresentationController(");
    }

    /** Idles the main looper until condition holds; work on the IO threads gets 5 s. */
    public static void await(BooleanSupplier condition) {
        // Idles before each check so posted work runs first; 500 rounds of 10 ms give IO threads
        // about 5 s.
        for (int i = 0; i < 500; i++) {
            Coroutines.idleMain();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }
}
