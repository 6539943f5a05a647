/*
 * Preloads MRAID offers in hidden WebViews and hands them to the offer viewer. Two maps keyed by
 * placement name change together: preloadOffer fills both on the main thread, and
 * takePreloadedWebView, a failed preload or a page-ready timeout empties both for that placement.
 * The offers map is what PreloadedMraidData lists to the core JS.
 */
package com.bytedance.android.preload

import android.content.Context
import app.mraid.preload.PreloadedMraidWebView
import com.bytedance.android.adconfig2.PreloadedAd
import com.bytedance.android.common.DeviceUtils
import com.bytedance.android.parameters.QueryParameters
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import sdk.core.internal.base.power.PowerSaveModeListener

/**
 * Owns the preloaded MRAID offers, at most one per placement, each loaded in its own hidden
 * [PreloadedMraidWebView] until the offer viewer takes it or its timers drop it.
 */
class MraidController(
    private val context: Context,
    private val queryParameters: QueryParameters,
    private val clientErrorController: ClientErrorControllerIf,
    private val powerSaveModeListener: PowerSaveModeListener,
    private val threadAssert: ThreadAssert
) : MraidPreloadListener {
    /** The preloaded offers by placement name. */
    val preloadedOffers: MutableMap<String, Offer> = LinkedHashMap()

    /** The WebViews that hold them, by placement name (main thread only). */
    private val webViews: MutableMap<String, PreloadedMraidWebView> = HashMap()

    class Offer @JvmOverloads constructor(val placementName: String, val adId: String, val delay: Long = 0L)

    /** How long to wait before preloading an offer loaded at [loadTime]: offers preload at once. */
    suspend fun calculateDelay(loadTime: Long): Long = 0L

    suspend fun createOffer(ad: PreloadedAd, placementName: String, loadTime: Long, delay: Long): Offer =
        Offer(placementName, ad.id, delay)

    /**
     * After the offer's delay, loads [ad] into a new WebView for [placementName], in place of the
     * one that the placement had.
     */
    suspend fun preloadOffer(ad: PreloadedAd, placementName: String, catalogFrameParams: String, offer: Offer) {
        // Waits on the caller's dispatcher before switching to main; a delay of 0, which
        // calculateDelay always gives, returns at once.
        delay(offer.delay)
        withContext(Dispatchers.Main) {
            // An older WebView for the placement has its timers cancelled and is destroyed first,
            // so at most one is alive per placement.
            webViews.remove(placementName)?.run {
                cancelTimeouts()
                destroy()
            }
            // Each WebView takes the next id from a shared counter, so no two WebViews get the
            // same id.
            val webView = PreloadedMraidWebView(
                context,
                placementName,
                MraidPreloadHandler(),
                this@MraidController,
                queryParams = queryParameters,
                placementId = DeviceUtils.idCounter.getAndIncrement().toLong(),
                powerSaveModeListener = powerSaveModeListener
            )
            // Both maps are filled before preloadMraid starts, so a failure reported during the
            // load finds this WebView in the map.
            webViews[placementName] = webView
            preloadedOffers[placementName] = offer
            webView.preloadMraid(ad, catalogFrameParams)
        }
    }

    /** Hands the offer viewer the preloaded WebView of [placementName], marked displayed, or null. */
    fun takePreloadedWebView(placementName: String): PreloadedMraidWebView? {
        threadAssert.runningOnMainThread()
        preloadedOffers.remove(placementName)
        return webViews.remove(placementName)?.apply { markDisplayed() }
    }

    override fun onPreloadFailed(webView: PreloadedMraidWebView) {
        // A late failure from a WebView already replaced for the same placement must not drop the
        // newer one. Example: A1 and then A2 are preloaded for p; A1 fails; webViews[p] is A2, so
        // nothing is removed.
        if (webViews[webView.placementName] === webView) {
            onPageReadyTimedOut(webView.placementName)
        }
    }

    override fun onPageReadyTimedOut(placementName: String) {
        webViews.remove(placementName)
        preloadedOffers.remove(placementName)
    }
}
