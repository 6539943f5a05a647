/*
 * Exposes native request parameters to JavaScript in the engine's WebView. Construction registers
 * the object as a JavaScript interface. Each callback-style method launches a coroutine in the
 * given scope, gathers JSON parameters from the collectors, then evaluates a call to the named JS
 * callback. Only the low-power query answers directly, and cancelling the scope drops pending
 * callbacks.
 */
package com.bytedance.android.analytics

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import com.bytedance.android.ad.JsEngine
import com.bytedance.android.ad.WebViewEngine
import com.bytedance.android.parameters.PreloadedVastData
import com.bytedance.android.parameters.PreloadedVastDataImpl
import com.bytedance.android.utility.evaluate
import com.bytedance.android.utility.merge
import sdk.core.internal.base.power.PowerSaveModeListener
import com.draratix.android.sdk.model.ParameterCollectorIf
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.json.JSONObject

@SuppressLint("AddJavascriptInterface")
internal class ParameterControllerImpl(
    private val jsEngine: JsEngine,
    private val baseParameters: ParameterCollectorIf,
    private val vastParameters: ParameterCollectorIf,
    private val preloadedMraidParameters: ParameterCollectorIf,
    private val preloadedVastCache: PreloadedVastData,
    private val powerSaveModeListener: PowerSaveModeListener,
    scope: CoroutineScope,
) : ParameterController, CoroutineScope by (scope + CoroutineName("ParameterControllerImpl")) {

    /**
     * The engine must really be a WebViewEngine: any other JsEngine makes this cast, and so
     * construction, fail.
     */
    init {
        (jsEngine as WebViewEngine).addJsInterface(this, "HYPRRequestParamListener")
    }

    // Without a vast id the generic vast parameters are used, otherwise the preloaded ones.
    suspend fun getVastParams(vastId: String?): JSONObject =
        if (vastId.isNullOrEmpty()) {
            vastParameters.getParameters()
        } else {
            (preloadedVastCache as PreloadedVastDataImpl).getVastParams(vastId)
        }

    suspend fun getPreloadedMraidParams(): JSONObject {
        return preloadedMraidParameters.getParameters()
    }

    @JavascriptInterface
    override fun getCacheParams(context: String, vastId: String?, callback: String) {
        // Returns to JavaScript at once, and the answer arrives later through the callback.
        launch {
            // Vast parameters are fetched and merged first, then the preloaded MRAID ones, one
            // after the other, into a fresh object.
            val params = JSONObject().also {
                it.merge(
                    getVastParams(vastId)
                )
            }.also {
                it.merge(
                    getPreloadedMraidParams()
                )
            }
            // context goes through JSONObject.quote to become a JS string literal, while params is
            // inserted as its JSON text, so context a with callback cb evaluates cb("a", {...}).
            jsEngine.evaluate<Unit>("$callback(${JSONObject.quote(context)}, $params)")
        }
    }

    @JavascriptInterface
    override fun getCatalogFrameParams(placementName: String, callback: String) {
        launch {
            jsEngine.evaluate<Unit>("$callback(${JSONObject.quote(placementName)}, ${baseParameters.getParameters()})")
        }
    }

    @JavascriptInterface
    override fun getErrorParams(errorAsString: String, callback: String) {
        launch {
            jsEngine.evaluate<Unit>("$callback(${JSONObject.quote(errorAsString)}, ${baseParameters.getParameters()})")
        }
    }

    @JavascriptInterface
    override fun getIsLowPowerEnabled(): Boolean {
        return powerSaveModeListener.isLowPowerEnabled()
    }

    @JavascriptInterface
    override fun getTrackingParams(placement: String, trackingURL: String, callback: String) {
        launch {
            // Both strings are quoted, so quotes or newlines inside them stay within their
            // literals.
            jsEngine.evaluate<Unit>("$callback(${JSONObject.quote(placement)}, ${JSONObject.quote(trackingURL)}, ${baseParameters.getParameters()})")
        }
    }
}
