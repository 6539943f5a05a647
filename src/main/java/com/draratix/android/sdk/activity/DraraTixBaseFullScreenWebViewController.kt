/*
 * Shows the offer in a full-screen WebView, either by POSTing the catalog-frame parameters to the
 * ad's catalog-frame URL or by adopting a preloaded MRAID WebView, and then serves as the page's
 * JavaScript bridge. The page-load timer and pageLoaded work as a pair: every load arms the timer,
 * markPageLoaded stops it, and onReady, the timer's callback, fails the load only while pageLoaded
 * is still false. onPageLoadFailed retries once with recovery parameters the page sent, and
 * otherwise shows the network dialog. The base onCreate must run first, because addWebView and the
 * close button use the rootLayout it builds.
 */
package com.draratix.android.sdk.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import app.mraid.preload.PreloadedMraidWebView
import app.sdk.core.internal.webview.BaseWebView
import com.bytedance.android.adconfig2.ButtonDialog
import com.bytedance.android.hyprmxcontrol.FileChooserListener
import com.bytedance.android.hyprmxcontrol.ReadyCallback
import com.bytedance.android.hyprmxcontrol.VideoWebChromeClient
import com.bytedance.android.hyprmxcontrol.ViewControllerModuleDelegate
import com.bytedance.android.hyprmxcontrol.WebViewClientAdapter
import com.bytedance.android.jsbridge.AdJsBridge
import com.bytedance.android.jsbridge.NullSafeAdJsBridge
import com.bytedance.android.presentation.PresentationCustomEventController
import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.launch
import org.json.JSONException

/**
 * A web or MRAID offer: the offer page (the ad's catalog frame, posted the catalog-frame
 * parameters), or the page preloaded for it, fills the screen and drives the ad through the
 * [AdJsBridge] calls it makes. The page must load within the module's page-load timeout.
 */
open class DraraTixBaseFullScreenWebViewController(
    activity: Activity,
    module: ViewControllerModuleDelegate,
    private val preloaded: PreloadedMraidWebView? = null
) : DraraTixBaseViewController(activity, module), AdJsBridge, ReadyCallback {

    /** Hears every page that finishes loading in [webView]. */
    interface PageLoadListener {
        fun onPageFinished(url: String, failed: Boolean)
    }

    @JvmField
    var pageLoadListener: PageLoadListener? = null

    /**
     * A preloaded WebView is reused as it is; onCreate then posts nothing and only attaches the
     * bridge.
     */
    val webView: BaseWebView = preloaded ?: BaseWebView(activity, null)
    /**
     * onDestroy detaches this controller from the bridge with setDelegate(null) before the WebView
     * is destroyed.
     */
    val jsBridge = NullSafeAdJsBridge(this)
    /**
     * Sends the resume, pause and close events into the page in webView.
     */
    val presentationEvents = PresentationCustomEventController(webView, this)
    /**
     * Set by markPageLoaded or copied from the preloaded view's pageReadyCalled. onReady reads it
     * to decide whether the timeout counts as a failure.
     */
    private var pageLoaded = false
    /**
     * The recovery POST body sent by the page. Each value is used at most once, because
     * onPageLoadFailed clears it before retrying.
     */
    private var recoveryParams: String? = null
    /**
     * At most one file request waits at a time: openFileChooser answers an earlier one with null,
     * and onActivityResult answers the current one and clears it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onCreate() {
        super.onCreate()
        // The module's shared WebViewClient reports page events back to this controller through
        // the adapter.
        module.webViewClient.listener = WebViewClientAdapter(this)
        webView.webViewClient = module.webViewClient
        webView.webChromeClient = VideoWebChromeClient(this).apply {
            fileChooserHandler = FileChooserListener(this@DraraTixBaseFullScreenWebViewController)
        }
        // With multiple windows on, a page's request for a new window goes to the chrome client's
        // onCreateWindow instead of loading in place.
        webView.settings.setSupportMultipleWindows(true)
        // Called after the clients are set and before any load, so a subclass can place the view
        // differently.
        addWebView()
        if (preloaded != null) {
            preloaded.appJSInterface = jsBridge
            // A preloaded page may already have reported ready; in that case no timer is armed.
            pageLoaded = preloaded.pageReadyCalled
            if (!pageLoaded) {
                // pageLoadTimeout is multiplied by 1000 for the timer, so 10 becomes 10000.
                module.pageReadyTimer.schedule(module.pageLoadTimeout * 1000, this)
            }
        } else {
            // The interfaces are added before the first load so that the page's scripts can find
            // them. The preloaded view receives its bridge through appJSInterface instead.
            webView.addJavascriptInterface(jsBridge, "AndroidOfferViewerJavascriptInterface")
            webView.addJavascriptInterface(module.mraidJSInterface, "mraidJSInterface")
            loadOffer(module.catalogFrameParams)
        }
    }

    /** Puts the offer's WebView under the close button; the web-traffic screen frames it. */
    protected open fun addWebView() {
        // Index 0 places the WebView below every other child of rootLayout, such as the close
        // button.
        rootLayout.addView(webView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private fun loadOffer(params: String) {
        // postUrl sends params as the POST body. Every call, whether the first load or a retry,
        // arms the timeout again.
        webView.postUrl(module.ad.catalogFrameUrl, params.toByteArray())
        module.pageReadyTimer.schedule(module.pageLoadTimeout * 1000, this)
    }

    override fun onResume() {
        super.onResume()
        presentationEvents.sendAppResumed()
    }

    override fun onPause() {
        super.onPause()
        presentationEvents.sendAppPaused()
    }

    override fun onDestroy() {
        // Stops the timer and detaches the bridge before the base teardown. The WebView is
        // destroyed last, after the base has removed any click-through.
        module.pageReadyTimer.cancel()
        jsBridge.setDelegate(null)
        super.onDestroy()
        webView.destroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for any other request code are ignored here.
        if (requestCode == FILE_CHOOSER_REQUEST) {
            val uri = data?.data
            // A cancelled pick, or a result with no data, answers null, which tells the WebView
            // that the chooser ended without files.
            filePathCallback?.onReceiveValue(if (resultCode == Activity.RESULT_OK && uri != null) arrayOf(uri) else null)
            // Cleared so the callback is answered only once.
            filePathCallback = null
        }
    }

    override suspend fun close(action: AdClosedAction) {
        // The page hears about the close before the base finishes the activity. This event is sent
        // on every call, even though the base acts only on the first close.
        presentationEvents.sendAdClosed()
        super.close(action)
    }

    /** True while the offer page has neither loaded nor said it is ready. */
    fun isPageLoadPending(): Boolean = !pageLoaded

    /** The offer page is there: the page-load timer stops. */
    fun markPageLoaded() {
        pageLoaded = true
        module.pageReadyTimer.cancel()
    }

    /**
     * The offer page could not be shown: it failed to load ([loadError]) or timed out. A failed
     * load is posted once more with the recovery parameters the page gave; otherwise the
     * network-error dialog shows, and its button closes the ad.
     */
    fun onPageLoadFailed(loadError: Boolean) {
        // Stopped first so that a timeout cannot report a second failure while the retry or the
        // dialog is pending; loadOffer arms it again for a retry.
        module.pageReadyTimer.cancel()
        val params = recoveryParams
        // Only a load error retries; a timeout with recovery parameters stored still goes to the
        // dialog.
        if (loadError && params != null) {
            // Cleared before the retry, so a second failure in a row shows the dialog unless the
            // page has sent new parameters.
            recoveryParams = null
            loadOffer(params)
            return
        }
        // close is a suspend function, so the dialog's plain callback starts it in a coroutine.
        module.internetConnectionDialog.show(activity) { launch { close(AdClosedAction.UNKNOWN) } }
    }

    /** The page-load timeout. */
    override fun onReady() {
        // If markPageLoaded or pageReady came first, the timeout is ignored.
        if (isPageLoadPending()) {
            onPageLoadFailed(false)
        }
    }

    // The page calls the bridge on the WebView's own thread: each call goes on to the main thread.

    override fun abort(context: String) {
        DraraTixLog.e("Offer aborted: $context")
        launch { close(AdClosedAction.UNKNOWN) }
    }

    override fun adDidComplete() {
        // onCloseButtonClicked reads this flag to skip the cancellation dialog once the ad is
        // complete.
        launch { completed = true }
    }

    override fun closeAd() {
        launch { close(AdClosedAction.UNKNOWN) }
    }

    override fun startOMSession(sessionData: String) {
        // For web offers the call is accepted and only logged; no session starts or ends.
        DraraTixLog.d("No measurement session for web offers.")
    }

    override fun endOMSession() {
        DraraTixLog.d("No measurement session for web offers.")
    }

    override fun pageReady() {
        // Stops the page-load timer, so a later timeout does nothing.
        launch { markPageLoaded() }
    }

    override fun payoutComplete() {
        // The reward is reported at once, whether or not the ad later completes or closes.
        launch { module.activityResultListener.onAdRewarded() }
    }

    /** A dialog whose buttons run their scripts in the page. */
    override fun presentDialog(presentDialogJsonString: String) {
        launch {
            val dialog = try {
                // Only JSONException is caught; on it the error is logged and no dialog is shown.
                ButtonDialog.PARSER.parse(presentDialogJsonString)
            } catch (e: JSONException) {
                DraraTixLog.e("Dialog not shown: ${e.message}")
                return@launch
            }
            val builder = AlertDialog.Builder(activity).setTitle(dialog.title).setMessage(dialog.message)
            // AlertDialog has three button slots, so any buttons past the third are dropped. The
            // first maps to positive, the second to negative and the third to neutral; a null list
            // gives a dialog with no buttons.
            dialog.buttons.orEmpty().take(3).forEachIndexed { i, button ->
                val run = DialogInterface.OnClickListener { _, _ -> webView.evaluateJavascript(button.script ?: "", null) }
                when (i) {
                    0 -> builder.setPositiveButton(button.name, run)
                    1 -> builder.setNegativeButton(button.name, run)
                    else -> builder.setNeutralButton(button.name, run)
                }
            }
            builder.show()
        }
    }

    override fun setClosable(closable: Boolean) {
        // GONE also removes the button from the layout, and the base back handler checks this
        // visibility to decide whether back may close the ad.
        launch { closeButton.visibility = if (closable) View.VISIBLE else View.GONE }
    }

    override fun setRecoveryPostParameters(params: String) {
        // Only the latest parameters are kept, and onPageLoadFailed consumes them.
        launch { recoveryParams = params }
    }

    /** The trampoline leads out of the ad: it opens in the click-through view. */
    override fun setTrampoline(trampoline: String) {
        launch {
            // openClickThrough returns false while the activity is finishing, and then the
            // trampoline is dropped.
            if (openClickThrough()) {
                clickThrough()?.loadClickThroughUrl(trampoline)
            }
        }
    }

    override fun startWebtraffic(webTrafficJsonString: String) {
        DraraTixLog.d("Web traffic is only shown for web-traffic offers.")
    }

    companion object {
        /**
         * The request code that onActivityResult matches to send the chooser's result to
         * filePathCallback.
         */
        const val FILE_CHOOSER_REQUEST = 1

        /** Opens a file chooser for the page; [callback] gets the chosen files, or null. */
        @JvmStatic
        fun openFileChooser(controller: DraraTixBaseFullScreenWebViewController, callback: ValueCallback<Array<Uri>>): Boolean {
            // An earlier request still waiting is answered with null first, so no callback is left
            // unanswered.
            controller.filePathCallback?.onReceiveValue(null)
            controller.filePathCallback = callback
            // GET_CONTENT with OPENABLE and any MIME type lets the user pick any file that a
            // provider can open as a stream.
            val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
            return try {
                // A null title gives the system's default chooser title.
                controller.activity.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST)
                true
            } catch (e: ActivityNotFoundException) {
                // With no app to handle the intent, the callback is forgotten without an answer,
                // and false tells the caller that it will not be answered from here.
                controller.filePathCallback = null
                false
            }
        }
    }
}
