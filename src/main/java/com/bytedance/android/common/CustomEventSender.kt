/*
 * Dispatches a window CustomEvent in the WebView page, passing the event name and string detail as
 * JSON-quoted literals.
 */
package com.bytedance.android.common

import android.webkit.WebView
import org.json.JSONObject

suspend fun sendCustomEvent(webView: WebView, eventName: String, eventData: String) {
    webView.evaluateJavascript(
        "window.dispatchEvent(new CustomEvent(${JSONObject.quote(eventName)}, { detail: ${JSONObject.quote(eventData)} }));",
        null
    )
}
