package com.bytedance.android.preload

import android.content.Context
import android.util.DisplayMetrics
import android.webkit.JavascriptInterface
import com.bytedance.android.ad.JsEngine
import com.bytedance.android.ad.WebViewEngine
import com.bytedance.android.adconfig2.Ad2
import com.bytedance.android.adconfig2.PreloadedAd
import com.bytedance.android.common.ImageCacheManager2
import com.bytedance.android.common.Result
import com.bytedance.android.utility.evaluateScript
import com.bytedance.android.utility.pxToDp
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/**
 * Controls pre-loading of VAST offers and associated resources (video, image) in the
 * JS SDK.
 *
 * @property applicationContext Context accessed to get viewport dimensions used when interacting with the
 *              JS SDK.
 * @property jsEngine Engine used to execute JS commands; this controller is also registered
 *              on it as a [JavascriptInterface].
 * @property cacheController Manages caches for ad and video assets.
 * @property mraidController Controller for preloading mraid offers.
 * @property imageCacheManager Controller for caching UI-related image assets.
 */
class PreloadController (
    private val jsEngine: JsEngine,
    private val clientErrorController: ClientErrorControllerIf,
    private val cacheController: CacheApi,
    private val mraidController: MraidController,
    private val imageCacheManager: ImageCacheManager2,
    applicationContext: Context,
    displayMetrics: DisplayMetrics = applicationContext.resources.displayMetrics,
    private val viewportWidth: Int = pxToDp(displayMetrics.widthPixels, applicationContext),
    private val viewportHeight: Int = pxToDp(displayMetrics.heightPixels, applicationContext),
    private val coroutineScope: CoroutineScope
): CoroutineScope by coroutineScope {

    init {
        (jsEngine as WebViewEngine).addJsInterface(this, "HYPRCacheListener")
    }

    /**
     * Creates the preload controller instance in the JS SDK.
     */
    fun initialize() {
        launch {
            // Viewport sizes are in dp, converted from the display's pixels. Later scripts call
            // methods on the HYPRPreloadController constant defined here.
            val script = "const HYPRPreloadController = "+
                    "new PreloadController($viewportWidth, $viewportHeight);"
            evaluateScript(jsEngine, script)
        }
    }

    /**
     * Send a VAST offer with [directive] to the preloader instance in the JS SDK.
     *
     * @param vastOffer The [JSONObject] of the offer.
     * @param directive The directive passed to the JS SDK along with the offer.
     */
    fun sendVastOffer(vastOffer: JSONObject, directive: String) {
        launch {
            // Both values are pasted into the script as written, so each must already be a valid
            // JS expression such as JSON text.
            val script =
                "HYPRPreloadController.cachedVastOfferWithDirective($vastOffer, $directive)"
            evaluateScript(jsEngine, script)
        }
    }

    /*
     * JAVASCRIPT INTERFACE
     */

    @JavascriptInterface
    fun cacheVastAssetForOffer(adId: String, assetURL: String, cancelExistingDownloads: Boolean) {
        DraraTixLog.d("cacheVastAssetForOffer adId=$adId cancelExistingDownloads=$cancelExistingDownloads")
        launch {
            // Existing downloads for this ad are cancelled before the new video job starts.
            if (cancelExistingDownloads) {
                cacheController.cancelDownloads(adId)
            }
            cacheController.startVideoCacheJob(assetURL, adId)
        }
    }

    @JavascriptInterface
    fun commitVastOffer(adState: String, adId: String) {
        DraraTixLog.d("commitVastOffer offerState=$adState adId=$adId")
        launch {
            // The ad entry is stored before the asset entry, so it is saved even when there is no
            // media asset URL.
            val adPair = cacheController.getAdCacheEntity(adId)
            adPair.updateFromJson(adState)
            cacheController.putAd(adId, adPair)
            val assetURL = adPair.mediaAssetURL ?: return@launch
            val assetPair = cacheController.getAssetCacheEntity(assetURL)
            // The asset entry is updated from the same state JSON as the ad entry.
            assetPair.updateFromJson(adState)
            cacheController.commitAsset(assetURL, assetPair)
        }
    }

    @JavascriptInterface
    fun onMraidOfferToPreload(adJSONString: String, placementName: String, loadTime: Long, catalogFrameParams: String) {
        launch {
            when (val mraidAd =
                Ad2.PARSER.parse(adJSONString, true, clientErrorController)) {
                is Result.Success -> {
                    val mraidAdUnit = mraidAd.value as PreloadedAd

                    // The offer is preloaded only when the timeout is positive and a player URL
                    // exists. Otherwise, and on a parse failure, the call does nothing.
                    if (mraidAdUnit.ad.webviewTimeout > 0 && mraidAdUnit.preloadPlayerUrl != null) {
                        val delayInMilis = mraidController.calculateDelay(loadTime)
                        val offerInstance = mraidController.createOffer(
                            mraidAdUnit,
                            placementName,
                            loadTime,
                            delayInMilis
                        )
                        mraidController.preloadOffer(mraidAdUnit, placementName, catalogFrameParams, offerInstance)
                    }
                }
                else -> {}
            }
        }
    }

    @JavascriptInterface
    fun preloadPortraitImage(portraitUrl: String, width: Int, height: Int, forceReload: Boolean) {
        launch { imageCacheManager.downloadAndCacheImage(portraitUrl) }
    }

    @JavascriptInterface
    fun preloadUIImage(url: String, width: Int, height: Int, scale: Float, forceReload: Boolean, offsetX: Int, offsetY: Int) {
        launch { imageCacheManager.downloadAndCacheImage(url) }
    }

    @JavascriptInterface
    fun removeVastOffer(adId: String) {
        launch { cacheController.removeAd(adId) }
    }

    @JavascriptInterface
    fun resetVastCache(): Boolean {
        DraraTixLog.d("resetVastCache")
        // JS reads the Boolean result synchronously, so the bridge thread is blocked until
        // clearCache finishes.
        return runBlocking(Dispatchers.IO) {
            cacheController.clearCache()
        }
    }

    @JavascriptInterface
    fun retrieveVastOffer(adToPreload: String) {
        launch {
            val preloadJSON = JSONObject(adToPreload)
            val adId = preloadJSON.getString("id")
            val adPair = cacheController.getAdCacheEntity(adId)
            // Store the VAST tag URL when it differs from the cached one
            val vastTagURL = preloadJSON.optString("vast_tag_url")
            // The entry is written only when the URL changes.
            if (vastTagURL.isNotEmpty() && vastTagURL != adPair.url) {
                adPair.url = vastTagURL
                cacheController.putAd(adId, adPair)
            }
            val vastOffer = adPair.toJSONString()
            // The cached entry's JSON text is passed as the directive argument.
            sendVastOffer(preloadJSON, vastOffer)
        }
    }

}
