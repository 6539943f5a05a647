package app.mraid.preload

import sdk.core.internal.base.power.PowerSaveModeListener
import app.sdk.core.internal.webview.BaseWebView
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.android.hyprmxcontrol.OmSdkHelper
import com.bytedance.android.adconfig2.PreloadedAd
import com.bytedance.android.jsbridge.AdJsBridge
import com.bytedance.android.preload.MraidPreloadHandler
import com.bytedance.android.preload.MraidPreloadListener
import com.bytedance.android.common.MraidJSInterface
import com.draratix.android.sdk.model.ParameterCollectorIf
import com.draratix.android.sdk.utility.DraraTixLog

/**
 * A `WebView` that holds a preloaded MRAID ad.
 */
class PreloadedMraidWebView constructor(
    applicationContext: Context,
    val placementName: String,
    val mraidPreloadHandler: MraidPreloadHandler,
    private val mraidPreloadedWebViewListener: MraidPreloadedWebViewListener,
    val mraidJSInterface: MraidJSInterface = MraidJSInterface(),
    queryParams: ParameterCollectorIf,
    val placementId: Long,
    powerSaveModeListener: PowerSaveModeListener
) : BaseWebView(applicationContext, null), MraidPreloadHandler.TimerListener, AdJsBridge {

    /**
     * Never called directly; the listener is always cast to [MraidPreloadListener] before use.
     */
    interface MraidPreloadedWebViewListener

    internal var displayed = false
    internal var preloadMraidCalled = 0
    internal var rewardToken: String? = null
    internal var adId: String? = null
    internal var blankPage = false
    var pageReadyCalled = false

    var appJSInterface: AdJsBridge? = null

    /**
     * Starting in the blank state makes onPageFinished ignore loads that happen before
     * preloadMraid runs.
     */
    init {
        mraidPreloadHandler.setListener(this)
        blankPage = true
    }

    /**
     * preloads an MRAID ad asynchronously
     *
     * @param ad The initialized ad to load into the `WebView`
     * @param catalogFrameParams The parameters posted with the preload URL.
     */
    @SuppressLint("AddJavascriptInterface")
    @TargetApi(17)
    fun preloadMraid(ad: PreloadedAd, catalogFrameParams: String) {
        DraraTixLog.d("preloadMraidOffer for placement $placementName")
        // Counts every call, including repeated preloads into the same WebView.
        preloadMraidCalled++

        rewardToken = ad.ad.rewardToken
        // Cleared so onPageFinished handles events from this ad's load.
        blankPage = false
        pageReadyCalled = false
        adId = ad.ad.id

        // Clears all pending callbacks and messages, so timers from an earlier preload cannot fire
        // for this one.
        mraidPreloadHandler.removeCallbacksAndMessages(null)

        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                DraraTixLog.d("WebView onPageFinished for url - $url")
                if (blankPage) {
                    DraraTixLog.i("Mraid ad was cleared before WebView was finished loading.")
                    return
                }

                if ("about:blank" != url) {
                    return
                }

                DraraTixLog.i("about:blank finished loading so ignoring firing MRAID events.")
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                DraraTixLog.d("WebView onPageStarted for url - $url")
            }

            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {
                failPreload("deprecated onReceivedError called while loading in MRAID ad: $description")
            }

            @TargetApi(23)
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError?
            ) {
                failPreload("onReceivedError called while loading in MRAID ad")
            }

            @TargetApi(23)
            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                // Only an HTTP error on the WebView's current page fails the preload; errors on
                // other resources are ignored.
                if (request.url != null && request.url.toString() == url) {
                    failPreload("onReceivedHttpError called while loading in MRAID ad")
                }
            }
        }

        val playerUrl = ad.preloadPlayerUrl

        // Both interfaces are registered before postUrl, so the ad's script can reach them from
        // its first load.
        addJavascriptInterface(this, "AndroidOfferViewerJavascriptInterface")
        addJavascriptInterface(mraidJSInterface, "mraidJSInterface")

        OmSdkHelper.WebViewListener.Helpers.postBody(catalogFrameParams).apply {
            postUrl(playerUrl, toByteArray())
        }

        // Both values are multiplied by 1000 before being handed to the handler; a value of 30
        // becomes 30000.
        mraidPreloadHandler.startPageReadyTimer(ad.preloadTimeout * 1000)
        mraidPreloadHandler.startHoldTimer(ad.ad.webviewTimeout * 1000)
    }

    /**
     * JavaScript interface callback for the preloaded MRAID ad to signal the WebView page document has finished loading.
     */
    @JavascriptInterface
    override fun pageReady() {
        // JavaScript interface methods run on a WebView background thread. The flag is set through
        // the handler, and only when no appJSInterface takes the call.
        appJSInterface?.pageReady()
        if (appJSInterface === null) {
            mraidPreloadHandler.post { pageReadyCalled = true }
        }
    }

    /**
     * JavaScript interface callback for the preloaded MRAID ad that signals the ad was aborted
     */
    @JavascriptInterface
    override fun abort(context: String) {
        appJSInterface?.abort(context)
        if (appJSInterface === null) {
            // When no appJSInterface is attached, the abort fails the preload through the listener
            // on the handler's thread.
            mraidPreloadHandler.post { (mraidPreloadedWebViewListener as MraidPreloadListener).onPreloadFailed(this@PreloadedMraidWebView) }
        }
    }

    /**
     * JavaScript interface callback for the preloaded MRAID ad to set the close button state
     * to the parameter passed in
     */
    @JavascriptInterface
    override fun setClosable(closable: Boolean) {
        appJSInterface?.setClosable(closable)
    }

    /**
     * JavaScript interface callback for the preloaded MRAID ad to tell the app that the payout has completed
     */
    @JavascriptInterface
    override fun payoutComplete() {
        appJSInterface?.payoutComplete()
    }

    /**
     * JavaScript interface callback for the preloaded MRAID ad to tell the app that the player has closed
     */
    @JavascriptInterface
    override fun closeAd() {
        appJSInterface?.closeAd()
    }

    /**
     * JavaScript interface callback for the preloaded MRAID ad to tell the app that the player has completed
     */
    @JavascriptInterface
    override fun adDidComplete() {
        appJSInterface?.adDidComplete()
    }

    /**
     * JavaScript interface callback for the preloaded MRAID ad to start a new web traffic. Ignored here.
     */
    @JavascriptInterface
    override fun startWebtraffic(webTrafficJsonString: String) = Unit

    /**
     * Callback when the hold timer is triggered. This means no one has displayed
     * the ad, so the ad needs to be cleared out of the cache.
     */
    override fun onHoldTimerFired() {
        // After markDisplayed, the hold timer has no effect.
        if (!displayed) {
            failPreload("Preloaded MRAID ad hold timer timed out for $placementName. Clearing from MRAID cache.")
        }
    }

    /**
     * Callback when the page ready timer is triggered. This means the `pageReady()` call back hasn't been fired, so
     * the ad is cleared out of the cache.
     */
    override fun onPageReadyTimerFired() {
        if (!displayed && !pageReadyCalled) {
            (mraidPreloadedWebViewListener as MraidPreloadListener).onPageReadyTimedOut(placementName)
            // The listener gets the placement name before failPreload reports this WebView through
            // onPreloadFailed.
            failPreload("Page ready timer timed out during preload for $placementName. Clearing from MRAID cache.")
        }
    }

    /**
     * Cancels the timers associated with this `WebView`.
     */
    fun cancelTimeouts() {
        mraidPreloadHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Pending callbacks are removed first so no timer fires again during teardown. The listener
     * receives this WebView before destroy runs.
     */
    fun failPreload(errorMsg: String) {
        DraraTixLog.e(errorMsg)
        mraidPreloadHandler.removeCallbacksAndMessages(null)
        (mraidPreloadedWebViewListener as MraidPreloadListener).onPreloadFailed(this)
        destroy()
    }

    /**
     * Marks this `WebView` as being displayed to the user.
     */
    fun markDisplayed() {
        displayed = true
    }

    /**
     * JavaScript interface callback for the preloaded MRAID ad to start a OM SDK session

     * @param sessionData pass session data to start the session
     */
    @JavascriptInterface
    override fun startOMSession(sessionData: String) {
        appJSInterface?.startOMSession(sessionData)
    }

    /**
     * JavaScript interface callback for the preloaded MRAID ad to end a OM SDK session
     */
    @JavascriptInterface
    override fun endOMSession() {
        appJSInterface?.endOMSession()
    }

    /**
     * JavaScript interface callback for the preloaded MRAID ad to present a dialog

     * @param presentDialogJsonString the dialog description
     */
    @JavascriptInterface
    override fun presentDialog(presentDialogJsonString: String) {
        appJSInterface?.presentDialog(presentDialogJsonString)
    }

    /**
     * JavaScript interface callback for the preloaded MRAID ad to tell the sdk the trampoline url
     */
    @JavascriptInterface
    override fun setTrampoline(trampoline: String) {
        appJSInterface?.setTrampoline(trampoline)
    }

    /**
     * JavaScript interface callback for the preloaded MRAID ad to tell the sdk post parameters
     */
    @JavascriptInterface
    override fun setRecoveryPostParameters(params: String) {
        appJSInterface?.setRecoveryPostParameters(params)
    }
}
