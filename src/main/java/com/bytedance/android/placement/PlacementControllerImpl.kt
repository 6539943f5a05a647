/*
 * Keeps a set of placements in sync with a JavaScript placement controller that runs in a web view
 * engine. Placements arrive as a JSON array and are merged into the set by name. The same JSON is
 * passed to the JS-side controller's constructor, and loadAd then calls into that controller with
 * request parameters. The JS side reports back through methods exposed on a JavaScript interface,
 * and each one moves onto the main scope before it updates availability and notifies the
 * placement's listener. loadAd calls HYPRPlacementController, which is the variable defined by the
 * script that initializePlacements evaluates.
 */
package com.bytedance.android.placement

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import com.bytedance.android.ad.JsEngine
import com.bytedance.android.ad.WebViewEngine
import com.bytedance.android.hyprmxcontrol.OmSdkHelper
import com.bytedance.android.parameters.Parameter
import com.bytedance.android.parameters.QueryParameters
import com.draratix.android.sdk.model.ParameterCollectorIf
import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * An implementation of [PlacementController] to create [PlacementImpl]s.
 *
 * @property jsEngine Webview engine for javascript.
 * @property queryParams Parameter collection for requests.
 */

@SuppressLint("AddJavascriptInterface")
internal class PlacementControllerImpl(
    private val jsEngine: JsEngine,
    val queryParams: ParameterCollectorIf
) : PlacementController, CoroutineScope by MainScope() {

    /**
     * Shared state for parsing, lookups and JS callbacks; entries are found by placementName with
     * a linear scan.
     */
    override val placements = mutableSetOf<PlacementImpl>()

    init {
        (jsEngine as WebViewEngine).addJsInterface(this, "HYPRPlacementListener")
    }

    override fun initializePlacements(placementsJsonString: String, placementDelegator: PlacementImpl.PlacementDelegator) {

        // A malformed JSON array throws here, before the set changes or any script runs.
        parsePlacements(placementDelegator, placementsJsonString).forEach { placement ->

            placements.firstOrNull { it.placementName == placement.placementName }?.apply {
                // A known name keeps its existing object, and the listener set on it, taking only
                // the new type and delegator; unknown names are added.
                this.placementType = placement.placementType
                this.delegator = placementDelegator
            } ?: run {
                placements.add(placement)
            }
        }

        launch {
            val placementJsString = "var HYPRPlacementController = new PlacementController($placementsJsonString);"
            OmSdkHelper.JsEvaluator.evaluate(jsEngine, placementJsString)
        }
    }

    override fun getPlacement(placementName: String): Placement {

        // An unknown name creates and registers a new placement, so callbacks for unseen names
        // also add entries.
        return placements
            .firstOrNull { name -> placementName == name.placementName }
            ?: PlacementImpl(placementName).also { placements.add(it) }
    }

    override fun loadAd(placementName: String) {

        launch {
            val parameters = QueryParameters(queryParams, Parameter("inventoryCheck")).getParameters()
                .toString()
            // For placement "main" this produces HYPRPlacementController.loadAd('main', ...)
            // followed by the parameters' string form.
            val jsonString = """HYPRPlacementController.loadAd('$placementName', $parameters)"""

            OmSdkHelper.JsEvaluator.evaluate(jsEngine, jsonString)
        }
    }

    @JavascriptInterface
    override fun onAdCleared(placementName: String) {
        // @JavascriptInterface methods are called off the main thread, so each callback launches
        // on MainScope before touching placements.
        launch {
            DraraTixLog.d("onAdCleared - $placementName")

            val placement = getPlacement(placementName) as PlacementImpl
            // A cleared ad only becomes unavailable; no listener is notified, unlike expiry.
            placement.available = false
        }
    }

    @JavascriptInterface
    override fun onAdExpired(placementName: String) {
        launch {
            DraraTixLog.d("onAdExpired - $placementName")

            val placement = getPlacement(placementName) as PlacementImpl
            placement.available = false
            placement.listener?.onAdExpired(placement)
        }
    }

    @JavascriptInterface
    override fun onLoadAdFailure(placementName: String, error: String) {
        launch {
            DraraTixLog.d("onLoadAdFailure - $error")

            val placement = getPlacement(placementName) as PlacementImpl
            placement.available = false
            placement.listener?.onAdNotAvailable(placement)
        }
    }

    @JavascriptInterface
    override fun onLoadAdSuccess(placementName: String, isAvailable: Boolean) {
        launch {
            val placement = getPlacement(placementName) as PlacementImpl

            placement.apply {
                // Exactly one listener callback fires, matching the new availability.
                available = isAvailable
                if (isAvailable) listener?.onAdAvailable(placement)
                else listener?.onAdNotAvailable(placement)
            }
        }
    }


    companion object {
        /**
         * Converts a JSON String array to a [Set] of
         * [PlacementImpl]s.
         */
        fun parsePlacements(placementDelegator: PlacementImpl.PlacementDelegator, placementsJsonString: String): Set<PlacementImpl> {
            val jsonArray = JSONArray(placementsJsonString)
            val placements = mutableListOf<PlacementImpl>()
            for (index in 0 until jsonArray.length()) {
                placements.add(
                    PlacementImpl.fromJson(placementDelegator, jsonArray[index].toString())
                )
            }
            // toSet drops entries that PlacementImpl's equality treats as duplicates and keeps the
            // array order.
            return placements.toSet()
        }
    }
}
