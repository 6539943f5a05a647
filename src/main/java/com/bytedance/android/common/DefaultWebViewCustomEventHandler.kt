/*
 * Wraps a WebView so code running in any coroutine can send it a named custom event with a string
 * payload.
 */
package com.bytedance.android.common

import android.annotation.TargetApi
import android.os.Build
import android.webkit.WebView
import com.bytedance.android.common.sendCustomEvent as sendEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DefaultWebViewCustomEventHandler(private val webView: WebView) {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    suspend fun sendCustomEvent(eventName: String, eventData: String) {
        // WebView calls must happen on the main thread, so the send switches to Dispatchers.Main
        // and the caller suspends until it returns.
        withContext(Dispatchers.Main) {
            sendEvent(webView, eventName, eventData)
        }
    }
}
