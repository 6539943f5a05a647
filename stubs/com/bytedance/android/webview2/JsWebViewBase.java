// Stand-in for the measurement SDK's session-state publisher: it keeps the WebView that the
// measurement script runs in, and records the state and the events that its session sends.
package com.bytedance.android.webview2;

import android.webkit.WebView;

import com.bytedance.android.adsession.AdSessionContext;
import com.bytedance.android.adsession.InternalAdSession;
import com.bytedance.android.environment.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsWebViewBase {
    /** What the session sent, in order: the event name, then its data, if any. */
    public final List<String> messages = new ArrayList<>();
    /** The device volume last published; null until one is, and after a state reset. */
    public Float deviceVolume;
    public WebView scriptWebView;

    public JsWebViewBase() {
    }

    public void configureWebView(WebView webView) {
        this.scriptWebView = webView;
    }

    public void start() {
    }

    public void stop() {
        this.scriptWebView = null;
    }

    public void sendMessage(InternalAdSession session, AdSessionContext context) {
        dispatchMessage(session, context, new JSONObject());
    }

    /** Starts the session in the script: partner, device, reference data and verification scripts. */
    public void dispatchMessage(InternalAdSession session, AdSessionContext context, JSONObject verificationResources) {
        try {
            publishEvent("startSession", new JSONObject()
                    .put("partnerName", context.partner.name)
                    .put("partnerVersion", context.partner.version)
                    .put("environment", DeviceInfo.toJson())
                    .put("customReferenceData", context.customReferenceData)
                    .put("verificationResources", verificationResources));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void resetState() {
        deviceVolume = null;
    }

    public void publishMediaEvent(String type) {
        publishEvent(type, null);
    }

    public void publishDeviceVolume(float volume) {
        deviceVolume = volume;
        messages.add("deviceVolume " + volume);
    }

    /**
     * Only appends to messages and reaches no script, while the measurement SDK's publisher hands
     * each event to the script in its WebView.
     */
    public void publishEvent(String type, JSONObject data) {
        messages.add(data == null ? type : type + " " + data);
    }
}
