/*
 * Forwards ad progress events to a JavaScript controller by building call strings and evaluating
 * them on the JS engine. startAdProgressTracking must come first, because it stores the viewing ID
 * that the other two calls need. Progress updates are passed on only between that start and the
 * first close. Each tracker instance sends at most one close.
 */
package com.bytedance.android.analytics

import com.bytedance.android.ad.JsEngine
import com.bytedance.android.hyprmxcontrol.OmSdkHelper
import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.analytics.AdProgressState
import com.draratix.android.sdk.utility.DraraTixLog
import org.json.JSONObject

class AdProgressTracker2(
    private val jsEngine: JsEngine,
    private val distributorId: String,
    private val userId: String,
    private val offerType: String,
    private val jsName: String = "HYPRPresentationController"
) : AdProgressTracker {
    /**
     * The viewing ID.
     */
    private var viewingId: String? = null

    /**
     * Set by the first updateAdClosedAction call, whether or not a viewing ID exists; from then on
     * both update methods return early.
     */
    private var adClosedSent: Boolean = false

    override suspend fun updateAdClosedAction(adClosedAction: AdClosedAction) {
        DraraTixLog.d("updateAdClosedAction - ${adClosedAction.value}")
        if (adClosedSent) {
            DraraTixLog.e("Ad closed tracking already sent for viewing id: $viewingId")
            return
        }
        // The flag is set before the viewing-ID check, so a close that arrives before tracking
        // starts sends nothing yet still blocks any later close or progress call.
        adClosedSent = true
        viewingId?.let {
            // Both values pass through JSONObject.quote so quotes or backslashes in them stay
            // inside the JavaScript string literals.
            val javaScriptObject = "$jsName.updateAdClosedAction(${JSONObject.quote(adClosedAction.value)}, ${JSONObject.quote(it)})"
            OmSdkHelper.JsEvaluator.evaluate(jsEngine = jsEngine, javaScriptObject = javaScriptObject)
        }
    }

    override suspend fun updateAdProgressState(progressState: AdProgressState) {
        if (adClosedSent) {
            DraraTixLog.d("Ad progress state change ($progressState) received after ad finished. Ignoring.")
            return
        }
        // Progress updates that arrive before startAdProgressTracking are dropped, not queued.
        if (viewingId == null) {
            DraraTixLog.d("Ignore updateAdProgressState - ${progressState.value}")
            return
        }
        DraraTixLog.d("updateAdProgressState - ${progressState.value}")
        val javaScriptObject = "$jsName.updateAdProgressState(${JSONObject.quote(progressState.value)}, ${JSONObject.quote(viewingId)})"
        OmSdkHelper.JsEvaluator.evaluate(jsEngine = jsEngine, javaScriptObject = javaScriptObject)
    }

    override suspend fun startAdProgressTracking(viewingId: String) {
        DraraTixLog.d("startAdProgressTracking - $offerType - $viewingId")
        this.viewingId = viewingId
        // Builds a JavaScript object literal with single-quoted keys, which is evaluated as code
        // rather than parsed as JSON; each value is quoted as a string literal.
        val params = """
      { 'viewingID': ${JSONObject.quote(viewingId)},
        'distributorID': ${JSONObject.quote(distributorId)},
        'userID': ${JSONObject.quote(userId)}, 
        'offerType':${JSONObject.quote(offerType)} } 
      """.trimIndent()
        val javaScriptObject = "$jsName.startAdProgressTracking($params)"
        OmSdkHelper.JsEvaluator.evaluate(jsEngine = jsEngine, javaScriptObject = javaScriptObject)
    }
}
