// Stand-in for the measurement SDK's script injection into a WebView.
package com.bytedance.android.bridge;

import android.webkit.WebView;

import org.json.JSONObject;

public final class ScriptBridge {
    public static final ScriptBridge INSTANCE = new ScriptBridge();

    public void injectScript(WebView webView, String script) {
        webView.evaluateJavascript(script, null);
    }

    /** Appends a script element that loads the url, with the given id. */
    public void injectScriptResource(WebView webView, String url, String id) {
        injectScript(webView, "var s=document.createElement('script');s.id=" + JSONObject.quote(id) + ";s.src="
                + JSONObject.quote(url) + ";document.documentElement.appendChild(s);");
    }
}
