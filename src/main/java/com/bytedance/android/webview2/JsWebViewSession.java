/*
 * Session that creates its own WebView on start, enables JavaScript, configures it, injects the
 * bridge script under interfaceName and then each verification script by URL under its map key,
 * and records the start time. stop schedules the WebView's destruction on the main looper and
 * drops the reference at once. sendMessage turns the ad session context's script resources into
 * one JSON object and hands it to dispatchMessage.
 */
package com.bytedance.android.webview2;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.bytedance.android.bridge.ScriptBridge;
import com.bytedance.android.bridge.SdkContext;
import com.bytedance.android.json.JsonUtils;
import com.bytedance.android.adsession.AdSessionContext;
import com.bytedance.android.adsession.InternalAdSession;
import com.bytedance.android.adsession.VerificationScriptResource;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class JsWebViewSession extends JsWebViewBase {
    /**
     * Null until start; stop reads it to measure elapsed time against System.nanoTime.
     */
    public Long startTime = null;
    public final String interfaceName;
    public Map<String, VerificationScriptResource> scripts;
    public WebView webView;

    @Override
    public void start() {
        super.start();
        this.webView = new WebView(SdkContext.INSTANCE.getContext());
        this.webView.getSettings().setJavaScriptEnabled(true);
        configureWebView(this.webView);
        ScriptBridge.INSTANCE.injectScript(this.webView, this.interfaceName);
        for (String str : this.scripts.keySet()) {
            ScriptBridge.INSTANCE.injectScriptResource(this.webView, this.scripts.get(str).url.toExternalForm(), str);
        }
        // Taken after all injections, so the delay in stop counts from the end of start.
        this.startTime = Long.valueOf(System.nanoTime());
    }

    @Override
    public void stop() {
        long j;
        super.stop();
        if (this.startTime == null) {
            // A session that never started counts as 4000 ms elapsed, giving max(0, 2000) = 2000
            // ms; one started 1500 ms ago gives max(2500, 2000) = 2500 ms.
            j = 4000;
        } else {
            j = TimeUnit.MILLISECONDS.convert(System.nanoTime() - this.startTime.longValue(), TimeUnit.NANOSECONDS);
        }
        // Destroy the WebView no earlier than 4 s after start, and never sooner than 2 s from now.
        long max = Math.max(4000 - j, 2000L);
        // Captured locally because the field is nulled below, before the delayed task runs.
        final WebView webView = this.webView;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                if (webView != null) {
                    webView.destroy();
                }
            }
        }, max);
        this.webView = null;
    }

    @Override
    public void sendMessage(InternalAdSession omVideoSession, AdSessionContext adSessionContext) {
        JSONObject jSONObject = new JSONObject();
        for (String str : (Set<String>) Collections.unmodifiableMap(adSessionContext.scriptResources).keySet()) {
            JsonUtils.putResource(jSONObject, str, (VerificationScriptResource) adSessionContext.scriptResources.get(str));
        }
        dispatchMessage(omVideoSession, adSessionContext, jSONObject);
    }

    public JsWebViewSession(Map<String, VerificationScriptResource> map, String str) {
        this.scripts = map;
        this.interfaceName = str;
    }
}
