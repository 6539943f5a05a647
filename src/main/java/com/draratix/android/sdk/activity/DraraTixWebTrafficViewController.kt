/*
 * Runs a multi-page web-traffic offer in a full-screen web view framed by a header and a footer.
 * startWebtraffic parses the offer JSON and calls showPage(0). Each page then waits for its first
 * page-finished callback or for the maximum load wait; whichever comes first, guarded by
 * visitStarted, starts countDown. page, pageTracker and pageJob are the per-page state: showPage
 * resets them, sendTimeOnPage reports and drops the tracker, and close cancels the job. Footer
 * links open in a second, closeable web view, browser, which also gets back presses first.
 */
package com.draratix.android.sdk.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bytedance.android.adconfig2.AdWrapper
import com.bytedance.android.adconfig2.WebTrafficOffer
import com.bytedance.android.common.ImageCacheManager
import com.bytedance.android.common.Result
import com.bytedance.android.footer.FooterLayout
import com.bytedance.android.footer.FooterPresenter
import com.bytedance.android.hyprmxcontrol.TrampolineSubscriptionCollector
import com.bytedance.android.hyprmxcontrol.ViewControllerModuleDelegate
import com.bytedance.android.hyprmxcontrol.WebTrafficCloseCoroutine
import com.bytedance.android.trampoline.TrampolineEvent
import com.bytedance.android.tracking.PageTracker
import com.bytedance.android.utility.StyleUtils
import com.bytedance.android.webtraffic.NavigationPresenter
import com.bytedance.android.webtraffic.WebTrafficHeaderLayout
import com.bytedance.android.webtraffic.WebTrafficHeaderPresenterImpl
import com.bytedance.android.webview.CloseableWebView
import com.bytedance.android.webview.WebViewPresenter
import com.draratix.android.R
import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.footer.FooterContract
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.webview.CloseableWebViewContract
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A web-traffic offer: once its offer page starts the web traffic, the offer's pages are shown in
 * turn under the header. Each page is timed (load and time on page) and must stay shown for the
 * minimum visit time, counted down in the header, before next (or finish, on the last page) shows.
 * Finish completes the ad and shows the thank-you page, unless the ad skips it. Footer links open
 * in the in-ad browser; the core JS's trampolines are followed in the page.
 */
class DraraTixWebTrafficViewController(
    activity: Activity,
    module: ViewControllerModuleDelegate
) : DraraTixBaseFullScreenWebViewController(activity, module), NavigationPresenter,
    FooterContract.URLPresenter, FooterContract.NavigationPresenter, CloseableWebViewContract.ParentPresenter {

    /**
     * The cast needs module.ad to be an AdWrapper; header, footer, skippable and close-button
     * settings all come from it.
     */
    private val webTrafficAd = module.ad as AdWrapper

    /** The trampolines that the core JS sends for this ad. */
    val trampolines: ReceiveChannel<TrampolineEvent> = module.trampolineChannel

    /**
     * Set in addWebView, which must run before any page is shown or loaded.
     */
    lateinit var headerView: WebTrafficHeaderLayout
    lateinit var header: WebTrafficHeaderPresenterImpl
    lateinit var footer: FooterPresenter
    lateinit var browser: WebViewPresenter
    /**
     * Null until the offer parses; showPage, onPageLoaded and countDown return early while it is
     * null.
     */
    var offer: WebTrafficOffer? = null
    /**
     * -1 means no page yet, so onPageLoaded ignores finishes of the start page.
     */
    var page = -1
    var pageTracker: PageTracker? = null
    private var visitStarted = false
    /**
     * One pending job per page, first the load timeout and then the countdown; it is replaced for
     * each page and cancelled on close.
     */
    private var pageJob: Job? = null

    override fun onCreate() {
        super.onCreate()
        closeButton.visibility = View.GONE
        // Every page finish, failed or not, goes to onPageLoaded.
        pageLoadListener = object : DraraTixBaseFullScreenWebViewController.PageLoadListener {
            override fun onPageFinished(url: String, failed: Boolean) = onPageLoaded()
        }
        // Inflated without attaching, then added last, so the in-ad browser sits above the page
        // column that addWebView puts at index 0.
        val container = activity.layoutInflater.inflate(R.layout.draratix_closeable_webview, rootLayout, false) as LinearLayout
        rootLayout.addView(container)
        browser = WebViewPresenter(CloseableWebView(container), this)
        launch { TrampolineSubscriptionCollector(this@DraraTixWebTrafficViewController).collect() }
    }

    /** The page sits between the header and the footer. */
    override fun addWebView() {
        headerView = WebTrafficHeaderLayout(activity)
        header = WebTrafficHeaderPresenterImpl(webTrafficAd.webTrafficHeader, headerView, webTrafficAd.isShowCloseButton, this)
        headerView.setTitleText(webTrafficAd.webTrafficHeader.titleText)
        val footerView = FooterLayout(activity)
        footer = FooterPresenter(this, this, webTrafficAd.footer, footerView, true, module.imageCacheManager as ImageCacheManager)
        val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        column.addView(headerView)
        // Height 0 with weight 1 gives the page all the space left between header and footer.
        column.addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        column.addView(footerView)
        rootLayout.addView(column, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun startWebtraffic(webTrafficJsonString: String) {
        launch {
            // A parse failure closes the ad before any page is shown.
            when (val parsed = WebTrafficOffer.Companion(null).parse(webTrafficJsonString)) {
                is Result.Success<WebTrafficOffer> -> {
                    offer = parsed.value
                    showPage(0)
                }
                is Result.Failure -> {
                    DraraTixLog.e("Web traffic not started: ${parsed.message}")
                    close(AdClosedAction.UNKNOWN)
                }
            }
        }
    }

    /** Shows page [index]; it counts as loaded at its first finish or at the maximum wait. */
    fun showPage(index: Int) {
        // A missing offer, or an index past the last URL, returns at once and leaves the current
        // page as it is.
        val offer = offer ?: return
        val url = offer.urls.getOrNull(index) ?: return
        page = index
        visitStarted = false
        // Passed 1-based: index 0 of three URLs gives 1 and 3.
        headerView.setPageCount(index + 1, offer.urls.size)
        header.updateCountDown(offer.minimumVisitTime.toString())
        headerView.showProgressSpinner()
        pageTracker = module.pageTimeRecorder.createTracker(url.url).also { it.startLoad() }
        module.eventController.sendTrackWebImpression(url.url, offer.viewingId)
        webView.loadUrl(url.url)
        // Cancelling the old job drops any timeout or countdown still pending for the previous
        // page.
        pageJob?.cancel()
        pageJob = launch {
            // The wait is in seconds: 10 becomes a 10000 ms delay.
            delay(offer.maximumPageLoadWaitTime * 1000L)
            // If onPageLoaded came first, visitStarted is already true and nothing happens;
            // otherwise the page is timed out and counted down anyway.
            if (!visitStarted) {
                visitStarted = true
                pageTracker?.finish(PageTracker.Reason.TIMED_OUT)
                countDown()
            }
        }
    }

    private fun onPageLoaded() {
        // The footer's back and forward buttons follow every finish, even those after the first.
        footer.enableBackwardNavigation(webView.canGoBack())
        footer.enableForwardNavigation(webView.canGoForward())
        val offer = offer ?: return
        // Only the first finish of a page counts; later ones do not restart timing or rerun the
        // page's scripts.
        if (page < 0 || visitStarted) {
            return
        }
        visitStarted = true
        pageTracker?.finish(PageTracker.Reason.LOADED)
        offer.urls[page].onPageLoadJs.forEach { webView.evaluateJavascript(it, null) }
        // Cancels the pending timeout so it cannot start a second countdown.
        pageJob?.cancel()
        pageJob = launch { countDown() }
    }

    /** Counts the minimum visit time down, then offers next, or finish on the last page. */
    private suspend fun countDown() {
        val offer = offer ?: return
        headerView.hideProgressSpinner()
        // With minimumVisitTime 5 the header shows 5, 4, 3, 2, 1 a second apart; 0 or less skips
        // the loop and the button shows at once.
        for (seconds in offer.minimumVisitTime downTo 1) {
            header.updateCountDown(seconds.toString())
            delay(1000)
        }
        headerView.hideCountDown()
        val style = webTrafficAd.webTrafficHeader
        // The last index gets finish; any other gets next, which onNextClicked answers with
        // showPage(page + 1).
        if (page == offer.urls.size - 1) {
            headerView.showFinishButton(style.finishButtonText, StyleUtils.Colors.parseColor(style.finishButtonColor),
                StyleUtils.Colors.parseColor(style.chevronColor), style.finishButtonMinWidth, style.finishButtonMinHeight)
        } else {
            headerView.showNextButton(style.nextButtonText, StyleUtils.Colors.parseColor(style.nextButtonColor),
                StyleUtils.Colors.parseColor(style.chevronColor), style.nextButtonMinWidth, style.nextButtonMinHeight)
        }
    }

    /**
     * Sends the page's time once and drops the tracker, so a second call, such as close after
     * finish, sends nothing.
     */
    private fun sendTimeOnPage() {
        pageTracker?.send()
        pageTracker = null
    }

    override fun onNextClicked() {
        sendTimeOnPage()
        showPage(page + 1)
    }

    override fun onFinishClicked() {
        sendTimeOnPage()
        completed = true
        module.activityResultListener.onAdRewarded()
        // A skippable ad closes straight away; otherwise the completion URL loads in the same web
        // view.
        if (webTrafficAd.skippable) {
            launch { WebTrafficCloseCoroutine(this@DraraTixWebTrafficViewController)() }
            return
        }
        header.reset()
        footer.setVisible(false)
        // page and visitStarted stay as they were, so this load's finish only updates the footer
        // buttons and starts no countdown.
        offer?.let { webView.loadUrl(it.completionUrl) }
    }

    override fun onCloseClicked() {
        launch { WebTrafficCloseCoroutine(this@DraraTixWebTrafficViewController)() }
    }

    override suspend fun close(action: AdClosedAction) {
        // Cancelled first so that no timeout or countdown acts while the ad closes; the page's
        // time is sent before the base close.
        pageJob?.cancel()
        sendTimeOnPage()
        super.close(action)
    }

    /** A trampoline is followed in the page; an error is only logged. */
    fun onTrampoline(trampoline: TrampolineEvent) {
        // Only the first URL of a received trampoline is loaded; an empty list loads nothing.
        when (trampoline) {
            is TrampolineEvent.Received -> trampoline.pageLoadConfig.urls.firstOrNull()?.let { webView.loadUrl(it) }
            is TrampolineEvent.Error -> DraraTixLog.e("Trampoline error: ${trampoline.message}")
        }
    }

    override fun didTapBack() {
        webView.goBack()
    }

    override fun didTapForward() {
        webView.goForward()
    }

    override fun didTapURL(url: String) {
        browser.showUrl(url)
    }

    /** While the in-ad browser covers the page, the page's time counts as background time. */
    override fun onWebViewShown() {
        pageTracker?.onForegroundChanged(true)
    }

    override fun onWebViewHidden() {
        pageTracker?.onForegroundChanged(false)
    }

    override fun onResume() {
        super.onResume()
        pageTracker?.onForegroundChanged(false)
    }

    override fun onPause() {
        super.onPause()
        pageTracker?.onForegroundChanged(true)
    }

    override fun onBackPressed() {
        // The in-ad browser handles back first; the base back runs only when it does not.
        if (!browser.handleBack()) {
            super.onBackPressed()
        }
    }
}
