/*
 * Forwards host lifecycle and sharing changes to a WebView as a single custom event,
 * hyprAdPresentationChanged, whose payload names the change. Each send method launches a coroutine
 * on the main dispatcher in the given scope and returns at once. The event is delivered later
 * through the handler that wraps the WebView.
 */
package com.bytedance.android.presentation

import android.annotation.TargetApi
import android.os.Build
import android.webkit.WebView
import com.bytedance.android.common.DefaultWebViewCustomEventHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * See [PresentationEventController]
 *
 * Notify the webview when the host communicates that the presentation might change, see [DefaultWebViewCustomEventHandler]
 *
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
class PresentationCustomEventController(webView: WebView, scope: CoroutineScope) : PresentationEventController,
    CoroutineScope {

    /**
     * Builds on the caller's scope context, so when that context holds a Job, cancelling it also
     * cancels sends that have not yet run.
     */
    override val coroutineContext = scope.coroutineContext + CoroutineName("DefaultWebViewPresentationCustomEventController")

    private val webViewBridge = DefaultWebViewCustomEventHandler(webView)

    override fun sendAppResumed() {
        // WebView calls must run on the main thread, which is why Dispatchers.Main is used.
        launch(Dispatchers.Main) {
            webViewBridge.sendCustomEvent(
                "hyprAdPresentationChanged",
                "app_resumed"
            )
        }
    }

    override fun sendAppPaused() {
        launch(Dispatchers.Main) {
            webViewBridge.sendCustomEvent(
                "hyprAdPresentationChanged",
                "app_paused"
            )
        }
    }

    override fun sendAdClosed() {
        launch(Dispatchers.Main) {
            webViewBridge.sendCustomEvent(
                "hyprAdPresentationChanged",
                "ad_closed"
            )
        }
    }

    override fun sendSharingPresented() {
        launch(Dispatchers.Main) {
            webViewBridge.sendCustomEvent(
                "hyprAdPresentationChanged",
                "sharing_presented"
            )
        }
    }

    override fun sendSharingClosed() {
        // This uses the same event name as the other methods; only the payload string differs.
        launch(Dispatchers.Main) {
            webViewBridge.sendCustomEvent(
                "hyprAdPresentationChanged",
                "sharing_closed"
            )
        }
    }
}
